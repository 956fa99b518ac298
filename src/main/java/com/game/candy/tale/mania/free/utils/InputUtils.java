/*
 * Recognises the back action on raw key codes and on scene2d events, so screens treat Android's
 * back key and Escape alike.
 */
package com.game.candy.tale.mania.free.utils;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class InputUtils {

	/**
	 * Escape counts as back so the desktop build can leave screens too.
	 */
	public static boolean isBackKey(int keycode) {
		return keycode == Keys.BACK || keycode == Keys.ESCAPE;
	}

	/**
	 * Only the key's release counts, so one press acts once.
	 */
	public static boolean isBackKey(Event event) {
		// Touch and other non-input events never count as back.
		if (!(event instanceof InputEvent))
			return false;
		InputEvent input = (InputEvent) event;
		return input.getType() == InputEvent.Type.keyUp && isBackKey(input.getKeyCode());
	}
}
