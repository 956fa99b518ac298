/*
 * Runs a lightning gem: it shows a fading bolt and schedules the line clear through Linear. Bolts
 * come from a libGDX pool and are handed back by FreeAction once the fade ends, so one Bolt may
 * serve many strikes.
 */
package com.game.candy.tale.mania.free.rules.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.entities.Cells;
import com.game.candy.tale.mania.free.entities.Gem;
import com.game.candy.tale.mania.free.graphics.GraphicsUtils;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.actions.FreeAction;

/**
 * Lightning gem: type 2 clears its row, type 3 its column.
 */
class Lightning
{
	public static void trigger(Gem gem)
	{
		boolean row = gem.type() == 2;
		effect(gem.u(), gem.v(), row);
		Audios.playSound(53);
		// For a row, a = 1 and b = 0 clear row v only; for a column, a = 0 and b = 1 clear column
		// u only.
		Linear.action(gem, gem.u(), gem.v(), row ? 1 : 0, row ? 0 : 1);
	}

	/**
	 * A bolt along row v when the flag is true, else along column u. Combos pass true for two gems
	 * sharing u, whose block in Linear spans their two rows.
	 */
	public static void effect(int u, int v, boolean row)
	{
		Bolt bolt = Pools.obtain(Bolt.class);
		// The bar is 16 pixels thick, centred on the line, and spans the board's 480 pixels in
		// board coordinates, since the effect layers share the board's origin.
		if (row)
			bolt.setBounds(0, Cells.centerY(v) - 8, 480, 16);
		else
			bolt.setBounds(Cells.centerX(u) - 8, 0, 16, 480);
		// The colour is set on every obtain, because reset() restores nothing and a reused bolt
		// would keep the alpha its last fade left.
		bolt.getColor().set(0.6f, 0.9f, 1, 1);
		bolt.addAction(Actions.sequence(Actions.fadeOut(0.4f), FreeAction.free()));
		GameStage.get().addEffect(bolt, 1);
	}

	/** A pale blue bar that fades out, stretched from the plain white progress region. */
	private static class Bolt extends Actor implements Pool.Poolable
	{
		@Override
		public void reset()
		{
		}

		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			GraphicsUtils.pushColor(batch);
			Color c = getColor();
			batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
			batch.draw(Assets.game().findRegion("progress"), getX(), getY(), getWidth(), getHeight());
			GraphicsUtils.popColor(batch);
		}
	}
}
