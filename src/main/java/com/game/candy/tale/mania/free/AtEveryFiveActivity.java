/*
 * Static ad pacing and premium checks shared across the app, with the latest Activity and all
 * counters kept in static fields between calls. call() reads the "isPremium" preference. For users
 * without it, it acts on every other invocation: it shows an ad through StrtActivity.startAppAd
 * while count is below multiplier, and once count reaches multiplier it shows AdsFreeDialog and
 * triples multiplier. requestAddFree launches InAppBilling on the UI thread unless the user is
 * already premium. showStickee shows a MobileCore stickee under the same check.
 */
package com.game.candy.tale.mania.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.service.MarketService;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.ironsource.mobilcore.MobileCore;

import java.util.Random;

public class AtEveryFiveActivity {
	public static Activity act;
	public static Activity actvity;
	static SharedPreferences sp;
	public static boolean temp=false;
	public static int count=0;
	public static int adsCounter = 0;
	public static int multiplier = 3;
	public static int dialogtimes=0;
	public static boolean flag = false;
	public static String TridroidAdUrl=null;
	
	/**
	 * Shows an ad on every second call, because count alternates between 0 and 1. The call that
	 * finds 1 resets count and posts the ad 2000 ms later from a Handler made on the UI thread.
	 * count is shared with call(), so using both overloads changes both paces.
	 */
	public static void call(Activity activity)
	{
		act=activity;
		sp = act.getSharedPreferences("ads", 0);
		try {
			if(count>=1)
			{
				count=0;
				act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								Log.d("TAG", "YO YO I am called");
								StrtActivity.startAppAd.showAd();

								StrtActivity.startAppAd.loadAd();
								EasyTracker easyTracker = EasyTracker.getInstance(StrtActivity.context);			
								easyTracker.send(MapBuilder.createEvent("Advertisement","StartApp","Advertisement shown",null).build());
							}
							
						}, 2000);
						
					}
				});
			}
			else
			{
				count++;		
				Log.i("TESTING","count  = "+count);
			}
		}
		catch (Exception e) {
			Log.i("try", "catch"+e);
		}
	}
	
	public static void call()
	{
		// act must already be set by call(Activity) or requestAddFree, because this overload never
		// assigns it.
		sp = act.getSharedPreferences("ads", 0);
		boolean isPremium = sp.getBoolean("isPremium", false);

		
		try {
			if(!isPremium)
			{
				// adsCounter alternates 0→1→2→1→2, and only calls that find it even go on, so the
				// first call acts, then every second one.
				if(adsCounter%2==0) {
					adsCounter = 1;
					// With multiplier 3, the first three acting calls show ads and the fourth
					// shows the dialog, making multiplier 9. count is never reset here, so six
					// more ads (count 3 to 8) follow before the next dialog.
					if (count < multiplier) {
						count++;
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Log.d("TAG", "YO YO I am called");
									Log.i("TESTING","startapp called");
								StrtActivity.startAppAd.showAd();                    //show the start app ads

									// Loading right after showing prepares the next ad for a later
									// call.
									StrtActivity.startAppAd.loadAd();
									Log.i("TESTING", "temp value" + temp);

								EasyTracker easyTracker = EasyTracker.getInstance(StrtActivity.context);
								easyTracker.send(MapBuilder.createEvent("Advertisement", "StartApp", "Advertisement shown", null).build());
							}
						});
					} else {
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Log.i("TAG", "show ads free dialog");
								new AdsFreeDialog(act);
								multiplier *= 3;
							}
						});
					}
				}else{
					adsCounter = 2;
				}
					
			}
			
		}
		catch (Exception e) {
			Log.i("try", "catch"+e);
		}
	}
	
	public static void checkVersion(Activity context) {
		new MarketService(context).level(2).checkVersion();
	}
	
	public static void requestAddFree() {
		// requestAddFree always uses StrtActivity.context and overwrites act, so later call()
		// invocations use that activity as well.
		act = StrtActivity.context;
		sp = act.getSharedPreferences("ads", 0);
		try {
			act.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Premium is read when the runnable runs, not when requestAddFree was called.
					if (!sp.getBoolean("isPremium", false)) {
						Log.i("TAG", "requesting ads free ");
						InAppBilling mBilling = new InAppBilling();
						mBilling.onAdsFreeRequested();	
						
					} else {
						Toast.makeText(act, "Alreay a Pro User!!!",Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (Exception e) {
			if (!sp.getBoolean("isPremium", false)) {
				Log.i("iabhelper","exception in purchasing: "+e.getMessage());
			} else {
				Log.i("iabhelper",	"exception for premium user: "+e.getMessage());
			}
		}		
	}
	
	public static void showStickee(Activity mact){
		Log.i("iabhelper","isPremium: "+StrtActivity.sp.getBoolean("isPremium", false));
		
		if(!StrtActivity.sp.getBoolean("isPremium", false)){
			Log.i("iabhelper","show mobilecore stickee");
			MobileCore.showStickee(mact);
		}
			
	}
	
	public static int randInt(int min, int max) {
	    if (min==max)
	    {
	    	return 1;
	    }
		
	    if (max < min) {
	    	return 1;
	    }
	    
	    Random rand = new Random();
	    // nextInt is exclusive of the top value, so add 1 to make it inclusive
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    return randomNum;
	}
	
}
