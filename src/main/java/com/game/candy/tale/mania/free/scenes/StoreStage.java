/*
 * Lists six hyper packs as buttons whose ids are their purchase SKUs, so a click hands the id
 * straight to the purchase call. The back button and the back key both leave through back(), which
 * picks the stage to return to.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.game.candy.tale.mania.free.Doodle;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;
import com.game.candy.tale.mania.free.screens.GameScreen;
import com.game.candy.tale.mania.free.states.ArcadeState;
import com.game.candy.tale.mania.free.utils.InputUtils;

/**
 * Sells the hyper packs. A paid purchase reaches state.hyperCount through Jewels.updateBilling.
 */
public class StoreStage extends JewelsStage implements EventListener {

	/**
	 * The back button shares the id field with the SKU buttons, so this value must differ from
	 * every SKU.
	 */
	public static final int ID_BACK = 16384;

	/** Each button's id is its SKU. */
	private static final int[] SKUS = { Doodle.SKU_HYPER_199, Doodle.SKU_HYPER_499, Doodle.SKU_HYPER_999,
			Doodle.SKU_HYPER_1999, Doodle.SKU_HYPER_4999, Doodle.SKU_HYPER_9999 };
	/**
	 * LABELS[i] names SKUS[i], so the two arrays must keep the same length and order.
	 */
	private static final String[] LABELS = { "5 hypers", "15 hypers", "35 hypers", "80 hypers", "220 hypers",
			"500 hypers" };

	public final GameScreen screen;

	public StoreStage(GameScreen screen) {
		this.screen = screen;
		addListener(this);

		WinStage.addFrame(this, "Store", 590);

		// Rows 62 apart from 530 down to 220.
		for (int i = 0; i < SKUS.length; i++) {
			addActor(Buttons.label(SKUS[i], LABELS[i], 530 - 62 * i));
		}

		addActor(Buttons.back(ID_BACK, 24, 28));
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof ClickEvent && event.getTarget() instanceof SimpleButton) {
			Audios.playSound(16);
			int id = ((SimpleButton) event.getTarget()).id;
			if (id == ID_BACK) {
				back();
			} else {
				// Any other button click is taken as a purchase of that SKU.
				Jewels.game.doodle.purchase(id);
			}
			return true;
		} else if (InputUtils.isBackKey(event)) {
			Audios.playSound(16);
			back();
			return true;
		}
		return false;
	}

	/**
	 * The store opens from the lose overlay of an ended Arcade round or from the hyper button in
	 * play, and goes back there.
	 */
	private void back() {
		// Time mode always returns to the game stage, even after its round has ended.
		if (Jewels.state.isArcadeMode() && ArcadeState.end) {
			screen.showLoseStage();
		} else {
			screen.showGameStage();
		}
	}

}
