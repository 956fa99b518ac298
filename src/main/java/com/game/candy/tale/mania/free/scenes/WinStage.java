/*
 * Builds the win overlay in the constructor: a dimmed mask, a framed title, three star slots, a
 * score row and next, restart and menu buttons. onShow then refreshes it each time and must run
 * after the level's ArcadeState counters are final, because it reads them and saves the result.
 * Button taps arrive as ClickEvents fired by the buttons. They bubble to this stage's own
 * listener, where the button's id picks the action, and the back key acts like the menu button.
 * The score text is a field that onShow writes and the inner ScoreActor draws every frame.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.assets.Fonts;
import com.game.candy.tale.mania.free.assets.Numbers;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.scenes.ui.FontButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleImage;
import com.game.candy.tale.mania.free.screens.GameScreen;
import com.game.candy.tale.mania.free.states.ArcadeState;
import com.game.candy.tale.mania.free.utils.InputUtils;

/**
 * Overlay shown when an Arcade level is won. onShow saves the result, so the level list shows the
 * stars and the next level unlocked.
 */
public class WinStage extends JewelsStage implements EventListener {

	/**
	 * Ids matched in handleClick; the three values only need to differ from each other.
	 */
	public static final int ID_NEXT = 12288;
	public static final int ID_RESTART = 12289;
	public static final int ID_MENU = 12290;

	public final GameScreen screen;

	public WinStage(GameScreen screen) {
		this.screen = screen;
		addListener(this);

		// The title sits at y 580, inside the frame whose top piece addFrame places at y 632.
		addFrame(this, "Level complete", 580);

		star = Assets.game().findRegion("star");
		star_empty = Assets.game().findRegion("star_empty");
		// Three 60-wide stars 20 apart, centred: 130, 210, 290.
		for (int i = 0; i < stars.length; i++) {
			// autoResize is off, so setBounds below fixes the size and the setRegion calls in
			// onShow swap the star art without resizing it.
			stars[i] = new SimpleImage(star_empty, false);
			stars[i].setBounds(130 + 80 * i, 490, 60, 60);
			addActor(stars[i]);
		}

		addActor(new ScoreActor());

		// Kept in a field so onShow can hide it on the last level; restart and menu need no
		// reference.
		btn_next = Buttons.label(ID_NEXT, "next", 365);
		addActor(btn_next);

		addActor(Buttons.label(ID_RESTART, "restart", 285));
		addActor(Buttons.label(ID_MENU, "menu", 205));
	}

	/**
	 * The lose overlay's mask and frame, with a title of its own; the store has the same.
	 */
	static void addFrame(JewelsStage stage, String title, float titleY) {
		// Added first so it is drawn under everything else on the stage; the four pieces below
		// enclose x 84 to 396 and y 164 to 652.
		stage.addActor(new Mask(0.7f));

		TextureAtlas atlas = Assets.ui();
		SimpleImage img;

		img = new SimpleImage(atlas, "lose_frame_left");
		img.setBounds(84, 184, 22, 448);
		stage.addActor(img);

		img = new SimpleImage(atlas, "lose_frame_right");
		img.setBounds(374, 184, 22, 448);
		stage.addActor(img);

		img = new SimpleImage(atlas, "lose_frame_top");
		img.setBounds(84, 632, 312, 20);
		stage.addActor(img);

		img = new SimpleImage(atlas, "lose_frame_bottom");
		img.setBounds(84, 164, 312, 20);
		stage.addActor(img);

		// Centres the title on x 240 by subtracting half its width at size 24, so a title 200 wide
		// starts at x 140.
		stage.addActor(FontActor.create(title, 24, 240 - Fonts.width(title, 24) / 2, titleY));
	}

	@Override
	public boolean handle(Event event) {
		// ClickEvent is tested before InputEvent; any other event returns false and is left
		// unhandled.
		return event instanceof ClickEvent ? handleClick((ClickEvent) event) :
			event instanceof InputEvent ? handleInput((InputEvent) event) :
			false;
	}

	private boolean handleClick(ClickEvent event) {
		// Clicks whose target is not a button return before the sound plays, so only buttons make
		// a sound.
		if (!(event.getTarget() instanceof SimpleButton)) {
			return false;
		}
		Audios.playSound(16);
		switch (((SimpleButton) event.getTarget()).id) {
		case ID_NEXT:
			// The next level's goals are loaded into ArcadeState before the game stage starts. The
			// button is hidden on level 100, and SimpleButton.hit skips hidden buttons, so this is
			// reached only below it.
			ArcadeState.setLevel(ArcadeState.level + 1);
			screen.getGameStage().start(Rules.Mode.Arcade, true);
			screen.showGameStage();
			return true;
		case ID_RESTART:
			screen.getGameStage().restart();
			return true;
		case ID_MENU:
			screen.exit();
			return true;
		}
		return false;
	}

	private boolean handleInput(InputEvent event) {
		// The back key leaves to the menu, the same as the menu button.
		if (InputUtils.isBackKey(event)) {
			Audios.playSound(16);
			screen.exit();
			return true;
		}
		return false;
	}

	public void onShow() {
		// stars() is read before win() saves the best of this result and earlier ones. For
		// example, 2 stars now after 3 before keeps 3 saved but shows 2 here.
		int stars = ArcadeState.stars();
		Jewels.state.win(ArcadeState.level, ArcadeState.score, stars);

		for (int i = 0; i < this.stars.length; i++) {
			this.stars[i].setRegion(i < stars ? star : star_empty);
		}
		score = String.valueOf(ArcadeState.score);
		// Level 100 is the last.
		btn_next.setVisible(ArcadeState.level < 100);
	}

	/**
	 * Star slots from left to right; onShow lights the first stars() of them.
	 */
	private final SimpleImage[] stars = new SimpleImage[3];
	private final TextureRegion star, star_empty;
	private FontButton btn_next;
	/**
	 * Drawn by ScoreActor; empty until the first onShow.
	 */
	private String score = "";

	/** The score row, laid out as the lose overlay's. */
	private class ScoreActor extends Actor {

		private final TextureRegion title = Assets.ui().findRegion("score");

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// Drawn at fixed stage positions that ignore this actor's own bounds.
			batch.draw(title, 124, 430);
			Numbers.draw(batch, score, 250, 434, 22);
		}

	}

}
