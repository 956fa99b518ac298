/*
 * Hosts the libGDX game in an Android activity and answers its Doodle calls for ads, store pages,
 * purchases and analytics. onCreate publishes the activity, its preferences, the billing helper
 * and the StartApp ad through static fields. It then starts the game with initialize and lays one
 * hidden banner view per banner type over the game view. Calls that touch views or billing are
 * posted with runOnUiThread. Purchase results land in two atomic fields that the game reads
 * through getPurchased. The ad-free flag is read from preferences once, at creation, while showAd
 * reads the stored flag again on every call.
 */
package com.game.candy.tale.mania.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.game.candy.tale.mania.free.util.IabHelper;
import com.game.candy.tale.mania.free.util.IabResult;
import com.game.candy.tale.mania.free.util.Purchase;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.startapp.android.publish.StartAppAd;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The launcher: hosts the game and gives it the phone's services (ads, market, billing,
 * analytics) through Doodle.
 */
public class StrtActivity extends AndroidApplication implements Doodle {
	/**
	 * Static so that other classes can reach the running activity and its services; each onCreate
	 * replaces all four.
	 */
	public static StrtActivity context;
	public static SharedPreferences sp;
	public static IabHelper mHelper;
	public static StartAppAd startAppAd;

	/** Product ids and hypers granted, indexed by SKU_HYPER_*. */
	private static final String[] HYPER_SKUS = { "hyper_199", "hyper_499", "hyper_999", "hyper_1999", "hyper_4999", "hyper_9999" };
	/**
	 * Parallel to HYPER_SKUS, so both arrays must keep the same length and order: index 2 buys
	 * "hyper_999" and grants 35.
	 */
	private static final int[] HYPER_COUNTS = { 5, 15, 35, 80, 220, 500 };

	/** Written on the UI thread, taken by Jewels.updateBilling on the render thread. */
	private final AtomicInteger hyperCount = new AtomicInteger();
	/**
	 * Set once in onCreate and handed to the game as a live object by getPurchased.
	 */
	private final AtomicBoolean adFree = new AtomicBoolean();

	/** Banners of the ad types 1-4 (menu, pause, win, lose); index 0 is the full-screen ad. */
	public final View[] banners = new View[5];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		sp = getSharedPreferences("ads", 0);
		mHelper = new IabHelper();
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();
		AtEveryFiveActivity.act = this;
		AtEveryFiveActivity.checkVersion(this);
		AtEveryFiveActivity.showStickee(this);
		// InAppBilling saves the flag and asks for a restart; the game turns ad-free here.
		adFree.set(sp.getBoolean("isPremium", false));

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		// initialize installs the game's view as the content view, so it must run before the
		// addContentView calls below, which layer the banners over that view.
		initialize(new Jewels(this), config);

		// Only the banner types get views; the full-screen slot of banners is never filled,
		// because showAd sends that type to startAppAd instead.
		for (int type = MAIN_MENU_AD; type <= LOSE_AD; type++) {
			TextView banner = new TextView(this);
			banner.setText("Ad " + type);
			banner.setVisibility(View.GONE);
			// Anchored at the bottom centre over the game, and sized to its label by WRAP_CONTENT.
			addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			banners[type] = banner;
		}
	}

	@Override
	public void showAd(final int type) {
		// The game asks before its state has read the flag, at the first load after a purchase.
		if (sp.getBoolean("isPremium", false))
			return;
		// Views may only be changed on the UI thread, so the change is posted there rather than
		// made on the calling thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (type == FULLSCREEN_AD)
					startAppAd.showAd();
				else
					banners[type].setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void hideAd(final int type) {
		// A full-screen ad is closed by the player.
		if (type == FULLSCREEN_AD)
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				banners[type].setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Posts one hide per banner type; the full-screen ad is not touched, since hideAd returns
	 * early for it.
	 */
	@Override
	public void hideAllAds() {
		for (int type = MAIN_MENU_AD; type <= LOSE_AD; type++)
			hideAd(type);
	}

	@Override
	public void rating() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	@Override
	public void moreGames() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Uri.encode("Jewels"))));
	}

	/**
	 * Returns the atomic field itself, so the game sees later purchases without asking again. cls
	 * must be AtomicInteger for TYPE_HYPER_COUNT and AtomicBoolean for anything else, or
	 * Class.cast throws ClassCastException.
	 */
	@Override
	public <T> T getPurchased(int type, Class<T> cls) {
		return cls.cast(type == TYPE_HYPER_COUNT ? hyperCount : adFree);
	}

	/**
	 * sku indexes both HYPER_SKUS and HYPER_COUNTS, so it must lie in 0 to 5.
	 */
	@Override
	public void purchase(final int sku) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHelper.flagEndAsync();
				mHelper.launchPurchaseFlow(StrtActivity.this, HYPER_SKUS[sku], 10102,
						new IabHelper.OnIabPurchaseFinishedListener() {
					@Override
					public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
						// Only a result that is not a failure adds hypers, for example 5 for sku
						// 0; addAndGet lets the render thread read the total at any time without a
						// lock.
						if (!result.isFailure())
							hyperCount.addAndGet(HYPER_COUNTS[sku]);
					}
				}, "hyper");
			}
		});
	}

	@Override
	public void logEvent(String event) {
		// Sent as an event with category "Game", the given action, and no label or value.
		EasyTracker.getInstance(this).send(MapBuilder.createEvent("Game", event, null, null).build());
	}
}
