// Stand-in for the in-app billing helper (Google Play billing). It never reaches a store and
// answers every purchase unpaid; only a test's own call to setPaidForTest makes it pay.
package com.game.candy.tale.mania.free.util;

import android.app.Activity;

public class IabHelper {
	private static boolean paid;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/** For tests only: whether the next purchases are paid. */
	public static void setPaidForTest(boolean paid) {
		IabHelper.paid = paid;
	}

	public void flagEndAsync() {
	}

	/**
	 * Answers at once inside the call; the real helper opens the store and answers later.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (paid) {
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku, extraData));
		} else {
			listener.onIabPurchaseFinished(new IabResult(3, "Billing unavailable"), null);
		}
	}
}
