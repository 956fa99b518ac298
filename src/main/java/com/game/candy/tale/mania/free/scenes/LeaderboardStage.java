/*
 * Shows the Time-mode leaderboard inside the frame stage as eight numbered rows. On every frame
 * LeaderboardPage reads the records from Jewels.state again and draws the rank, date and score
 * with Numbers, so changes to the records appear without rebuilding the stage.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Numbers;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.states.JewelsState;
import com.game.candy.tale.mania.free.utils.IntDate;
import com.game.candy.tale.mania.free.utils.StringUtils;

public class LeaderboardStage extends AbstractFrameStage {

	public LeaderboardStage() {
		setBackgroundImage(5);
		addContent(new LeaderboardPage(Rules.Mode.Time));
	}
	
	@Override
	protected String getName() {
		return "leaderboard";
	}
	
	private static class LeaderboardPage extends Actor {
		
		private final Rules.Mode mode;
		private final com.badlogic.gdx.utils.StringBuilder textBuffer;
		
		public LeaderboardPage(Rules.Mode mode) {
			this.mode = mode;
			this.textBuffer = new com.badlogic.gdx.utils.StringBuilder(10);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			JewelsState.Record[] leaderboard = Jewels.state.getLeaderboard(mode);
			
			// There are always eight rows, so the records array must hold at least eight entries.
			// Rows step down 50 units from the top: row 0 is at getY() + 407 and row 7 at getY() +
			// 57.
			for (int i = 0; i < 8; i++) {
				float x = getX();
				float y = getY() + 472 - 15 - 50 * (i + 1);
				
				// rank
				String rankString = StringUtils.toString(i + 1);
				Numbers.draw(batch, rankString, x + 32, y + 7, 36, Numbers.Align.Center);
				
				// A null record leaves the row showing only its rank.
				if (leaderboard[i] != null) {
					// date
					CharSequence dateString = dateString(leaderboard[i].date);
					Numbers.draw(batch, dateString, x + 85, y + 14, 22);
					
					// score
					String scoreString = StringUtils.toString(leaderboard[i].score);
					Numbers.draw(batch, scoreString, x + 373, y + 14, 22, Numbers.Align.Right);
				}
			}
		}
		
		/**
		 * Builds month/day/year in one reused buffer so that draw allocates nothing. The returned
		 * sequence is that buffer, so the next call overwrites it and it must be drawn before
		 * then.
		 */
		private CharSequence dateString(int date) {
			int y = IntDate.year(date);
			// The month from IntDate is incremented before display, so a month value of 2 prints
			// as 3.
			int m = IntDate.month(date) + 1;
			int d = IntDate.day(date);
			
			com.badlogic.gdx.utils.StringBuilder textBuffer = this.textBuffer;
			textBuffer.setLength(0);
			
			textBuffer
			.append(StringUtils.toString(m))
			.append('/')
			.append(StringUtils.toString(d))
			.append('/')
			.append(StringUtils.toString(y));
			
			return textBuffer;
		}
		
	}
	
}
