/*
 * Drawing helpers for a libGDX Batch: a stack of packed colours lets a tinted draw restore the
 * colour that was set before it, and two draws place a region centred on a point, one of them
 * rotated.
 */
package com.game.candy.tale.mania.free.graphics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.FloatArray;

public class GraphicsUtils {

	/**
	 * Packed batch colours, so a tinted draw can put back whatever colour was set before it.
	 */
	private static final FloatArray colors = new FloatArray(8);

	public static void pushColor(Batch batch) {
		// Every push must be matched by a pop on the same batch, or the stack grows and later pops
		// restore the wrong colour.
		colors.add(batch.getPackedColor());
	}

	public static void popColor(Batch batch) {
		batch.setPackedColor(colors.pop());
	}

	/**
	 * Effects keep their position at their centre, so they are drawn around (x, y).
	 */
	public static void drawCentered(Batch batch, TextureRegion region, float x, float y) {
		// For example, a 40 by 30 region at (100, 100) is drawn from (80, 85).
		batch.draw(region, x - region.getRegionWidth() / 2f, y - region.getRegionHeight() / 2f);
	}

	/**
	 * Rotates about the region's centre.
	 */
	public static void drawCentered(Batch batch, TextureRegion region, float x, float y, float rotation) {
		float width = region.getRegionWidth(), height = region.getRegionHeight();
		batch.draw(region, x - width / 2, y - height / 2, width / 2, height / 2, width, height, 1, 1, rotation);
	}
}
