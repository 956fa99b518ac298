/*
 * Builds today's date as one int and reads its fields back by division and remainder; year 7,
 * month 11, day 5 packs to 71105, and 71105 / 100 % 100 gives 11.
 */
package com.game.candy.tale.mania.free.utils;

import java.util.Calendar;

/**
 * A date packed in one int as year * 10000 + month * 100 + day, so a Record stays two ints. The
 * month is 0-based, as in Calendar.
 */
public class IntDate {

	public static int today() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	public static int year(int date) {
		return date / 10000;
	}

	public static int month(int date) {
		return date / 100 % 100;
	}

	public static int day(int date) {
		return date % 100;
	}
}
