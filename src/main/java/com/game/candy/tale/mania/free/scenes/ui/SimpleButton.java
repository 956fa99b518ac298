/*
 * Draws one atlas region at the actor's bounds. While AbstractButton reports a press, it draws the
 * _pressed region instead, or darkens the normal one to 70% when there is none. The hit area can
 * be widened by a touchable edge. The public id is what stage click handlers switch on, and the
 * size comes from the caller, not the region.
 */
package com.game.candy.tale.mania.free.scenes.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Image button; click handlers tell buttons apart by id.
 */
public class SimpleButton extends AbstractButton {

	/** Darkening of the normal region when the atlas has no pressed one. */
	private static final float pressedTint = 0.7f;

	public int id;

	private TextureRegion region;
	private TextureRegion region_pressed;
	private float edge;

	public SimpleButton(int id) {
		this.id = id;
	}

	/**
	 * The pressed look is the region name + "_pressed" when the atlas has it, otherwise the normal
	 * region darkened. The size is left to the caller.
	 */
	public void setTexture(TextureAtlas atlas, String name) {
		region = atlas.findRegion(name);
		// libGDX findRegion returns null for a missing name, which draw treats as having no
		// pressed art.
		region_pressed = atlas.findRegion(name + "_pressed");
	}

	/**
	 * Widens the touch area by edge on every side, so small buttons are easier to hit with a
	 * finger.
	 */
	public void setTouchableEdge(float edge) {
		this.edge = edge;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// With touchable set, a button that is not enabled is skipped, and an invisible button
		// never takes a hit, which is how a hidden button stops taking clicks.
		if (touchable && getTouchable() != Touchable.enabled || !isVisible())
			return null;
		// With edge 10, a button 100 by 50 takes touches from x −10 up to 110 and y −10 up to 60,
		// upper bounds excluded.
		return x >= -edge && x < getWidth() + edge && y >= -edge && y < getHeight() + edge ? this : null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		boolean pressed = isPressed();
		// The darkening applies only without a pressed region; pressed art is drawn in the plain
		// tint.
		float k = pressed && region_pressed == null ? pressedTint : 1;
		float old = batch.getPackedColor();
		Color c = getColor();
		batch.setColor(c.r * k, c.g * k, c.b * k, c.a * parentAlpha);
		batch.draw(pressed && region_pressed != null ? region_pressed : region, getX(), getY(),
				getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		batch.setPackedColor(old);
	}

}
