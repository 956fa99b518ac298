// Stand-in for ironSource's MobileCore SDK: showing the stickee only logs it and counts it.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {
	/** Stickees shown so far; tests read and reset it. */
	public static int stickees;

	public static void showStickee(Activity activity) {
		stickees++;
		Log.i("MobileCore", "stickee shown");
	}
}
