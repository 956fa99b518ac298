/*
 * Mask that darkens the whole 480x800 screen except chosen rectangles. setVisibleRects rebuilds a
 * list of mask rectangles by cutting each visible rectangle out of the full-screen one, and draw
 * masks every rectangle left in that list.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class AdvancedMask extends Mask
{
	private Array<Rectangle> maskRects = new Array<Rectangle>(false, 16);
	
	public AdvancedMask()
	{
		super();
	}
	
	public AdvancedMask(float opacity)
	{
		super(opacity);
	}

	/**
	 * Each call discards earlier cuts and starts again from the full screen; visible rectangles
	 * may overlap one another.
	 */
	public void setVisibleRects(Rectangle[] rects)
	{
		maskRects.clear();
		maskRects.add(new Rectangle(0, 0, 480, 800));
		
		Array<Rectangle> newMaskRects = new Array<Rectangle>();
		
		// cut every visible rect out of the mask, splitting overlapped mask rects into the remaining parts
		for (Rectangle rect : rects)
		{
			for (int i = 0, n = maskRects.size; i < n; i++)
			{
				Rectangle maskRect = maskRects.get(i);
				
				float sx = maskRect.x, sy = maskRect.y, sw = maskRect.width, sh = maskRect.height;
				float sx2 = sx + sw, sy2 = sy + sh;
				
				float rx = rect.x, ry = rect.y, rw = rect.width, rh = rect.height;
				float rx2 = rx + rw, ry2 = ry + rh;
				
				// Strict comparisons mean rectangles that only share an edge are left whole.
				if (sx < rx2 && rx < sx2 && sy < ry2 && ry < sy2)
				{
					// Stepping i and n back keeps the scan on the next rectangle after removal.
					maskRects.removeIndex(i);
					i--;
					n--;
					
					// The visible rectangle is first clamped to the mask rectangle; what remains
					// becomes full-width strips below and above plus side pieces within the
					// clamped band.
					if (rx < sx) // left
					{
						rx = sx;
						rw = rx2 - rx;
					}
					if (rx2 > sx2) // right
					{
						rx2 = sx2;
						rw = rx2 - rx;
					}
					if (ry < sy) // bottom
					{
						ry = sy;
						rh = ry2 - ry;
					}
					if (ry2 > sy2) // top
					{
						ry2 = sy2;
						rh = ry2 - ry;
					}
					// E.g. a full-screen mask cut by (100, 200, 50, 60) leaves (0, 0, 480, 200),
					// (0, 260, 480, 540), (0, 200, 100, 60) and (150, 200, 330, 60).
					if (ry > sy)
						newMaskRects.add(new Rectangle(sx, sy, sw, ry - sy));
					if (ry2 < sy2)
						newMaskRects.add(new Rectangle(sx, ry2, sw, sy2 - ry2));
					if (rx > sx)
						newMaskRects.add(new Rectangle(sx, ry, rx - sx, rh));
					if (rx2 < sx2)
						newMaskRects.add(new Rectangle(rx2, ry, sx2 - rx2, rh));
				}
			}
			// New pieces join only after the scan, so a rectangle is never tested against its own
			// leftovers.
			maskRects.addAll(newMaskRects);
			newMaskRects.clear();
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		begin(batch, parentAlpha);
		
		for (Rectangle r : maskRects)
			mask(r.x, r.y, r.width, r.height);
		
		end(batch);
	}
}
