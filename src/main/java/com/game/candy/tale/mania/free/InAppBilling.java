/*
 * Starts the ad-free purchase through the IabHelper held in StrtActivity. On a verified success,
 * it stores "isPremium" true in the "ads" preferences that AtEveryFiveActivity checks before
 * showing ads. The constructor refreshes the static sp that saveData writes to, so an instance has
 * to exist before the listener can save.
 */
package com.game.candy.tale.mania.free;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.game.candy.tale.mania.free.util.IabHelper;
import com.game.candy.tale.mania.free.util.IabResult;
import com.game.candy.tale.mania.free.util.Purchase;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class InAppBilling {

	static final String TAG = "iabhelper";
	static SharedPreferences sp;

	public InAppBilling() {
		sp = StrtActivity.context.getSharedPreferences("ads", 0);
	}

	public void onAdsFreeRequested() {
		Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
		String payload = "goadsfree";
		if (StrtActivity.mHelper!=null)
			StrtActivity.mHelper.flagEndAsync();
		
		// The payload passed here, "goadsfree", is the value verifyDeveloperPayload later
		// requires.
		StrtActivity.mHelper.launchPurchaseFlow(StrtActivity.context, "com.candy.tale.mania.pro.adfree", 10101,
				mPurchaseFinishedListener, payload);
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// if the helper was disposed of in the meantime, quit.
			if (StrtActivity.mHelper == null)
				return;

			// On failure, the result text is sent to analytics, nothing is saved, and the user
			// sees no message.
			if (result.isFailure()) {
				EasyTracker easyTracker = EasyTracker.getInstance(StrtActivity.context);
				easyTracker.send(MapBuilder.createEvent("Premium user",	"purchase",	"purchase failed error: "+result,null).build());
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// Only this SKU sets premium, so a verified purchase of any other SKU changes nothing.
			if (purchase.getSku().equals("com.candy.tale.mania.pro.adfree")) {
				// bought the premium upgrade!
				Log.d(TAG, "Purchase premium upgrade."+"Go ads free!!");
				EasyTracker easyTracker = EasyTracker.getInstance(StrtActivity.context);
				easyTracker.send(MapBuilder.createEvent("Premium user",	"purchase",	"purchase successfull",	null).build());
				Toast.makeText(StrtActivity.context, "Purchase Successful!! Restart game to remove ads", Toast.LENGTH_LONG).show();
				saveData();
			}
		}
	};

	/**
	 * Accepts a purchase only when its developer payload equals the exact string sent in
	 * onAdsFreeRequested.
	 */
	static boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return payload.equals("goadsfree");
	}

	void saveData() {
		// commit writes synchronously, so the flag is already stored when the restart toast tells
		// the user to restart.
		sp.edit().putBoolean("isPremium", true).commit();
		Log.d(TAG, "Saved data: tank = " +
				sp.getBoolean("isPremium", false));
	}

}
