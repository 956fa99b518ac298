/*
 * Keeps its items in an inner content group and moves that group up and down, so the scrolled part
 * of a list listHeight tall shows in the bounds. A drag past a small threshold scrolls it, and
 * isDragging lets item click handlers ignore the click that ends a drag. scroll runs from 0, with
 * the top shown, to maxScroll, with the bottom shown. setScroll runs again whenever the list
 * height or view size changes, so the clamp stays valid.
 */
package com.game.candy.tale.mania.free.scenes.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Vertical list scrolled by dragging, drawn clipped to its bounds. Children are placed in list
 * coordinates, 0 to listHeight, with y = listHeight the top, which shows at scroll 0.
 */
public class ScrollList extends Group {

	/** Movement in units before a touch counts as a drag rather than a tap. */
	private static final float dragThreshold = 10;

	private final Group content = new Group();
	private int listHeight;
	private float scroll;
	private boolean dragging;

	public ScrollList() {
		// content uses no transform of its own, so its children are drawn offset by its position
		// under this group's transform.
		content.setTransform(false);
		// super.addActor is needed because this class's addActor sends actors into content.
		super.addActor(content);

		addListener(new InputListener() {
			private float downY, lastY;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer != 0)
					return false;
				// Reset here, not on touch up, so the click that ends a drag still sees isDragging.
				dragging = false;
				downY = lastY = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Movement under 10 units is ignored, so a shaky tap stays a tap. The distance
				// moved before crossing the threshold is never added to scroll, since only changes
				// from lastY are applied.
				if (!dragging && Math.abs(y - downY) > dragThreshold)
					dragging = true;
				if (dragging)
					setScroll(scroll + y - lastY);
				lastY = y;
			}
		});
	}

	@Override
	public void addActor(Actor actor) {
		content.addActor(actor);
	}

	/** Removes the items only; the list keeps its drag listener. */
	@Override
	public void clear() {
		content.clearChildren();
	}

	public void setListHeight(int listHeight) {
		this.listHeight = listHeight;
		setScroll(scroll);
	}

	public boolean isDragging() {
		return dragging;
	}

	/** 0 shows the top of the list, 1 the bottom. */
	public void setProgress(float progress) {
		setScroll(progress * maxScroll());
	}

	/**
	 * 0 when the list fits in the view, so such a list cannot scroll.
	 */
	private float maxScroll() {
		return Math.max(0, listHeight - getHeight());
	}

	private void setScroll(float scroll) {
		this.scroll = MathUtils.clamp(scroll, 0, maxScroll());
		// A list 500 tall in a view 200 high has maxScroll 300. At scroll 0, content sits at y
		// −300, so list y 500 shows at the view top, 200.
		content.setY(this.scroll - maxScroll());
	}

	@Override
	protected void sizeChanged() {
		// A new view height changes maxScroll, so the current scroll is clamped again.
		setScroll(scroll);
	}

	/** Items scrolled out of view must not take touches. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? super.hit(x, y, touchable) : null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Same flush, clip and flush order as PageRoller.draw, so earlier sprites stay outside the
		// clip.
		applyTransform(batch, computeTransform());
		batch.flush();
		if (clipBegin(0, 0, getWidth(), getHeight())) {
			drawChildren(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
		resetTransform(batch);
	}

}
