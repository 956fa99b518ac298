/*
 * Shuffles an int array in place, walking from the end and swapping each slot with a random one at
 * or before it.
 */
package com.game.candy.tale.mania.free.utils;

import java.util.Random;

public class ArrayUtils {

	/**
	 * Fisher-Yates: every order is equally likely, so ObjectGoal favours no column.
	 */
	public static void shuffle(int[] array, Random random) {
		for (int i = array.length - 1; i > 0; i--) {
			// nextInt(i + 1) can return i itself, so an element may stay put; arrays of length 0
			// or 1 are left unchanged.
			int j = random.nextInt(i + 1);
			int t = array[i];
			array[i] = array[j];
			array[j] = t;
		}
	}
}
