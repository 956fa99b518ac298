// Stand-in for StartApp's full-screen ad SDK: showing an interstitial only logs it and counts it.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	/** Interstitials shown so far; tests read and reset it. */
	public static int shown;

	public StartAppAd(Context context) {
	}

	/**
	 * Empty, unlike the real one, which fetches an ad over the network.
	 */
	public void loadAd() {
	}

	public void showAd() {
		shown++;
		Log.i("StartAppAd", "interstitial shown");
	}
}
