/*
 * Drives the game through the base class's input helpers and checks which screen or stage is
 * current after each step. The help test swipes the page roller and reads which page-indicator dot
 * is drawn at full alpha. The settings test toggles sound and music from the pause menu, restarts
 * and reloads to see that the choices were saved. The leaderboard test seeds eight Time records,
 * plays a game to a mid-table score and checks where it was inserted and what fell off.
 */
package com.game.candy.tale.mania.free.screens;

import static com.game.candy.tale.mania.free.scenes.TimePlayTest.shown;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.game.candy.tale.mania.free.GameTestBase;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.PauseStage;
import com.game.candy.tale.mania.free.scenes.SettingsStage;
import com.game.candy.tale.mania.free.scenes.ui.PageRoller;
import com.game.candy.tale.mania.free.states.JewelsState;
import com.game.candy.tale.mania.free.utils.IntDate;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/** Help, Settings and the leaderboard, each left by back to where it was opened. */
public class FrameScreensTest extends GameTestBase {

	/** The dot drawn opaque. */
	private int indicated() {
		Batch batch = mock(Batch.class);
		shown("PageIndicator").get(0).draw(batch, 1);
		ArgumentCaptor<Float> alpha = ArgumentCaptor.forClass(Float.class);
		// The indicator is expected to set one colour per dot, four dots for four help pages, so
		// times(4) fails if the page count changes; the index of the alpha equal to 1 is the
		// current page, or -1 if no dot is opaque.
		verify(batch, times(4)).setColor(anyFloat(), anyFloat(), anyFloat(), alpha.capture());
		return alpha.getAllValues().indexOf(1f);
	}

	@Test
	public void helpPagesTurnBySwiping() {
		load();
		tapButton(17);
		assertEquals(game.getHelpScreen(), game.getScreen());
		PageRoller roller = (PageRoller) shown("PageRoller").get(0);
		// Each leftward drag turns one page and pages are 0-based, so the fourth swipe must stop
		// at the last page: page 4 gives min(4, 3) = 3.
		for (int page = 1; page <= 4; page++) {
			drag(400, 360, 100, 360);
			assertEquals(Math.min(page, 3), roller.getCurrent());
		}
		// A rightward drag goes back one page, 3 to 2, and the indicator must follow the roller.
		drag(100, 360, 400, 360);
		assertEquals(2, roller.getCurrent());
		assertEquals(2, indicated());
		back();
		assertEquals(game.getMainMenuScreen(), game.getScreen());
	}

	@Test
	public void soundAndMusicKeptAfterRestart() {
		load();
		Jewels.state.guideShown = true;
		tapButton(1);
		tapButton(GameStage.ID_PAUSE);
		tapButton(PauseStage.ID_SETTINGS);
		assertEquals(game.getSettingsScreen(), game.getScreen());
		// Sound is tapped once and ends off; music is tapped twice and ends on again, so a lost
		// second tap would show.
		tapButton(SettingsStage.ID_SOUND);
		tapButton(SettingsStage.ID_MUSIC);
		tapButton(SettingsStage.ID_MUSIC);
		back();
		assertEquals(game.getGameScreen(), game.getScreen());
		assertTrue(game.getGameScreen().getCurrentStage() instanceof PauseStage);
		// The values are read only after a fresh start and load, so they must have survived the
		// restart.
		start();
		load();
		assertFalse(Jewels.state.sound);
		assertTrue(Jewels.state.music);
	}

	@Test
	public void leaderboardShowsTheBestEightWithTheNewestGame() {
		load();
		Jewels.state.guideShown = true;
		// The test writes into the returned array and later reads the same array, so the game must
		// update it in place.
		JewelsState.Record[] records = Jewels.state.getLeaderboard(Rules.Mode.Time);
		for (int i = 0; i < 8; i++)
			records[i] = new JewelsState.Record(20200110 + i, 800 - 100 * i);
		tapButton(1);
		Jewels.state.time.score = 450;
		tapButton(GameStage.ID_PAUSE);
		tapButton(PauseStage.ID_MENU);
		tapButton(1);
		tapButton(GameStage.ID_PAUSE);
		tapButton(PauseStage.ID_LEADERBOARD);
		assertEquals(game.getLeaderboardScreen(), game.getScreen());
		// 450 falls between 500 and 400, so it lands at index 4, the rows below shift down one and
		// the old lowest, 100, drops off.
		int[] scores = { 800, 700, 600, 500, 450, 400, 300, 200 };
		for (int i = 0; i < 8; i++)
			assertEquals(scores[i], records[i].score);
		assertEquals(IntDate.today(), records[4].date);
		// Index 3 still holds the seeded 500 dated 20200110 + 3, so the rows above the new score
		// did not move.
		assertEquals(20200113, records[3].date);
		back();
		assertTrue(game.getGameScreen().getCurrentStage() instanceof PauseStage);
	}
}
