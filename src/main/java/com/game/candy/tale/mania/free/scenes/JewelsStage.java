/*
 * Base stage for the game's scenes. It uses a fixed 480x800 world stretched to the window, draws
 * with the game's shared sprite batch, and has a Background actor that the three setters forward
 * to.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.game.candy.tale.mania.free.Jewels;

public class JewelsStage extends Stage {
	
	public JewelsStage() {
		super(
				new StretchViewport(480, 800),
				Jewels.game.spriteBatch
		);
	}
	
	public void setBackgroundImage(int image) {
		getBackground().setImage(image);
	}
	
	public void setBackgroundMask(float mask) {
		getBackground().setMask(mask);
	}
	
	public void setBackground(int image, float mask) {
		getBackground().setBackground(image, mask);
	}
	
	private Background bg;
	
	private Background getBackground() {
		// The background is created on first use and inserted at index 0 of the root, so it draws
		// behind every actor, whether that actor was added before or after.
		if (bg == null) {
			bg = new Background();
			getRoot().addActorAt(0, bg);
		}
		return bg;
	}
	
}
