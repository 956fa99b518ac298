/*
 * Draws the button's region through SimpleButton, then the label on top in the actor's tint,
 * centred in the bounds. When maxWidth is set, the text height shrinks so the label fits it.
 */
package com.game.candy.tale.mania.free.scenes.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.game.candy.tale.mania.free.assets.Fonts;

/**
 * SimpleButton with a text label centred over its texture.
 */
public class FontButton extends SimpleButton {

	private String label;
	private final int textSize;
	private float maxWidth;

	public FontButton(int id, String label, int textSize) {
		super(id);
		this.label = label;
		this.textSize = textSize;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * A label wider than maxWidth is drawn smaller, so it stays inside the button art.
	 */
	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		float height = textSize;
		float width = Fonts.width(label, height);
		// Width scales with height, so multiplying the height by maxWidth / width makes the label
		// fit. A label 100 wide at size 24 with maxWidth 80 becomes size 19.2, and its width is
		// measured again.
		if (maxWidth > 0 && width > maxWidth) {
			height *= maxWidth / width;
			width = Fonts.width(label, height);
		}

		// The old batch colour is restored afterwards, so later actors are not tinted by this
		// label.
		float old = batch.getPackedColor();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		Fonts.draw(batch, label, getX() + (getWidth() - width) / 2, getY() + (getHeight() - height) / 2, height);
		batch.setPackedColor(old);
	}

}
