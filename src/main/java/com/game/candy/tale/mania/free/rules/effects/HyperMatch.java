/*
 * Carries out a hyper gem. It picks one colour, either from the partner or at random among
 * unmatched coloured gems, then clears every gem of that colour through Linear.clear, so any
 * specials among them fire too.
 */
package com.game.candy.tale.mania.free.rules.effects;

import com.badlogic.gdx.math.MathUtils;
import com.game.candy.tale.mania.free.entities.Board;
import com.game.candy.tale.mania.free.entities.Gem;

/**
 * Hyper gem: clears every gem of the other gem's colour.
 */
class HyperMatch
{
	/**
	 * Without a coloured other gem (none, or a hyper), a colour on the board is picked at random.
	 * Effects leaves a swap's own gems to this trigger: the hyper goes, and a colourless partner too.
	 */
	public static void trigger(Gem hyper, Gem other, boolean onSwap)
	{
		Board board = hyper.board();
		// Colours 0 to 6 are ordinary; 7 stands for none here, so a null partner takes the random
		// path.
		int color = other != null ? other.color() : 7;
		if (onSwap)
		{
			spend(hyper);
			if (color > 6)
				spend(other);
		}
		// The n-th coloured gem takes over with chance 1 in n, so every gem is equally likely.
		if (color > 6)
			for (int u = 0, n = 0; u < 8; u++)
				for (int v = 0; v < 8; v++)
				{
					Gem gem = board.cell(u, v).gem();
					if (gem != null && !gem.isMatched() && gem.color() < 7 && MathUtils.random(n++) == 0)
						color = gem.color();
				}
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
			{
				Gem gem = board.cell(u, v).gem();
				// If no coloured gem is left, color stays 7 and nothing is cleared.
				if (gem != null && color < 7 && gem.color() == color)
					Linear.clear(gem, hyper);
			}
	}

	private static void spend(Gem gem)
	{
		gem.setMatched(true);
		gem.split(0.3f, -1);
		gem.cell().match(0);
	}
}
