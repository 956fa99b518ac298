/*
 * Holds its pages as children side by side and places each one by its distance from position, a
 * page index that can be fractional. A touch drags position directly. On release, turn sets the
 * target page in current, and act then slides position toward it at a fixed speed and calls layout
 * every frame. touching stops act from sliding while the finger is down. With loop the pages wrap
 * so the last sits beside the first, and with clip the drawing is cut to the roller's bounds.
 */
package com.game.candy.tale.mania.free.scenes.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;

/**
 * Pages side by side, one page wide; a swipe left or right slides to the next or previous page.
 * Without loop the ends stop; with it the last page is followed by the first.
 */
public class PageRoller extends Group {

	/** Pages per second of the slide. */
	private static final float speed = 5;
	/** Part of a page a swipe must cover to turn it. */
	private static final float swipe = 0.1f;

	private final int pageWidth;
	private final Array<Actor> pages = new Array<Actor>();
	/**
	 * touching is true from touch down to touch up; act slides only while it is false.
	 */
	private boolean clip, loop, touching;
	/**
	 * The page the slide heads for; turn keeps it within 0 to pages−1, but setCurrent does not
	 * check it.
	 */
	private int current;
	/** The page shown at the left edge, fractional while sliding. */
	private float position;

	public PageRoller(int width, int height) {
		pageWidth = width;
		setSize(width, height);

		addListener(new InputListener() {
			private float downX, downPosition;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer is taken; other fingers get no drag or up events here.
				if (pointer != 0)
					return false;
				touching = true;
				downX = x;
				downPosition = position;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Dragging left raises position: from page 0, a 60-unit drag on a roller 300 wide
				// gives 0.2.
				position = downPosition + (downX - x) / pageWidth;
				// Without loop the drag stops at the first and last pages; with loop, position may
				// run past either end and layout wraps the pages.
				if (!loop)
					position = MathUtils.clamp(position, 0, pages.size - 1);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				touching = false;
				// A swipe longer than a tenth of a page turns exactly one page, however long the
				// drag; a shorter one snaps back. For example, 40 units on a roller 300 wide is
				// 0.13, which turns forward.
				float moved = (downX - x) / pageWidth;
				turn(moved > swipe ? 1 : moved < -swipe ? -1 : 0);
			}
		});
	}

	public void addPage(Actor page) {
		// layout runs at once, so the new page is placed before the next act.
		pages.add(page);
		addActor(page);
		layout();
	}

	public void setClip(boolean clip) {
		this.clip = clip;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	/**
	 * Jumps with no slide, because position is set along with current.
	 */
	public void setCurrent(int page) {
		current = page;
		position = page;
		layout();
	}

	public int getCurrent() {
		return current;
	}

	public int getPageCount() {
		return pages.size;
	}

	private void turn(int step) {
		int n = pages.size;
		current += step;
		if (!loop) {
			current = MathUtils.clamp(current, 0, n - 1);
		} else if (current < 0 || current >= n) {
			// Wrapping current and position together keeps the slide going the same way.
			int wrap = current < 0 ? n : -n;
			// With 5 pages, stepping forward from 4 gives 5, which wraps to 0, while a position
			// near 4 becomes near −1. The slide from −1 up to 0 then keeps moving forward.
			current += wrap;
			position += wrap;
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!touching) {
			// Moves at most 5 pages per second toward current and lands exactly on it without
			// overshooting; at 60 fps a step is about 0.083.
			float step = speed * delta;
			position = Math.abs(current - position) <= step ? current : position + Math.signum(current - position) * step;
		}
		// Runs even while touching, so the dragged position shows at once.
		layout();
	}

	private void layout() {
		int n = pages.size;
		for (int i = 0; i < n; i++) {
			float d = i - position;
			if (loop) {
				// The nearest copy of the page, so the last page sits beside the first.
				d = ((d % n) + n) % n;
				// With 5 pages at position 0, page 4 has d = 4, which stays 4 after the modulo
				// and, being over 2.5, becomes −1. That puts it one page left of the first page.
				if (d > n / 2f)
					d -= n;
			}
			// Offset 0 is the visible slot at the roller's left edge.
			pages.get(i).setX(d * pageWidth);
		}
	}

	/** Pages outside the bounds must not take touches. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? super.hit(x, y, touchable) : null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!clip) {
			super.draw(batch, parentAlpha);
			return;
		}
		// The clip rectangle is in the roller's own coordinates. The first flush keeps sprites
		// batched by earlier actors out of the clip, and the second draws the children before
		// clipEnd.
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
