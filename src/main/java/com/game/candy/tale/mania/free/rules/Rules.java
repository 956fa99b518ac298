/*
 * Holds the mode list, the Time score target, and the Arcade level table. The table is read from
 * levels.txt on first access, kept in a static array indexed by level minus one, and grouped into
 * packs of 20.
 */
package com.game.candy.tale.mania.free.rules;

import com.badlogic.gdx.Gdx;

/**
 * Game modes and the numbers of their levels.
 */
public class Rules {

	public enum Mode {
		Classic, Arcade, Time
	}

	public static class Time {

		/**
		 * Score target of a Time level: 1000, 2500, 4500... Points are multiplied by the level,
		 * so this grows faster than linearly for each level to ask a little more than the last.
		 */
		public static int levelScore(int level) {
			return 250 * level * (level + 3);
		}
	}

	public static class Arcade {

		public enum LimitType {
			Moves, Time
		}

		public enum Type {
			MovesScore(LimitType.Moves), MovesFlip(LimitType.Moves), MovesObject(LimitType.Moves), TimeFlip(LimitType.Time);

			public final LimitType limit;

			Type(LimitType limit) {
				this.limit = limit;
			}
		}

		/**
		 * One level of levels.txt. limit is moves or seconds by type.limit; goal1 is the score of
		 * a MovesScore level, goal1 and goal2 the objects 14 and 15 of a MovesObject level.
		 * layout[0] is the top row; walls hold {ua, va, ub, vb}.
		 */
		public static class Level {
			public Type type;
			public int limit;
			public int goal1;
			public int goal2;
			public int star2;
			public int star3;
			public int crackerCascade;
			public String[] layout;
			public int[][] walls;
		}

		private static final int PACK_LEVELS = 20;

		private static Level[] levels;

		/**
		 * packLevel is 1-based, and so is the result.
		 */
		public static int toLevel(int pack, int packLevel) {
			// For example, pack 2, level 3 gives 20 + 3 = 23.
			return (pack - 1) * PACK_LEVELS + packLevel;
		}

		/**
		 * Every pack has the same size, and the pack argument is not used.
		 */
		public static int PackLevels(int pack) {
			return PACK_LEVELS;
		}

		public static Type getLevelType(int level) {
			return level(level).type;
		}

		public static Level level(int level) {
			// The file is read once, on the first call; later calls reuse the array. Valid levels
			// run from 1 to 100, and a level number missing from the file gives null.
			if (levels == null)
				levels = load();
			return levels[level - 1];
		}

		/**
		 * Each level is a header line "level type limit goal1 goal2 star2 star3 crackerCascade
		 * [ua,va,ub,vb ...]" and then its 8 layout rows. Blank and '#' lines sit between levels.
		 */
		private static Level[] load() {
			String[] lines = Gdx.files.internal("levels.txt").readString().split("\n");
			Level[] result = new Level[5 * PACK_LEVELS];
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i].trim();
				if (line.isEmpty() || line.charAt(0) == '#')
					continue;

				String[] f = line.split("\\s+");
				Level level = new Level();
				// valueOf throws for an unknown type name and parseInt for a bad number, so one
				// bad header stops the whole load.
				level.type = Type.valueOf(f[1]);
				level.limit = Integer.parseInt(f[2]);
				level.goal1 = Integer.parseInt(f[3]);
				level.goal2 = Integer.parseInt(f[4]);
				level.star2 = Integer.parseInt(f[5]);
				level.star3 = Integer.parseInt(f[6]);
				level.crackerCascade = Integer.parseInt(f[7]);
				// Fields after the eighth are walls; a header with exactly eight fields gets an
				// empty wall array.
				level.walls = new int[f.length - 8][4];
				for (int w = 0; w < level.walls.length; w++) {
					String[] uv = f[8 + w].split(",");
					for (int k = 0; k < 4; k++)
						level.walls[w][k] = Integer.parseInt(uv[k]);
				}
				level.layout = new String[8];
				for (int row = 0; row < 8; row++)
					level.layout[row] = lines[++i].trim();
				// Stored by the level number in the header, not by its position in the file; a
				// number above 100 does not fit the array.
				result[Integer.parseInt(f[0]) - 1] = level;
			}
			return result;
		}
	}
}
