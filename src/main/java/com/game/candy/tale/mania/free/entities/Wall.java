/*
 * Decides which swaps a level's walls forbid, by first requiring the two cells to be orthogonal
 * neighbours and then scanning the wall list.
 */
package com.game.candy.tale.mania.free.entities;

/**
 * The level's walls, each {ua, va, ub, vb} between two neighbouring cells. They stop swaps only.
 */
public class Wall
{
	int[][] walls = {};

	/** False unless the cells are neighbours with no wall between them. */
	public boolean allow(int ua, int va, int ub, int vb)
	{
		if (Math.abs(ua - ub) + Math.abs(va - vb) != 1)
			return false;
		for (int[] w : walls)
		{
			// A wall matches in either order, so {1,2,1,3} blocks a swap from 1,3 to 1,2 as well.
			if (w[0] == ua && w[1] == va && w[2] == ub && w[3] == vb || w[0] == ub && w[1] == vb && w[2] == ua && w[3] == va)
				return false;
		}
		return true;
	}
}
