/*
 * Turns a completed scene2d click into a game ClickEvent fired from the button itself, so a stage
 * can handle all its buttons in one listener and tell them apart by target. The listener's visual
 * pressed state is passed on for subclasses to draw the pressed look.
 */
package com.game.candy.tale.mania.free.scenes.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.scenes.ClickEvent;

/**
 * Base of every button: a tap (down on the button, up over it) fires a ClickEvent, which bubbles
 * up to the stage's own listeners. Subclasses draw themselves, using isPressed for the pressed look.
 */
public abstract class AbstractButton extends Actor {

	private final ClickListener listener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// The event comes from the shared pool and goes back right after fire, so no handler
			// may keep a reference to it.
			ClickEvent e = Pools.obtain(ClickEvent.class);
			e.setStage(getStage());
			fire(e);
			Pools.free(e);
		}
	};

	public AbstractButton() {
		addListener(listener);
	}

	/**
	 * True while the finger that went down here is over the button, and briefly after a quick tap
	 * so the press still shows.
	 */
	public boolean isPressed() {
		return listener.isVisualPressed();
	}

}
