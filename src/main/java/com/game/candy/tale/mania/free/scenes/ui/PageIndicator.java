/*
 * Reads the page count and current page from a PageRoller on every draw, so it follows swipes
 * without being told. Dots are squares of size 10 spaced 20 apart, so the row is 20·(n−1)+10 wide
 * and centred on the actor's x. With 3 pages the first dot starts at x − 25.
 */
package com.game.candy.tale.mania.free.scenes.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.candy.tale.mania.free.assets.Assets;

/**
 * A row of dots, one per page of the roller, centred on the actor's x; the current page's dot is
 * opaque, the others faint.
 */
public class PageIndicator extends Actor {

	private static final float size = 10;
	private static final float spacing = 20;
	private static final float faint = 0.35f;

	private final PageRoller roller;

	public PageIndicator(PageRoller roller) {
		this.roller = roller;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		int n = roller.getPageCount();
		// current changes in turn on touch up, not with the sliding position, so the opaque dot
		// jumps at release rather than moving with the slide.
		int current = roller.getCurrent();
		float x = getX() - (spacing * (n - 1) + size) / 2;
		float old = batch.getPackedColor();
		Color c = getColor();
		for (int i = 0; i < n; i++) {
			batch.setColor(c.r, c.g, c.b, c.a * parentAlpha * (i == current ? 1 : faint));
			// The plain white bar region, drawn as a small square.
			batch.draw(Assets.game().findRegion("progress"), x + spacing * i, getY(), size, size);
		}
		batch.setPackedColor(old);
	}

}
