/*
 * Runs a play session as the game stage with at most one overlay stage (pause, win, lose, guide or
 * store) above it. Every frame all visible stages act, then draw in list order, so the overlay
 * lands on top. Input and the ad choice follow the topmost stage. Each show method rebuilds the
 * list through showStage, so a new overlay replaces the old one rather than stacking on it.
 */
package com.game.candy.tale.mania.free.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.game.candy.tale.mania.free.AtEveryFiveActivity;
import com.game.candy.tale.mania.free.Doodle;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.GuideStage;
import com.game.candy.tale.mania.free.scenes.LoseStage;
import com.game.candy.tale.mania.free.scenes.PauseStage;
import com.game.candy.tale.mania.free.scenes.StoreStage;
import com.game.candy.tale.mania.free.scenes.WinStage;
import com.game.candy.tale.mania.free.states.ArcadeState;

public class GameScreen implements Screen {
	private static final int MAX_STAGES = 2;

	GameStage gameStage = new GameStage(this);
	PauseStage pauseStage = new PauseStage(this);
	LoseStage loseStage = new LoseStage(this);
	WinStage winStage = new WinStage(this);
	GuideStage guideStage = new GuideStage(this);
	StoreStage storeStage = new StoreStage(this);

	/**
	 * The bottom entry is always gameStage, and peek gives the top entry, which owns input. The
	 * capacity MAX_STAGES fits the game stage plus one overlay.
	 */
	private Array<Stage> visibleStages = new Array<Stage>(MAX_STAGES);

	public GameScreen() {
		visibleStages.add(gameStage);
	}

	@Override
	public void render(float delta) {
		for (Stage stage : visibleStages) {
			stage.act(delta);
		}

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		for (Stage stage : visibleStages) {
			stage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(visibleStages.peek());
		updateAds();
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
		Jewels.game.doodle.hideAllAds();
	}

	@Override
	public void pause() {
		// The pause stage appears on its own only for a time-limited run (Time mode, or Arcade
		// with a Time limit) and only when no overlay is already up. An Arcade run with another
		// limit type is left as it is.
		if (getCurrentStage() == gameStage
				&& (Jewels.state.isTimeMode() || (Jewels.state.isArcadeMode() && ArcadeState.type.limit == Rules.Arcade.LimitType.Time))) {
			showPauseStage();
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		gameStage.dispose();
		pauseStage.dispose();
		loseStage.dispose();
		winStage.dispose();
		guideStage.dispose();
		storeStage.dispose();
	}

	public GameStage getGameStage() {
		return gameStage;
	}

	public GuideStage getGuideStage() {
		return guideStage;
	}

	public Stage getCurrentStage() {
		return visibleStages.peek();
	}

	public void showGameStage() {
		showStage(gameStage);
	}

	public void showPauseStage() {
		showStage(pauseStage);
		pauseStage.onShow();
	}

	public void showWinStage() {
		showStage(winStage);
		winStage.onShow();
		// AtEveryFiveActivity.call runs on each win and on each loss, after the overlay is already
		// up.
		AtEveryFiveActivity.call();
	}

	public void showLoseStage() {
		showStage(loseStage);
		loseStage.onShow();
		AtEveryFiveActivity.call();
	}

	public void showGuideStage() {
		showStage(guideStage);
	}

	public void showStoreStage() {
		showStage(storeStage);
	}

	private void showStage(Stage stage) {
		visibleStages.clear();
		visibleStages.add(gameStage);
		if (stage != gameStage)
			visibleStages.add(stage);
		// Input goes to the requested stage, so under an overlay the game stage still draws but
		// receives no input.
		Gdx.input.setInputProcessor(stage);
		updateAds();
	}

	private void updateAds() {
		// All ads are hidden first, then at most one is shown, chosen by the top stage. The game,
		// guide and store stages get none.
		Jewels.game.doodle.hideAllAds();
		if (!Jewels.state.adFree) {
			Stage stage = getCurrentStage();
			if (stage == pauseStage) {
				Jewels.game.doodle.showAd(Doodle.PAUSE_AD);
			} else if (stage == winStage) {
				Jewels.game.doodle.showAd(Doodle.WIN_AD);
			} else if (stage == loseStage) {
				Jewels.game.doodle.showAd(Doodle.LOSE_AD);
			}
		}
	}

	public void exit() {
		Jewels.game.back();

		Jewels.state.update();
		Jewels.state.setMode(null);
	}
}
