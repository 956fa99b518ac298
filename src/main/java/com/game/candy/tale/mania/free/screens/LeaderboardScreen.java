/*
 * A FrameScreen running a new LeaderboardStage, which it disposes with itself.
 */
package com.game.candy.tale.mania.free.screens;

import com.game.candy.tale.mania.free.scenes.LeaderboardStage;

/**
 * Best Time scores.
 */
public class LeaderboardScreen extends FrameScreen {

	public LeaderboardScreen() {
		super(new LeaderboardStage());
	}
}
