/*
 * Writes debug and info lines through Gdx.app, using the simple class name of the tag object as
 * the log tag.
 */
package com.game.candy.tale.mania.free.utils;

import com.badlogic.gdx.Gdx;

import java.util.Locale;

/**
 * Tags each message with the caller's class name.
 */
public class LogUtils {

	public static void debug(Object tag, String message) {
		Gdx.app.debug(tag.getClass().getSimpleName(), message);
	}

	/**
	 * Formats only when arguments are given, so a plain message may contain '%'.
	 */
	public static void log(Object tag, String message, Object... args) {
		// Locale.US keeps numbers formatted the same on every device.
		Gdx.app.log(tag.getClass().getSimpleName(), args.length == 0 ? message : String.format(Locale.US, message, args));
	}
}
