/*
 * Score goal: start needs no setup, and update sets the achieve flag once the arcade score reaches
 * goalScore.
 */
package com.game.candy.tale.mania.free.rules.goal;

import com.game.candy.tale.mania.free.states.ArcadeState;

public class ScoreGoal
{
	public void start()
	{
	}
	
	public void update(float delta)
	{
		if (ArcadeState.score >= ArcadeState.goalScore)
		{
			ArcadeState.achieve = true;
		}
	}
}
