/*
 * Holds one board place's state and turns matches into delayed changes to it. put keeps the link
 * between cell and gem in both directions. match queues flip among the board's own actions, so
 * Board.isStable waits for it. flip then breaks a prop and scores it, or else takes off a ply and
 * reports the cell to GameStage when the last one goes.
 */
package com.game.candy.tale.mania.free.entities;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.rules.score.Score;
import com.game.candy.tale.mania.free.scenes.GameStage;

/**
 * One place on the board: whether the level uses it, its plies (bricks) and prop (a lock that keeps
 * its gem from being swapped), and the gem it holds.
 */
public class Cell
{
	private final Board board;
	private final int u, v;
	boolean enabled;
	/**
	 * Set by Board.start: plies 0 to 3 and prop 0 or 1.
	 */
	int plies, prop;
	private Gem gem;

	Cell(Board board, int u, int v)
	{
		this.board = board;
		this.u = u;
		this.v = v;
	}

	public int u()
	{
		return u;
	}

	public int v()
	{
		return v;
	}

	public boolean enabled()
	{
		return enabled;
	}

	public int plies()
	{
		return plies;
	}

	public int prop()
	{
		return prop;
	}

	/** May be null while the cell waits for a falling gem. */
	public Gem gem()
	{
		return gem;
	}

	public void put(Gem gem)
	{
		// Putting null leaves the old gem's cell link as it was, so a removed or falling gem still
		// knows the cell it came from.
		this.gem = gem;
		if (gem != null)
			gem.cell = this;
	}

	public float getX()
	{
		// Board-local pixels: cell 2 starts at x 120.
		return u * 60;
	}

	public float getY()
	{
		return v * 60;
	}

	/**
	 * A match here, after delay seconds: a prop breaks first; otherwise one ply comes off, and the
	 * last one flips the cell for the goal.
	 */
	public void match(float delay)
	{
		board.addAction(Actions.delay(delay, Actions.run(this::flip)));
	}

	private void flip()
	{
		// A prop takes the whole match, so plies under it stay until the next one.
		if (prop == 1)
		{
			prop = 0;
			Score.addScore(Score.breakProps, Cells.centerX(u), Cells.centerY(v), 7);
		}
		else if (plies > 0 && --plies == 0)
		{
			// Plies 2 become 1 at one match and 0 at the next, which reports the cell; a cell with
			// no plies is not reported.
			GameStage.get().flipped(this);
		}
	}
}
