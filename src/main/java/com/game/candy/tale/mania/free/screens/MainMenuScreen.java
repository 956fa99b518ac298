/*
 * Builds the main menu as one stage holding a title and six buttons, and handles their events
 * itself as the stage's listener. A click on a SimpleButton plays a sound and dispatches on the
 * button id. The ids start Time mode, open the Arcade, Settings or Help screen, or call the rating
 * or more-games actions. The back key leaves the menu. show takes input and, when the player is
 * not ad-free, shows the menu ad; hide releases input and hides that ad.
 */
package com.game.candy.tale.mania.free.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.Doodle;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.scenes.Buttons;
import com.game.candy.tale.mania.free.scenes.ClickEvent;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.JewelsStage;
import com.game.candy.tale.mania.free.scenes.ui.FontButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleImage;
import com.game.candy.tale.mania.free.utils.InputUtils;

public class MainMenuScreen implements Screen, EventListener {
	/**
	 * These ids are matched only against btn.id in handleClick, so each must stay distinct across
	 * the six buttons.
	 */
	private static final int ID_ARCADE = 2;
	private static final int ID_TIME = 1;
	private static final int ID_SETTINGS = 18;
	private static final int ID_HELP = 17;
	private static final int ID_RATE = 20;
	private static final int ID_MORE_GAMES = 19;

	JewelsStage stage = new JewelsStage();

	private SimpleImage title;
	private FontButton btn_arcade;
	private FontButton btn_time;
	private FontButton btn_more_games;
	private SimpleButton btn_help;
	private SimpleButton btn_settings;
	private SimpleButton btn_rate;

	public MainMenuScreen() {
		stage.addListener(this);
		stage.setBackgroundImage(0);

		Group group = new Group();
		stage.addActor(group);

		// The group starts invisible, waits 0.2 s, then fades to full over 1 s, so the menu is
		// fully visible 1.2 s after the stage starts acting.
		group.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.2f),
				Actions.alpha(1, 1, Interpolation.fade)));

		title = new SimpleImage(Assets.ui().findRegion("title"));
		title.setPosition(0, 475);
		group.addActor(title);

		// The three wide buttons stack downward at y 380, 290 and 200. The small ones sit on one
		// row at y 100.
		btn_arcade = Buttons.common(ID_ARCADE, "Arcade", 380);
		group.addActor(btn_arcade);

		btn_time = Buttons.common(ID_TIME, "Time", 290);
		group.addActor(btn_time);

		btn_more_games = Buttons.common(ID_MORE_GAMES, "More Games", 200);
		group.addActor(btn_more_games);

		btn_help = Buttons.small(ID_HELP, "btn_help", 17, 100);
		group.addActor(btn_help);

		btn_settings = Buttons.small(ID_SETTINGS, "btn_settings", 100, 100);
		group.addActor(btn_settings);

		btn_rate = Buttons.small(ID_RATE, "btn_rate", 397, 100);
		group.addActor(btn_rate);
	}

	@Override
	public void render(float delta) {
		stage.act(delta);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		Audios.playMusic(0);

		if (!Jewels.state.adFree) {
			Jewels.game.doodle.showAd(Doodle.MAIN_MENU_AD);
		}
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
		// The ad is hidden on every hide, even when show skipped it for an ad-free player.
		Jewels.game.doodle.hideAd(Doodle.MAIN_MENU_AD);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public boolean handle(Event event) {
		boolean handled = false;
		if (event instanceof ClickEvent) {
			handled = handleClick((ClickEvent) event);
		} else if (event instanceof InputEvent) {
			handled = handleInput((InputEvent) event);
		}
		return handled;
	}

	private boolean handleClick(ClickEvent event) {
		boolean handled = false;
		if (event.getTarget() instanceof SimpleButton) {
			// The sound plays for any SimpleButton target, including one whose id matches no case.
			Audios.playSound(16);

			SimpleButton btn = (SimpleButton) event.getTarget();
			switch (btn.id) {
			case ID_TIME:
				// The game screen's overlays are reset to the bare game stage before that screen
				// is shown and the Time run is started.
				Jewels.game.getGameScreen().showGameStage();
				Jewels.game.showGameScreen();
				GameStage.get().start(Rules.Mode.Time, false);
				break;
			case ID_ARCADE:
				Jewels.game.showArcadeScreen();
				break;

			case ID_SETTINGS:
				Jewels.game.showSettingsScreen();
				break;

			case ID_HELP:
				Jewels.game.showHelpScreen();
				break;
			case ID_RATE:
				Jewels.game.doodle.rating();
				break;
			case ID_MORE_GAMES:
				Jewels.game.doodle.moreGames();
				break;
			}
			// Stopping the event keeps it from travelling further once a button has handled it.
			event.stop();
			handled = true;
		}
		return handled;
	}

	private boolean handleInput(InputEvent event) {
		boolean consume = false;
		if (InputUtils.isBackKey(event)) {
			Jewels.game.back();
			consume = true;
		}
		return consume;
	}
}
