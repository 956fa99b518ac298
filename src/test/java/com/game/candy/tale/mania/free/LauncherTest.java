/*
 * Checks the jobs of the Android host through the shared harness: ad counters, banners, started
 * intents, dialogs, toasts and recorded analytics events. Every test starts from reset, so the ad
 * count begins at the single full-screen ad shown at launch. Purchases fail until
 * setPaidForTest(true), which lets one test follow both outcomes of the same flow.
 */
package com.game.candy.tale.mania.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.androidquery.callback.AbstractAjaxCallback;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.util.IabHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpParams;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** The jobs of the Android side: start, ads, market, billing, analytics and the version check. */
public class LauncherTest extends GameTestBase {

	/**
	 * Joins the types of the banners now visible, index 0 excepted: "" means none and "2" only
	 * banner 2.
	 */
	private String banners() {
		String shown = "";
		for (int type = 1; type < activity.banners.length; type++)
			shown += activity.banners[type].getVisibility() == View.VISIBLE ? type : "";
		return shown;
	}

	private String lastEvent() {
		// Reads the label of the most recent analytics event; with none sent, get throws.
		return EasyTracker.sent.get(EasyTracker.sent.size() - 1).get("label");
	}

	/**
	 * Opens Time mode from the menu with the guide marked seen, then runs 3 s so play has begun.
	 */
	private void startTimeGame() {
		load();
		Jewels.state.guideShown = true;
		tapButton(1);
		step(3);
	}

	@Test
	public void startsThroughLoadingToMenuWithFullScreenAd() {
		assertEquals(game.getLoadingScreen(), game.getScreen());
		// Launch alone has already shown one full-screen ad and one stickee, before loading ends.
		assertEquals(1, StartAppAd.shown);
		assertEquals(1, MobileCore.stickees);
		load();
		assertEquals(game.getMainMenuScreen(), game.getScreen());
		assertEquals("1", banners());
	}

	@Test
	public void rateAndMoreGamesOpenTheMarket() {
		load();
		// getNextStartedActivity hands out started intents in order, so each tap is checked
		// against the intent it produced.
		tapButton(20);
		assertEquals("market://details?id=com.game.candy.tale.mania.free", shadowOf(activity).getNextStartedActivity().getDataString());
		tapButton(19);
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void everyOtherEndShowsAnInterstitialThenTheAdsFreeDialog() {
		// Six calls add three ads to the launch one, one ad for every second call.
		for (int i = 1; i <= 6; i++)
			AtEveryFiveActivity.call();
		assertEquals(1 + 3, StartAppAd.shown);
		assertNull(ShadowDialog.getLatestDialog());
		AtEveryFiveActivity.call();
		assertEquals(1 + 3, StartAppAd.shown);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void adsFreeDialogButtons() {
		// Each dialog shows itself when built; ids 0 and 2 close it, id 1 starts a purchase.
		new AdsFreeDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(0).performClick();
		assertFalse(dialog.isShowing());
		new AdsFreeDialog(activity);
		ShadowDialog.getLatestDialog().findViewById(2).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		new AdsFreeDialog(activity);
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		// Unpaid, the purchase is logged as failed, isPremium stays unset and no toast appears.
		assertTrue(lastEvent().startsWith("purchase failed error: "));
		assertFalse(StrtActivity.sp.getBoolean("isPremium", false));
		assertNull(ShadowToast.getLatestToast());

		// Once paid, the same button stores isPremium in the shared preferences and asks for a
		// restart by toast.
		IabHelper.setPaidForTest(true);
		new AdsFreeDialog(activity);
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		assertEquals("purchase successfull", lastEvent());
		assertTrue(StrtActivity.sp.getBoolean("isPremium", false));
		assertEquals("Purchase Successful!! Restart game to remove ads", ShadowToast.getTextOfLatestToast());

		new AdsFreeDialog(activity);
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		assertEquals("Alreay a Pro User!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noAdsAfterPaidAdsFreeAndRestart() {
		IabHelper.setPaidForTest(true);
		// The paid purchase is stored; the counters are zeroed so that only the relaunch below is
		// counted.
		AtEveryFiveActivity.requestAddFree();
		StartAppAd.shown = MobileCore.stickees = 0;
		// start() relaunches without reset, so the stored purchase is read again, as on a real
		// restart.
		start();
		load();
		assertTrue(Jewels.state.adFree);
		AtEveryFiveActivity.call();
		assertEquals(0, StartAppAd.shown + MobileCore.stickees);
		assertEquals("", banners());
	}

	@Test
	public void paidHyperPurchaseAddsHypers() {
		startTimeGame();
		// Unpaid, the SKU_HYPER_499 button adds nothing; once paid, the same tap adds 15 to both
		// the count and the bought count.
		Jewels.state.hyperCount = 0;
		tapButton(GameStage.ID_HYPER);
		tapButton(Doodle.SKU_HYPER_499);
		assertEquals(0, Jewels.state.hyperCount);
		IabHelper.setPaidForTest(true);
		tapButton(Doodle.SKU_HYPER_499);
		assertEquals(15, Jewels.state.hyperCount);
		assertEquals(15, Jewels.state.hyperCountBought);
	}

	@Test
	public void bannersFollowTheTopOverlayAndVanishWhenAdFree() {
		startTimeGame();
		// During play no banner shows; the pause overlay shows banner 2 and the lose overlay
		// banner 4.
		assertEquals("", banners());
		tapButton(GameStage.ID_PAUSE);
		assertEquals("2", banners());
		game.getGameScreen().showLoseStage();
		assertEquals("4", banners());
		// The ad-free flag the activity holds takes effect on the next frame, which hides every
		// banner; overlays opened later show none.
		activity.getPurchased(Doodle.TYPE_AD_FREE, AtomicBoolean.class).set(true);
		step(FRAME);
		assertEquals("", banners());
		game.getGameScreen().showPauseStage();
		assertEquals("", banners());
	}

	@Test
	public void versionCheckStaysOnThisMachine() throws Exception {
		// A loopback server on a free port receives the version request, so nothing leaves the
		// machine.
		try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			AbstractAjaxCallback.setReuseHttpClient(false);
			AbstractAjaxCallback.setSSF(new SocketFactory() {
				public Socket createSocket() {
					return new Socket();
				}

				// Whatever host and port are asked for, the socket connects to the local server.
				public Socket connectSocket(Socket s, String host, int port, InetAddress a, int p, HttpParams params) throws java.io.IOException {
					s.connect(server.getLocalSocketAddress());
					return s;
				}

				public boolean isSecure(Socket s) {
					return false;
				}
			});
			AtEveryFiveActivity.checkVersion(activity);
			shadowOf(Looper.getMainLooper()).idle();
			// accept() gives up after 10 s instead of blocking forever if no request arrives.
			server.setSoTimeout(10000);
			try (Socket client = server.accept()) {
				String request = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
				// Only the request line is read; it must ask for this package's market entry.
				assertTrue(request, request.startsWith("GET /api/market?app=com.game.candy.tale.mania.free&"));
			}
		} finally {
			// The socket factory is static, so it is cleared even when the test fails, keeping
			// later tests off the local server.
			AbstractAjaxCallback.setSSF(null);
		}
	}

	@Test
	public void everySecondCallShowsAnInterstitialTwoSecondsLater() {
		// Two calls bring one ad after a delay: the count stays at the launch's 1 at 1.9 s,
		// reaches 2 by 2.1 s and is logged as an analytics event.
		AtEveryFiveActivity.call(activity);
		AtEveryFiveActivity.call(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(1, StartAppAd.shown);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(2, StartAppAd.shown);
		assertEquals("Advertisement shown", lastEvent());
	}
}
