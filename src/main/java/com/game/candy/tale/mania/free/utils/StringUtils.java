/*
 * Turns an int into its decimal text through Integer.toString.
 */
package com.game.candy.tale.mania.free.utils;

public class StringUtils {

	public static String toString(int value) {
		return Integer.toString(value);
	}
}
