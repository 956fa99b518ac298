/*
 * Gives each test fresh static state, a newly launched activity and a headless libGDX whose frames
 * run only when a test asks. Tests call load first, then drive the game with tap, tapButton, drag
 * and back; each of these steps frames afterwards, so the result is visible to the next assertion.
 * step moves the host's looper, the posted runnables and the game's render forward together.
 */
package com.game.candy.tale.mania.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;
import com.game.candy.tale.mania.free.states.ArcadeState;
import com.game.candy.tale.mania.free.util.IabHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.IntBuffer;
import java.time.Duration;

/**
 * The device stand-in of the tests: StrtActivity runs under Robolectric (the host) and the game it
 * hands to libGDX runs here on a headless libGDX with a mock GL, a 480x800 screen and fixed frames.
 * Robolectric keeps its class loader between tests, so static state is reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * Each frame is 0.02 s, matching the 20 ms the looper idles per step and the delta the mock
	 * graphics reports, so game time and host time advance together.
	 */
	protected static final float FRAME = 0.02f;
	/**
	 * Saves are files in the temp directory; reset deletes them, so no test sees another's
	 * progress.
	 */
	private static final File PREFS = new File(System.getProperty("java.io.tmpdir"), "jewels-test-prefs");

	protected StrtActivity activity;
	protected Jewels game;
	protected HeadlessApplication app;

	@Before
	public void reset() {
		// start() sets every Gdx.* anew.
		Jewels.game = null;
		// setLevel fills the rest before a level is played.
		ArcadeState.level = 0;
		ArcadeState.type = null;
		ArcadeState.end = ArcadeState.achieve = false;
		// These counters are static and would otherwise carry over between tests, shifting the
		// exact ad counts the tests assert.
		AtEveryFiveActivity.count = AtEveryFiveActivity.adsCounter = AtEveryFiveActivity.dialogtimes = 0;
		AtEveryFiveActivity.multiplier = 3;
		// Recorded ad shows and analytics events start empty, so each test counts only its own.
		StartAppAd.shown = MobileCore.stickees = 0;
		EasyTracker.sent.clear();
		// Purchases answer unpaid until a test turns them on.
		IabHelper.setPaidForTest(false);
		// With every saved file gone, the game starts with no saved progress and the guide unseen.
		File[] saved = PREFS.listFiles();
		for (int i = 0; saved != null && i < saved.length; i++)
			saved[i].delete();
		start();
	}

	/** Launches StrtActivity and creates the game it made, as a (re)start of the program does. */
	protected void start() {
		activity = Robolectric.buildActivity(StrtActivity.class).setup().get();
		// The activity builds the game but does not run it; create() is called at the end, once
		// every Gdx field below is set.
		game = (Jewels) activity.getApplicationListener();
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// The headless app's own listener is an empty adapter, so the game is rendered only by
		// step.
		config.updatesPerSecond = -1;
		// Sets every Gdx.* but GL; the game flushes each save, so a Preferences per call is enough.
		app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public Preferences getPreferences(String name) {
				// Each name maps to a file under PREFS, so saves survive a start() within a test
				// but not the next reset.
				return new HeadlessPreferences(new FileHandle(new File(PREFS, name)));
			}
		};
		// Every GL call returns a default except those shader compiling needs: a nonzero handle,
		// and status queries that answer success.
		Gdx.gl = Gdx.gl20 = Mockito.mock(GL20.class, inv -> {
			String name = inv.getMethod().getName();
			if (name.equals("glCreateShader") || name.equals("glCreateProgram"))
				return 1;
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = inv.getArgument(1);
				((IntBuffer) inv.getArgument(2)).put(0, pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
			}
			return Mockito.RETURNS_DEFAULTS.answer(inv);
		});
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 480; }
			@Override public int getHeight() { return 800; }
			@Override public float getDeltaTime() { return FRAME; }
		};
		// The override keeps the processor the game sets, so the helpers can send touches and keys
		// to it.
		Gdx.input = new MockInput() {
			InputProcessor processor;
			@Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
			@Override public InputProcessor getInputProcessor() { return processor; }
		};
		game.create();
	}

	/** Runs the host and the game for the given time, a frame at a time. */
	protected void step(float seconds) {
		// seconds / FRAME is rounded, so 2.2 s runs 110 frames and 0.2 s runs 10.
		for (int i = Math.round(seconds / FRAME); i > 0; i--) {
			// The host's looper runs first, so its posted work and timers land before the game
			// draws the frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			app.executeRunnables();
			game.render();
		}
	}

	/** Runs frames until the loading screen is gone: the assets load on a thread, in real time. */
	protected void load() {
		// The 20 s wall-clock cap ends a load that never finishes; the caller's next check then
		// still sees the loading screen.
		for (long end = System.currentTimeMillis() + 20000; game.getScreen() == game.getLoadingScreen()
				&& System.currentTimeMillis() < end; )
			step(FRAME);
	}

	/** Taps the point (x, y) of the 480x800 stage. */
	protected void tap(float x, float y) {
		drag(x, y, x, y);
	}

	/** Taps the middle of the button with this id on the stage that has the input. */
	protected void tapButton(int id) {
		// The button must be on the stage that holds the input; a missing id gives null, and the
		// next line throws NullPointerException.
		Actor button = find(((Stage) Gdx.input.getInputProcessor()).getRoot(), id);
		Vector2 p = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
		tap(p.x, p.y);
	}

	/**
	 * Searches depth-first and returns the first SimpleButton whose id matches, or null.
	 */
	private static Actor find(Actor actor, int id) {
		if (actor instanceof SimpleButton && ((SimpleButton) actor).id == id)
			return actor;
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, id);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Touches (x1, y1) of the stage, moves to (x2, y2) in a few frames and lets go. */
	protected void drag(float x1, float y1, float x2, float y2) {
		InputProcessor input = Gdx.input.getInputProcessor();
		// Stage y grows upward and screen y downward, so 799 - y maps a stage point onto the
		// 800-pixel-tall screen: y 200 becomes 599.
		input.touchDown((int) x1, 799 - (int) y1, 0, Input.Buttons.LEFT);
		step(FRAME);
		// Five drag events, each a fifth further along; a tap skips them because its start and end
		// are equal.
		for (int i = 1; i <= 5 && (x1 != x2 || y1 != y2); i++) {
			input.touchDragged((int) (x1 + (x2 - x1) * i / 5), 799 - (int) (y1 + (y2 - y1) * i / 5), 0);
			step(FRAME);
		}
		input.touchUp((int) x2, 799 - (int) y2, 0, Input.Buttons.LEFT);
		step(FRAME);
	}

	protected void back() {
		InputProcessor input = Gdx.input.getInputProcessor();
		// Both the press and the release are sent, since back handling acts only on the release.
		input.keyDown(Input.Keys.BACK);
		input.keyUp(Input.Keys.BACK);
		step(FRAME);
	}
}
