/*
 * Actor that dims a 480x800 area with a filled rectangle drawn by the game's shared ShapeRenderer.
 * The drawn alpha is the color's alpha times parentAlpha times opacity, so fades change the color
 * alpha while opacity caps the result. Subclasses can call begin, then mask one or more times,
 * then end, to draw other shapes.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.Jewels;

public class Mask extends Actor {
	
	public Mask() {
		this(0.7f);
	}
	
	public Mask(float opacity) {
		setOpacity(opacity);
		setColor(Color.BLACK);
	}
	
	public float getOpacity() { return opacity; }
	public void setOpacity(float opacity) { this.opacity = opacity; }
	
	public void fadeIn() { fadeIn(0.5f); }
	public void fadeOut() { fadeOut(0.5f); }
	
	public void fadeIn(float duration) {
		clearActions();
		setVisible(true);
		// Alpha starts at 0, so the fade always runs the full way to alpha 1, and at alpha 1 the
		// mask draws at the opacity value.
		getColor().a = 0;
		addAction(Actions.fadeIn(duration));
	}
	
	public void fadeOut(float duration) {
		clearActions();
		// The mask is hidden only after the fade completes, and from then on it is skipped in
		// drawing.
		addAction(Actions.sequence(Actions.fadeOut(duration), Actions.visible(false)));
	}
	
	@Override @Deprecated
	public void addAction(Action action) {
		super.addAction(action);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		begin(batch, parentAlpha);
		
		mask(0, 0, 480, 800);
		
		end(batch);
	}
	
	protected void begin(Batch batch, float parentAlpha) {
		// The sprite batch is ended so shape rendering does not interleave with it, and end
		// restarts it before the next actor draws.
		batch.end();
		
		// Blending lets the alpha dim the scene instead of painting opaque color. For example,
		// alpha 1, parentAlpha 1 and opacity 0.7 give 0.7.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		Jewels.game.shapeRenderer.setProjectionMatrix(Jewels.game.camera.combined);
		Jewels.game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		
		Color color = getColor();
		Jewels.game.shapeRenderer.setColor(color.r, color.g, color.b, 
			color.a * parentAlpha * opacity);
	}
	
	protected void mask(float x, float y, float width, float height) {
		Jewels.game.shapeRenderer.rect(x, y, width, height);
	}

	protected void end(Batch batch) {
		Jewels.game.shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		batch.begin();
	}
	
	private float opacity;
	
}
