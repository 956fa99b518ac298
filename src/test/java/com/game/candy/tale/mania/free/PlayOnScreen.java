/*
 * Opens the game in a real desktop window while the activity keeps running under Robolectric, so
 * the game can be watched and played by hand. A wrapping listener forwards every lifecycle call to
 * the activity's game. Before each frame it advances the host's looper by the real time that has
 * passed, then prints any new dialog, toast, started intent or change in visible banners.
 */
package com.game.candy.tale.mania.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The program's start: StrtActivity runs under Robolectric (the Android host) and its game runs
 * in a 480x800 window (the phone's screen). Android's dialogs, toasts, started intents and
 * banners are not drawn there, so they are printed. Named so that plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayOnScreen {
	@Test
	public void play() {
		// Robolectric's log output goes to the console alongside the printed events.
		ShadowLog.stream = System.out;
		final StrtActivity activity = Robolectric.buildActivity(StrtActivity.class).setup().get();
		final ApplicationListener game = activity.getApplicationListener();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Jewels");
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		// The constructor runs the window's loop and returns only when the window closes, so the
		// test lasts as long as play does.
		new Lwjgl3Application(new ApplicationListener() {
			long time = System.nanoTime();
			Dialog dialog;
			Toast toast;
			String banners = "";

			@Override
			public void create() {
				game.create();
			}

			@Override
			public void render() {
				long now = System.nanoTime();
				// Idling by the wall-clock time since the last frame keeps host timers, such as
				// delayed ads, on real time.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - time));
				time = now;
				// Compared by identity, so each new dialog or toast is printed once.
				if (ShadowDialog.getLatestDialog() != dialog) {
					dialog = ShadowDialog.getLatestDialog();
					System.out.println("[android] dialog shown: " + dialog);
				}
				if (ShadowToast.getLatestToast() != toast) {
					toast = ShadowToast.getLatestToast();
					System.out.println("[android] toast: " + ShadowToast.getTextOfLatestToast());
				}
				// Drains every intent started since the last frame.
				for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
					System.out.println("[android] started: " + intent.getAction() + " " + intent.getData());
				String shown = "";
				for (int type = 1; type < activity.banners.length; type++)
					if (activity.banners[type].getVisibility() == View.VISIBLE)
						shown += " " + type;
				// Banners are printed only when the visible set changes, for example " 2" or none.
				if (!shown.equals(banners))
					System.out.println("[android] banners shown:" + ((banners = shown).isEmpty() ? " none" : shown));
				game.render();
			}

			@Override
			public void resize(int width, int height) {
				game.resize(width, height);
			}

			@Override
			public void pause() {
				game.pause();
			}

			@Override
			public void resume() {
				game.resume();
			}

			@Override
			public void dispose() {
				game.dispose();
			}
		}, config);
	}
}
