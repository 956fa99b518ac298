/*
 * Wraps a libGDX NinePatch with the same inset on all four sides and draws it at the actor's
 * bounds, tinted by the actor's colour times the parent alpha. Scale and rotation are not applied.
 */
package com.game.candy.tale.mania.free.scenes.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A region stretched to the actor's bounds with its corners, border units wide, kept unscaled, so
 * one small frame image serves any dialog size.
 */
public class NinePatchImage extends Actor {

	private final NinePatch patch;

	public NinePatchImage(TextureRegion region, int border) {
		patch = new NinePatch(region, border, border, border, border);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Saving and restoring the packed colour keeps this tint from carrying over to actors
		// drawn next.
		float old = batch.getPackedColor();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		patch.draw(batch, getX(), getY(), getWidth(), getHeight());
		batch.setPackedColor(old);
	}

}
