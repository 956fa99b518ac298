/*
 * A libGDX Game that owns the shared camera, SpriteBatch and ShapeRenderer, creates each screen on
 * first use, and keeps a history stack for back navigation. create sets the static game reference,
 * loads assets and saved state, and then shows the loading screen. Each frame it first moves
 * purchases reported by Doodle into JewelsState and then renders the current screen. pause saves
 * state; resume reloads assets and puts the loading screen over the current screen, and
 * hideLoadingScreen later pops back to that screen.
 */
package com.game.candy.tale.mania.free;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.assets.Backgrounds;
import com.game.candy.tale.mania.free.debug.JewelsDebug;
import com.game.candy.tale.mania.free.screens.ArcadeScreen;
import com.game.candy.tale.mania.free.screens.GameScreen;
import com.game.candy.tale.mania.free.screens.HelpScreen;
import com.game.candy.tale.mania.free.screens.LeaderboardScreen;
import com.game.candy.tale.mania.free.screens.LoadingScreen;
import com.game.candy.tale.mania.free.screens.MainMenuScreen;
import com.game.candy.tale.mania.free.screens.SettingsScreen;
import com.game.candy.tale.mania.free.states.JewelsState;
import com.game.candy.tale.mania.free.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("SameParameterValue")
public class Jewels extends Game {
	public static Jewels game;
	public static JewelsState state;

	public static final boolean DEBUG = BuildConfig.DEBUG;

	/**
	 * A fixed 480x800 virtual viewport, so the camera uses the same world units on every device.
	 */
	private static final int SCREEN_WIDTH = 480, SCREEN_HEIGHT = 800;
	public OrthographicCamera camera;

	private LoadingScreen loadingScreen;
	private MainMenuScreen mainMenuScreen;
	private ArcadeScreen arcadeScreen;
	private GameScreen gameScreen;
	private LeaderboardScreen leaderboardScreen;
	private SettingsScreen settingsScreen;
	private HelpScreen helpScreen;

	public SpriteBatch spriteBatch;
    public ShapeRenderer shapeRenderer;
	public JewelsDebug debug;

	final public Doodle doodle;

	private Array<Screen> history;

	public Jewels(Doodle doodle){
        // Rejecting null here lets updateBilling and other callers use doodle without checks.
        if(doodle == null){
            throw new NullPointerException();
        }
        this.doodle = doodle;
    }

	@Override
	public void create() {
		Jewels.game = this;

		TimeUtils.nanoTime();
		Gdx.input.setCatchBackKey(true);
		spriteBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, SCREEN_WIDTH, SCREEN_HEIGHT);

		// Disposing before init means a repeated create starts Assets from scratch.
		Assets.dispose();
		Assets.init();
		JewelsState.load();

		history = new Array<Screen>();

        loadingScreen = new LoadingScreen();
		// The first loading screen is set directly, not pushed onto history. With history empty,
		// hideLoadingScreen then falls through to the main menu.
		setScreen(loadingScreen);
        Assets.loadAll();
	}

    @Override
	public void render() {
		// Purchases are applied before super.render, so the current frame already shows the new
		// state.
		updateBilling();
		super.render();

        Audios.refresh();
	}

	@Override
	public void pause() {
		super.pause();

		JewelsState.save();
        Backgrounds.disposeOldResources();

		// Clears the screen to transparent black when the game pauses.
		Gdx.gl.glClearColor(0f,0f, 0.0f, 0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resume() {
		// Reassigned because the static reference may point at another Jewels instance by the time
		// resume runs.
		Jewels.game = this;

		Assets.reload();
        // Pushes whatever screen was showing, so hideLoadingScreen returns to it once the reloaded
        // assets are ready.
        showLoadingScreen();

		super.resume();
	}

	@Override
	public void dispose() {
		// super.dispose hides the current screen. The null checks skip screens the player never
		// opened, since those are created only on first use.
		super.dispose();
		if (mainMenuScreen != null) {
			mainMenuScreen.dispose();
		}
		if (arcadeScreen != null) {
			arcadeScreen.dispose();
		}
		if (gameScreen != null) {
			gameScreen.dispose();
		}
		if (leaderboardScreen != null) {
			leaderboardScreen.dispose();
		}
		if (helpScreen != null) {
			helpScreen.dispose();
		}
		if (settingsScreen != null) {
			settingsScreen.dispose();
		}
		Assets.dispose();
		spriteBatch.dispose();
        shapeRenderer.dispose();
	}

	private void updateBilling() {
		boolean needSave = false;
		AtomicInteger atomicHyperCount = doodle.getPurchased(Doodle.TYPE_HYPER_COUNT, AtomicInteger.class);
		if (atomicHyperCount.get() > 0) {
			// getAndSet(0) takes exactly the amount it clears, so hypers the platform adds after
			// the get are kept for the next frame. With the counter at 5, hyperCount and
			// hyperCountBought each grow by 5 and the counter drops to 0.
			int delta = atomicHyperCount.getAndSet(0);
			state.hyperCount += delta;
			state.hyperCountBought += delta;
			needSave = true;
			LogUtils.debug(this, "Added " + delta + " hypers.");
		}
		AtomicBoolean atomicAdFree = doodle.getPurchased(Doodle.TYPE_AD_FREE, AtomicBoolean.class);
		// The flag is cleared each time it is seen. Ads are hidden and a save is requested only
		// the first time adFree turns true.
		if (atomicAdFree.get()) {
			if (!state.adFree) {
				state.adFree = true;
				needSave = true;
				doodle.hideAllAds();
				LogUtils.debug(this, "Set AD free.");
			}
			atomicAdFree.set(false);
		}
		// A single save covers both hyper and ad-free changes made in this frame.
		if (needSave) {
			JewelsState.save();
			LogUtils.log(this, "Saved.");
		}
	}

    public LoadingScreen getLoadingScreen() {
        return loadingScreen;
    }

    public MainMenuScreen getMainMenuScreen() {
		if (mainMenuScreen == null)
			mainMenuScreen = new MainMenuScreen();
		return mainMenuScreen;
	}

	public ArcadeScreen getArcadeScreen() {
		if (arcadeScreen == null)
			arcadeScreen = new ArcadeScreen();
		return arcadeScreen;
	}

	public GameScreen getGameScreen() {
		if (gameScreen == null)
			gameScreen = new GameScreen();
		return gameScreen;
	}

	public LeaderboardScreen getLeaderboardScreen() {
		if (leaderboardScreen == null)
			leaderboardScreen = new LeaderboardScreen();
		return leaderboardScreen;
	}

	public SettingsScreen getSettingsScreen() {
		if (settingsScreen == null)
			settingsScreen = new SettingsScreen();
		return settingsScreen;
	}

	public HelpScreen getHelpScreen() {
		if (helpScreen == null)
			helpScreen = new HelpScreen();
		return helpScreen;
	}

    public void showLoadingScreen(){
		// This guard keeps the loading screen from pushing itself onto history.
		if (getScreen() != loadingScreen) {
			history.add(getScreen());
			setScreen(loadingScreen);
		}
    }

	public void hideLoadingScreen(){
		if (history.size > 0) {
			// Goes back to the screen that was showing before loading started, or to the main menu
			// when history is empty.
			setScreen(history.pop());
		} else {
			showMainMenuScreen();
		}
	}

	public void showMainMenuScreen() {
        setScreen(getMainMenuScreen());
		// The main menu is the root, so clearing history makes back from it exit the app.
		history.clear();
	}

	public void showArcadeScreen() {
		// Each show method pushes the current screen only when it switches to a different one, so
		// repeated calls add no duplicates to history.
		if (getScreen() != getArcadeScreen()) {
			history.add(getScreen());
			setScreen(getArcadeScreen());
		}
	}

	public void showGameScreen() {
		if (getScreen() != getGameScreen()) {
			history.add(getScreen());
			setScreen(getGameScreen());
		}
	}

	public void showLeaderboardScreen() {
		if (getScreen() != getLeaderboardScreen()) {
			history.add(getScreen());
			setScreen(getLeaderboardScreen());
		}
	}

	public void showSettingsScreen() {
		if (getScreen() != getSettingsScreen()) {
			history.add(getScreen());
			setScreen(getSettingsScreen());
		}
	}

	public void showHelpScreen() {
		if (getScreen() != getHelpScreen()) {
			history.add(getScreen());
			setScreen(getHelpScreen());
		}
	}

	/**
	 * Handles the back key that create catches. It pops to the previous screen, or exits once
	 * history is empty.
	 */
	public void back() {
		if (history.size > 0) {
			setScreen(history.pop());
		} else {
			Gdx.app.exit();
		}
	}

}
