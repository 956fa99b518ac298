/*
 * Shows a one-time hint over the game. onShow reads a possible swap from the board and uncovers
 * its two cells, and the first touch or back key marks the guide as seen, saves state and returns
 * to the game.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Fonts;
import com.game.candy.tale.mania.free.entities.Board;
import com.game.candy.tale.mania.free.screens.GameScreen;
import com.game.candy.tale.mania.free.states.JewelsState;
import com.game.candy.tale.mania.free.utils.InputUtils;

/**
 * First-game hint: the mask leaves the two cells of one possible swap uncovered. A tap closes it
 * for good.
 */
public class GuideStage extends JewelsStage implements EventListener {

	public final GameScreen screen;

	public GuideStage(GameScreen screen) {
		this.screen = screen;
		addListener(this);

		mask = new AdvancedMask();
		addActor(mask);

		String text = "Swap the two gems to make a row of three";
		// The text is centred on the 480-wide screen at height 120.
		addActor(FontActor.create(text, 16, 240 - Fonts.width(text, 16) / 2, 120));
	}

	/**
	 * The screen's showGuideStage has no hook, so the game stage calls this first, with a swap
	 * on the board.
	 */
	public void onShow() {
		Board board = screen.getGameStage().getBoard();
		int[] swap = board.findSwap();
		// Cells are 60 pixels, so a swap of (2, 3) with (3, 3) uncovers x from 120 to 240 and y
		// from 180 to 240, measured from the board's corner. findSwap must not return null here.
		mask.setVisibleRects(new Rectangle[] {
				new Rectangle(board.getX() + 60 * swap[0], board.getY() + 60 * swap[1], 60, 60),
				new Rectangle(board.getX() + 60 * swap[2], board.getY() + 60 * swap[3], 60, 60) });
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof InputEvent
				&& (((InputEvent) event).getType() == InputEvent.Type.touchDown || InputUtils.isBackKey(event))) {
			// Any touch closes the guide, not only one on the uncovered cells.
			Jewels.state.guideShown = true;
			JewelsState.save();
			screen.showGameStage();
			return true;
		}
		return false;
	}

	private AdvancedMask mask;

}
