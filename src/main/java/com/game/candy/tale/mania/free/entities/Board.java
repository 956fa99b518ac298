/*
 * Runs the match-three board as a scene2d Group whose children are the gems; each frame it first
 * lets them run their actions, then sweeps, falls and matches in that order. Each Cell holds the
 * gem that owns the place. A gem's moving, matched, stay, refs and swap state decides whether it
 * may fall, match, be swapped or be removed. Matches come from per-cell run lengths in both
 * directions; touching runs of one colour are joined by a flood fill, and each group is cleared,
 * scored and may leave a special gem. findSwap and shuffle keep a move available, and required
 * queues special types for the next refill.
 */
package com.game.candy.tale.mania.free.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.rules.effects.Effects;
import com.game.candy.tale.mania.free.rules.score.Score;
import com.game.candy.tale.mania.free.states.ArcadeState;

import java.util.Arrays;

/**
 * The 8 by 8 board of cells, walls and gems, 480 by 480 with the gems as its children. Each frame,
 * after the gems' own actions, it removes spent gems, lets gems fall and refills the columns, then
 * clears the matches among settled gems.
 */
public class Board extends Group
{
	/**
	 * Colours are 0 to 6, since MathUtils.random(COLORS - 1) includes both ends; colorAt treats
	 * anything above 6 as having no colour.
	 */
	private static final int COLORS = 7;
	/** Falls accelerate like the fragments do, in px/s². */
	private static final float GRAVITY = 1920;

	private final Cells cells = new Cells(this);
	private final Wall wall = new Wall();
	private final IntArray required = new IntArray();
	/**
	 * Run lengths per cell, rebuilt by every match: hLen along rows, vLen along columns.
	 */
	private final int[][] hLen = new int[8][8], vLen = new int[8][8];
	/**
	 * Flood-fill marks for the current match pass.
	 */
	private final boolean[][] done = new boolean[8][8];
	private final Array<Cell> group = new Array<Cell>();
	/**
	 * Scratch list of the empty cells in one column, bottom first, used by fall.
	 */
	private final Cell[] empty = new Cell[8];

	public Board()
	{
		setSize(480, 480);
	}

	/** Lays out the Arcade level's cells, plies, props and walls, or a plain full board, and fills it. */
	public void start(boolean arcade)
	{
		clearChildren();
		clearActions();
		// A refill request left over from the last game must not reach the new one.
		required.clear();
		Rules.Arcade.Level level = arcade ? Rules.Arcade.level(ArcadeState.level) : null;
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
			{
				// layout[0] is the top row.
				char c = level == null ? 'o' : level.layout[7 - v].charAt(u);
				Cell cell = cells.cell(u, v);
				cell.enabled = c != '.';
				cell.plies = c >= '1' && c <= '3' ? c - '0' : 0;
				cell.prop = c == 'p' ? 1 : 0;
				// Clears the old link, so an unused cell holds no gem.
				cell.put(null);
				if (cell.enabled)
				{
					// Every used cell gets an ordinary gem with a random colour; shuffle then
					// recolours them so the board opens with no match and with a move available.
					Gem gem = add(0, MathUtils.random(COLORS - 1));
					gem.setPosition(cell.getX(), cell.getY());
					cell.put(gem);
				}
			}
		// Without a level there are no walls, so wall.allow is asked about an empty list.
		wall.walls = level == null ? new int[0][] : level.walls;
		shuffle();
	}

	public Cells getCells()
	{
		return cells;
	}

	public Wall getWall()
	{
		return wall;
	}

	public Cell cell(int u, int v)
	{
		return cells.cell(u, v);
	}

	/** A swap may take the gem of this cell: it is settled and no prop locks it. */
	public static boolean movable(Cell cell)
	{
		// Null-safe, so findSwap can pass the null that cells.cell returns off the board.
		return cell != null && cell.gem() != null && cell.gem().movable() && cell.prop() == 0;
	}

	/** The next new gem of a refill gets this type; requests queue up. */
	public void require(int type)
	{
		// Consumed first in, first out by fall; the queued type gets a random colour.
		required.add(type);
	}

	/** Jolts the settled gems near a blast away from it and back; they hold still meanwhile. */
	public void explode(float x, float y)
	{
		for (Actor actor : getChildren())
		{
			Gem gem = (Gem) actor;
			float dx = gem.getCenterX() - x, dy = gem.getCenterY() - y, d = (float) Math.sqrt(dx * dx + dy * dy);
			// Only settled gems within 150 px move; d > 0 keeps the gem at the blast point out and
			// avoids dividing by zero.
			if (gem.movable() && d > 0 && d < 150)
			{
				// Scales the offset to 8 px away from the blast: a gem 60 px to the right is
				// pushed 8 px right. The 0.2 s stay covers the 0.08 s out and 0.12 s back, so the
				// gem neither falls nor matches while jolted.
				dx *= 8 / d;
				dy *= 8 / d;
				gem.stay(0.2f);
				gem.addAction(Actions.sequence(Actions.moveBy(dx, dy, 0.08f), Actions.moveTo(gem.cell.getX(), gem.cell.getY(), 0.12f)));
			}
		}
	}

	/** Nothing moves, falls, waits to be removed or swaps, and no board action is pending. */
	public boolean isStable()
	{
		// Board actions include the delayed ply and prop flips that Cell.match queues, so pending
		// flips keep the board unstable.
		if (getActions().size > 0)
			return false;
		for (Actor actor : getChildren())
		{
			Gem gem = (Gem) actor;
			if (!gem.movable() || gem.refs > 0 || gem.getActions().size > 0)
				return false;
		}
		return true;
	}

	/** {ua, va, ub, vb} of a swap that would match or set off a special combo, or null. */
	public int[] findSwap()
	{
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
				for (int d = 0; d < 2; d++)
				{
					// d 0 pairs (u, v) with its right neighbour and d 1 with the one above; a
					// neighbour off the board is null and fails movable.
					int ub = u + 1 - d, vb = v + d;
					Cell a = cells.cell(u, v), b = cells.cell(ub, vb);
					if (movable(a) && movable(b) && wall.allow(u, v, ub, vb) && (combo(a.gem(), b.gem()) || matchesAfterSwap(a, b)))
						return new int[] { u, v, ub, vb };
				}
		return null;
	}

	/**
	 * New colours for the ordinary gems, each chosen so it makes no match, until some swap can
	 * match. The tries are capped so a layout with no possible swap cannot hang the game.
	 */
	public void shuffle()
	{
		int tries = 0;
		do
		{
			for (int u = 0; u < 8; u++)
				for (int v = 0; v < 8; v++)
				{
					Gem gem = cells.cell(u, v).gem();
					// Specials keep their colour; only ordinary gems are recoloured.
					if (gem != null && gem.type == 0)
					{
						// runAt checks only this gem's own lines, against neighbours as they
						// stand, including ones not yet recoloured in this pass.
						do
							gem.color = MathUtils.random(COLORS - 1);
						while (runAt(u, v));
					}
				}
		}
		while (findSwap() == null && ++tries < 100);
	}

	/** Turns one settled ordinary gem, picked at random, into a hyper gem. */
	public void hyper()
	{
		Gem pick = null;
		int n = 0;
		for (Actor actor : getChildren())
		{
			Gem gem = (Gem) actor;
			// Reservoir sampling: the n-th candidate, counted from 0, replaces the pick with
			// chance 1/(n+1). With three candidates the first is taken at once, kept with chance
			// 1/2 against the second and 2/3 against the third, so each ends at 1/3.
			if (gem.type == 0 && gem.movable() && MathUtils.random(n++) == 0)
				pick = gem;
		}
		if (pick != null)
			pick.setType(4);
	}

	@Override
	public void act(float delta)
	{
		// Children act first, so landings that clear moving and stay that has run out are seen
		// below. sweep frees cells before fall fills them, and match then finds freshly dropped
		// gems still moving, so key keeps them out of runs until they land.
		super.act(delta);
		sweep();
		fall();
		match();
	}

	private Gem add(int type, int color)
	{
		Gem gem = new Gem(type, color);
		addActor(gem);
		return gem;
	}

	/** Removes matched gems that nothing holds any more, freeing their cells. */
	private void sweep()
	{
		// Walks backwards because remove shrinks the children array.
		for (int i = getChildren().size - 1; i >= 0; i--)
		{
			Gem gem = (Gem) getChildren().get(i);
			if (gem.isMatched() && gem.refs == 0 && gem.stay <= 0)
			{
				// A gem that left a special behind no longer owns its cell.
				if (gem.cell.gem() == gem)
					gem.cell.put(null);
				gem.remove();
			}
		}
	}

	/**
	 * Settled gems fall into the empty cells below them, passing unused cells but never a held gem;
	 * the cells left empty at the top get new gems from above the column's topmost cell.
	 */
	private void fall()
	{
		// Columns start at a random one, so requested gems do not always enter at the left.
		for (int i = 0, s = MathUtils.random(7); i < 8; i++)
		{
			// head is the index in empty of the lowest cell a gem above may still fall into; n
			// counts the empty cells found so far; top ends one above the column's highest used
			// cell.
			int u = (i + s) % 8, head = 0, n = 0, top = 0;
			for (int v = 0; v < 8; v++)
			{
				Cell cell = cells.cell(u, v);
				// Unused cells are skipped, so gems fall past them.
				if (!cell.enabled)
					continue;
				top = v + 1;
				Gem gem = cell.gem();
				if (gem == null)
				{
					empty[n++] = cell;
				}
				else if (!gem.movable())
				{
					// A gem that is held stays put, and head = n stops anything above it from
					// falling into the cells below it.
					head = n;
				}
				else if (head < n)
				{
					// Example: v 0 empty and v 1 a settled gem. The gem drops into v 0, v 1
					// becomes the next empty cell, and the refill below sends one new gem into v
					// 1.
					cell.put(null);
					drop(gem, empty[head++]);
					empty[n++] = cell;
				}
			}
			for (int k = 0; head < n; k++)
			{
				// Requested types are used in order; new gems start at rows top, top + 1 and so
				// on, above the column, and fall into the remaining empty cells from the lowest
				// up.
				Gem gem = add(required.size > 0 ? required.removeIndex(0) : 0, MathUtils.random(COLORS - 1));
				gem.setPosition(u * 60, (top + k) * 60);
				drop(gem, empty[head++]);
			}
		}
	}

	private void drop(Gem gem, Cell cell)
	{
		// The gem owns its target cell from the start of the fall, so no other gem drops into it.
		cell.put(gem);
		gem.setMoving(true);
		// Free-fall time from the height to fall: two cells (120 px) take sqrt(240 / 1920) = about
		// 0.35 s, and pow2In makes the fall speed up.
		float time = (float) Math.sqrt(2 * (gem.getY() - cell.getY()) / GRAVITY);
		gem.addAction(Actions.sequence(Actions.moveTo(cell.getX(), cell.getY(), time, Interpolation.pow2In),
				Actions.run(() -> gem.setMoving(false))));
	}

	/** Finds the runs of three or more and clears each group of runs that touch. */
	private void match()
	{
		runs(hLen, 1, 0);
		runs(vLen, 0, 1);
		for (boolean[] column : done)
			Arrays.fill(column, false);
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
				if (!done[u][v] && (hLen[u][v] > 0 || vLen[u][v] > 0))
				{
					group.clear();
					collect(u, v);
					clear(group);
				}
	}

	/** Each cell of a run of three or more along (du, dv) gets the run's length, other cells 0. */
	private void runs(int[][] len, int du, int dv)
	{
		for (int a = 0; a < 8; a++)
			for (int b = 0, n; b < 8; b += n)
			{
				// a picks the row (du 1) or column (dv 1) and b walks along it; a cell that cannot
				// match (key -1) makes a run of 1 and gets 0.
				int u = du * b + dv * a, v = dv * b + du * a, c = key(u, v);
				n = 1;
				while (c >= 0 && b + n < 8 && key(u + du * n, v + dv * n) == c)
					n++;
				for (int i = 0; i < n; i++)
					len[u + du * i][v + dv * i] = c >= 0 && n >= 3 ? n : 0;
			}
	}

	/**
	 * Depth-first fill; with 64 cells the recursion stays shallow.
	 */
	private void collect(int u, int v)
	{
		done[u][v] = true;
		group.add(cells.cell(u, v));
		for (int d = -1; d <= 1; d += 2)
		{
			// Horizontal neighbours are joined through hLen and vertical ones through vLen, so two
			// runs touching only side by side stay apart.
			if (linked(u, v, u + d, v, hLen))
				collect(u + d, v);
			if (linked(u, v, u, v + d, vLen))
				collect(u, v + d);
		}
	}

	/** Neighbours belong to one group when both lie in runs along their shared direction, in one colour. */
	private boolean linked(int u, int v, int nu, int nv, int[][] len)
	{
		return cells.cell(nu, nv) != null && !done[nu][nv] && len[u][v] > 0 && len[nu][nv] > 0 && key(nu, nv) == key(u, v);
	}

	/**
	 * Clears a group and scores it. Five in a line leave a hyper, a crossing a flame, four in a line
	 * a lightning along it. The new gem takes the place of the swapped gem, else of the crossing,
	 * else of the middle.
	 */
	private void clear(Array<Cell> group)
	{
		// The group's cells all came from key, so color is 0 to 6 and never the colourless 7.
		int n = group.size, color = group.first().gem().color(), kind = 0, score = Score.ofMatch(n);
		float cu = 0, cv = 0, best = -100;
		boolean swap = false;
		for (Cell cell : group)
		{
			int h = hLen[cell.u()][cell.v()], w = vLen[cell.u()][cell.v()];
			// Kind is the highest found over the group: 3 for any run of 5 or more, 2 for a cell
			// in both a row and a column run, 1 for a run of exactly 4, else 0.
			kind = Math.max(kind, h >= 5 || w >= 5 ? 3 : h > 0 && w > 0 ? 2 : h == 4 || w == 4 ? 1 : 0);
			// cu and cv end as the group's mean cell.
			cu += cell.u() / (float) n;
			cv += cell.v() / (float) n;
			swap |= cell.gem().isSwapped();
		}
		Cell at = null;
		for (Cell cell : group)
		{
			Gem gem = cell.gem();
			// A swapped gem outranks a crossing, which outranks distance from the centre. In a row
			// of 4 at u 2 to 5, the centre is 3.5, so u 3 and u 4 tie at -0.5 and the strict >
			// keeps u 3.
			float rank = (gem.isSwapped() ? 100 : 0) + (hLen[cell.u()][cell.v()] > 0 && vLen[cell.u()][cell.v()] > 0 ? 10 : 0)
					- Math.abs(cell.u() - cu) - Math.abs(cell.v() - cv);
			// Only an ordinary gem can give way to a special; in a group with none, at stays null
			// and no special is made.
			if (gem.type == 0 && rank > best)
			{
				best = rank;
				at = cell;
			}
			score += Score.ofGem(gem);
			gem.setMatched(true);
			// Nine fragments; the gem stays on the board, invisible, until its refs and stay are
			// done.
			gem.split(0, -1);
			if (gem.type != 0)
				gem.trigger(0, null);
			cell.match(0);
		}
		// A new gem, so the swapped gem itself still counts as matched when its swap checks.
		if (kind > 0 && at != null)
		{
			// Kind 3 makes a hyper and kind 2 a flame; kind 1 makes lightning along the run, type
			// 2 for a row and type 3 for a column.
			Gem gem = add(kind == 3 ? 4 : kind == 2 ? 1 : hLen[at.u()][at.v()] > 0 ? 2 : 3, color);
			gem.setPosition(at.getX(), at.getY());
			at.put(gem);
		}
		// The popup appears at the group's centre in board pixels: cell u gives 60u + 30.
		Score.addScore(score + Score.quickAddMatch(n, swap), cu * 60 + 30, cv * 60 + 30, color);
	}

	/** The colour of a settled gem that can match here, or -1. */
	private int key(int u, int v)
	{
		Gem gem = cells.cell(u, v).gem();
		// Falling or staying gems never start or extend a run.
		return gem == null || gem.isMoving() || gem.stay > 0 ? -1 : colorAt(u, v);
	}

	private int colorAt(int u, int v)
	{
		Cell cell = cells.cell(u, v);
		Gem gem = cell == null ? null : cell.gem();
		// Null-safe off the board, so count stops at the edges. Matched and colourless gems
		// (hyper, objects) never join a run.
		return gem == null || gem.isMatched() || gem.color() > 6 ? -1 : gem.color();
	}

	/** True when the gem at (u, v) is part of three or more of its colour in a row or column. */
	private boolean runAt(int u, int v)
	{
		int c = colorAt(u, v);
		// Three in a line need two more of the colour across both sides: one to the left and one
		// to the right is enough.
		return c >= 0 && (count(u, v, 1, 0, c) + count(u, v, -1, 0, c) >= 2 || count(u, v, 0, 1, c) + count(u, v, 0, -1, c) >= 2);
	}

	private int count(int u, int v, int du, int dv, int c)
	{
		int n = 0;
		while (colorAt(u += du, v += dv) == c)
			n++;
		return n;
	}

	private static boolean combo(Gem a, Gem b)
	{
		// An object in the swap rules out a combo, whatever Effects would say.
		return !a.isObject() && !b.isObject() && Effects.triggerableOnSwap(a, b);
	}

	private boolean matchesAfterSwap(Cell a, Cell b)
	{
		Gem ga = a.gem(), gb = b.gem();
		// put also rewrites each gem's cell link, so the restore below links both gems back;
		// moving and staying are ignored, as the swap is only a test.
		a.put(gb);
		b.put(ga);
		boolean match = runAt(a.u(), a.v()) || runAt(b.u(), b.v());
		a.put(ga);
		b.put(gb);
		return match;
	}

	/** Cells, bricks (fainter with fewer plies) and props under the gems, walls over them, clipped to the board. */
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Draws batched so far are flushed so that the clip, which applies from here, does not cut
		// them.
		batch.flush();
		if (!clipBegin())
			return;
		TextureAtlas atlas = Assets.game();
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
			{
				Cell cell = cells.cell(u, v);
				if (!cell.enabled)
					continue;
				float x = getX() + cell.getX(), y = getY() + cell.getY();
				batch.setColor(1, 1, 1, parentAlpha);
				batch.draw(atlas.findRegion("cell"), x, y);
				if (cell.prop > 0)
					batch.draw(atlas.findRegion("prop"), x, y);
				if (cell.plies > 0)
				{
					// A brick's alpha follows its plies: full at 3, a third at 1.
					batch.setColor(1, 1, 1, parentAlpha * cell.plies / 3f);
					batch.draw(atlas.findRegion("brick"), x, y);
				}
			}
		// The gems are drawn over cells, props and bricks, but under the walls.
		super.draw(batch, parentAlpha);
		TextureRegion bar = atlas.findRegion("progress");
		batch.setColor(0.3f, 0.2f, 0.1f, parentAlpha);
		for (int[] w : wall.walls)
		{
			// A wall lies on the edge the two cells share.
			float x = getX() + Math.max(w[0], w[2]) * 60, y = getY() + Math.max(w[1], w[3]) * 60;
			if (w[0] != w[2])
				batch.draw(bar, x - 3, y, 6, 60);
			else
				batch.draw(bar, x, y - 3, 60, 6);
		}
		batch.setColor(Color.WHITE);
		// The walls are flushed while the clip is still on, so they are clipped to the board too.
		batch.flush();
		clipEnd();
	}
}
