/*
 * Draws text through Fonts, moving x left by the measured width or half of it to align right or
 * centre.
 */
package com.game.candy.tale.mania.free.assets;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Scores, counts, dates ("3/14/2024") and times ("2:05"), drawn with Fonts in the batch colour at
 * digit height size.
 */
public class Numbers {
	public enum Align { Left, Center, Right }

	public static void draw(Batch batch, CharSequence text, float x, float y, float size) {
		Fonts.draw(batch, text, x, y, size);
	}

	/** x is the left end, the middle or the right end of the text, as align says. */
	public static void draw(Batch batch, CharSequence text, float x, float y, float size, Align align) {
		if (align != Align.Left) {
			float width = Fonts.width(text, size);
			// For text 40 wide at x 200, Center starts it at 180 and Right at 160.
			x -= align == Align.Center ? width / 2 : width;
		}
		Fonts.draw(batch, text, x, y, size);
	}
}
