/*
 * Holds the current arcade level's goals and progress in static fields shared by the game code.
 * setLevel loads a level's goals from Rules and zeroes every counter. Play then advances the
 * counters, and stars turns the final state into a rating. Goals outside the level's type stay 0.
 */
package com.game.candy.tale.mania.free.states;

import com.game.candy.tale.mania.free.rules.Rules;

/**
 * The running arcade level: its goals from Rules and the counters the goals advance.
 */
public class ArcadeState {
	public static int level;
	public static Rules.Arcade.Type type;
	public static int limitMoves, limitTime, goalScore, goalFlip, currentFlip;
	public static int goalObject1, goalObject2, fellObject1, fellObject2, crackerCascade;
	public static int score;
	/** Moves used so far. */
	public static int moves;
	public static float remainingTime;
	public static boolean end, achieve;

	/**
	 * Goals that do not belong to the level's type are 0. goalFlip is counted by FlipGoal.start.
	 */
	public static void setLevel(int level) {
		Rules.Arcade.Level data = Rules.Arcade.level(level);
		ArcadeState.level = level;
		type = data.type;
		// The level's single limit goes to moves or to time by its type, and the other is 0.
		boolean byMoves = type.limit == Rules.Arcade.LimitType.Moves;
		limitMoves = byMoves ? data.limit : 0;
		limitTime = byMoves ? 0 : data.limit;
		goalScore = type == Rules.Arcade.Type.MovesScore ? data.goal1 : 0;
		goalObject1 = type == Rules.Arcade.Type.MovesObject ? data.goal1 : 0;
		goalObject2 = type == Rules.Arcade.Type.MovesObject ? data.goal2 : 0;
		crackerCascade = data.crackerCascade;
		goalFlip = currentFlip = fellObject1 = fellObject2 = score = moves = 0;
		// The countdown starts full; it is 0 on move-limited levels.
		remainingTime = limitTime;
		end = achieve = false;
	}

	/**
	 * One star for reaching the goal, one more for each score threshold of the level.
	 */
	public static int stars() {
		// A level not achieved earns no stars whatever its score. Achieved with a score at star2
		// but below star3 gives 2.
		if (!achieve)
			return 0;
		Rules.Arcade.Level data = Rules.Arcade.level(level);
		return 1 + (score >= data.star2 ? 1 : 0) + (score >= data.star3 ? 1 : 0);
	}
}
