/*
 * Clears lines of the board for flames and lightning, and serves HyperMatch through clear(Gem,
 * Gem). Each cleared gem is marked matched first, so a cell crossed by both a row and a column, or
 * reached again by a chain, is cleared and scored only once.
 */
package com.game.candy.tale.mania.free.rules.effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.entities.Board;
import com.game.candy.tale.mania.free.entities.Cell;
import com.game.candy.tale.mania.free.entities.Gem;
import com.game.candy.tale.mania.free.rules.score.Score;

/**
 * Clears whole rows and columns of the board, the lines a flame or lightning has drawn.
 */
class Linear
{
	/** The row and the column through the gem: a flame's cross. */
	public static void action(Gem gem)
	{
		action(gem, gem.u(), gem.v(), 1, 1);
	}

	/**
	 * Rows v to v + a - 1 and columns u to u + b - 1, 0.1 s later, so a swap combo has marked its own
	 * two gems by then and they are not cleared again.
	 */
	public static void action(Gem gem, int u, int v, int a, int b)
	{
		Board board = gem.board();
		board.addAction(Actions.delay(0.1f, Actions.run(() -> {
			// The loop index walks along each line: cell(i, r) covers row r, and cell(c, i) covers
			// column c.
			for (int i = 0; i < 8; i++)
			{
				for (int r = v; r < v + a; r++)
					clear(board.cell(i, r), gem);
				for (int c = u; c < u + b; c++)
					clear(board.cell(c, i), gem);
			}
		})));
	}

	private static void clear(Cell cell, Gem source)
	{
		if (cell != null)
			clear(cell.gem(), source);
	}

	/**
	 * Clears a gem hit by an effect: it scores, its cell is matched, and a special sets off its own
	 * effect 0.1 s later. Objects and gems already matched are left alone.
	 */
	static void clear(Gem gem, Gem source)
	{
		if (gem == null || gem.isMatched() || gem.isObject())
			return;
		// If an effect catches a gem in the middle of another swap, that swap is aborted; a gem in
		// the source's own swap keeps its swap running.
		if (gem.swap != null && gem.swap != source.swap)
			gem.swap.abort();
		gem.setMatched(true);
		gem.split(0.1f, -1);
		gem.cell().match(0);
		Score.quickAddGemScore(gem, Score.bySpecial);
		if (gem.type() != 0)
			gem.trigger(0.1f, source);
	}
}
