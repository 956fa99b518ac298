/*
 * Owns the 64 cells, made once per board and reused by every level, and converts between cell
 * indices and board-local pixels.
 */
package com.game.candy.tale.mania.free.entities;

import com.badlogic.gdx.math.MathUtils;

/**
 * The 8 by 8 grid of cells. Coordinates are board-local: cell (u, v) spans 60u to 60u + 60 in x,
 * and v = 0 is the bottom row.
 */
public class Cells
{
	private final Cell[][] cells = new Cell[8][8];

	Cells(Board board)
	{
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
				cells[u][v] = new Cell(board, u, v);
	}

	/** True for a cell on the board that the level uses. */
	public boolean hasCell(int u, int v)
	{
		Cell cell = cell(u, v);
		return cell != null && cell.enabled;
	}

	/** Every (u, v) on the board has a cell, used or not; off the board this is null. */
	public Cell cell(int u, int v)
	{
		return u >= 0 && u < 8 && v >= 0 && v < 8 ? cells[u][v] : null;
	}

	public static int u(float x)
	{
		// Rounds down, so x 125 gives 2 and any negative x a negative index, which cell turns into
		// null.
		return MathUtils.floor(x / 60);
	}

	public static int v(float y)
	{
		return MathUtils.floor(y / 60);
	}

	public static float centerX(int u)
	{
		return u * 60 + 30;
	}

	public static float centerY(int v)
	{
		return v * 60 + 30;
	}
}
