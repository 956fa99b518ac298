/*
 * Tracks a goal of flipping every cell that starts with plies. start marks those cells and stores
 * their count as the target, flipped counts each marked cell once, and update sets the shared
 * ArcadeState achieve flag when the count reaches the target.
 */
package com.game.candy.tale.mania.free.rules.goal;

import com.game.candy.tale.mania.free.entities.Cell;
import com.game.candy.tale.mania.free.entities.Cells;
import com.game.candy.tale.mania.free.states.ArcadeState;

public class FlipGoal
{
	private boolean unflipped[][] = new boolean[8][8];
	private final Cells cells;
	
	public FlipGoal(Cells cells)
	{
		this.cells = cells;
	}
	
	public void start()
	{
		int count = 0;
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
			{
				if (cells.cell(u, v).plies() > 0)
				{
					unflipped[u][v] = true;
					count++;
				}
				else
				{
					unflipped[u][v] = false;
				}
			}
		// If no cell has plies the target is 0, so the first update reports the goal achieved.
		ArcadeState.goalFlip = count;
		ArcadeState.currentFlip = 0;
	}
	
	public void flipped(Cell cell)
	{
		int u = cell.u(), v = cell.v();
		// Clearing the mark means a second flip of the same cell adds nothing.
		if (unflipped[u][v])
		{
			unflipped[u][v] = false;
			ArcadeState.currentFlip++;
		}
	}
	
	public void update(float delta)
	{
		if (ArcadeState.currentFlip >= ArcadeState.goalFlip)
		{
			ArcadeState.achieve = true;
		}
	}
}
