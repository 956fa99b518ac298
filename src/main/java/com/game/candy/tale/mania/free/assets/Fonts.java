/*
 * Wraps one BitmapFont that is made lazily and rescaled on every call so that its cap height
 * equals the height asked for. capHeight is read once at scale 1, and each scale is derived from
 * it. draw and width share the font and one GlyphLayout, so a width is measured at the same scale
 * that draw would use.
 */
package com.game.candy.tale.mania.free.assets;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * libGDX's built-in 15 px font, scaled so that capital letters are as tall as asked. Made on first
 * use, since it needs GL.
 */
public class Fonts {
	private static final GlyphLayout layout = new GlyphLayout();
	private static BitmapFont font;
	/**
	 * The cap height at scale 1, taken before any setScale; the scale is height / capHeight, so
	 * asking for twice this height doubles the scale.
	 */
	private static float capHeight;

	private static BitmapFont font(float height) {
		if (font == null) {
			font = new BitmapFont();
			// Linear filtering suits a font stretched to whatever size a caller asks for.
			font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			// Positions are not rounded to whole pixels, so the scaled text moves smoothly.
			font.setUseIntegerPositions(false);
			capHeight = font.getCapHeight();
		}
		font.getData().setScale(height / capHeight);
		return font;
	}

	/** Draws in the batch colour; (x, y) is the left end of the baseline. */
	public static void draw(Batch batch, CharSequence text, float x, float y, float height) {
		BitmapFont font = font(height);
		// BitmapFont draws in its own colour, so the batch colour is copied to it first.
		font.setColor(batch.getColor());
		// BitmapFont.draw takes y as the top of the capitals, so adding height puts the baseline
		// at y: y 100 with height 20 draws from 120.
		font.draw(batch, text, x, y + height);
	}

	public static float width(CharSequence text, float height) {
		// Measured at the scale for this height, the same scale draw sets.
		layout.setText(font(height), text);
		return layout.width;
	}

	static void dispose() {
		if (font != null) {
			font.dispose();
			font = null;
		}
	}
}
