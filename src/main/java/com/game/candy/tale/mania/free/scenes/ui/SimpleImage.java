/*
 * Draws an optional region at the actor's bounds with its origin, scale, rotation and tint; a null
 * region draws nothing. With autoResize on, as the one-argument and atlas constructors set it,
 * each new region also resizes the actor. With it off, the size stays whatever the caller set, as
 * for the WinStage stars.
 */
package com.game.candy.tale.mania.free.scenes.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A region drawn at the actor's bounds, scaled and rotated about its origin, so banners and
 * particles can be animated with plain actions. Its colour tints the region.
 */
public class SimpleImage extends Actor {

	private TextureRegion region;
	private boolean autoResize;

	/**
	 * With no region the size stays 0 until a region or bounds are given.
	 */
	public SimpleImage() {
		this(null);
	}

	public SimpleImage(TextureRegion region) {
		this(region, true);
	}

	public SimpleImage(TextureRegion region, boolean autoResize) {
		this.autoResize = autoResize;
		setRegion(region);
	}

	public SimpleImage(TextureAtlas atlas, String name) {
		// A missing name gives a null region, so the image draws nothing and keeps size 0.
		this(atlas.findRegion(name));
	}

	/**
	 * With auto-resize on, the actor takes the region's size, so callers can read getWidth right
	 * after construction.
	 */
	public void setRegion(TextureRegion region) {
		this.region = region;
		if (autoResize && region != null)
			setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	/**
	 * Affects only later setRegion calls; the current size is kept.
	 */
	public void setAutoResize(boolean autoResize) {
		this.autoResize = autoResize;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region == null)
			return;
		float old = batch.getPackedColor();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
		batch.setPackedColor(old);
	}

}
