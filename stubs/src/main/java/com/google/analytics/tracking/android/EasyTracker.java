// Stand-in for Google Analytics' EasyTracker (v3): sent hits are kept here instead of leaving the device.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();
	/** Hits sent so far; tests read and clear it. */
	public static final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	/**
	 * The context is ignored; the real one builds its tracker from it on the first call.
	 */
	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	public void send(Map<String, String> params) {
		sent.add(params);
		Log.i("EasyTracker", params.toString());
	}
}
