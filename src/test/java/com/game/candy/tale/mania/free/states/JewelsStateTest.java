/*
 * Runs JewelsState against a headless libGDX application whose preferences go to a fresh temporary
 * folder, so each test starts from an empty save. The tests set fields and call startTime, update
 * and win, then reload to check what was persisted: settings, per-level best scores and stars,
 * per-pack star sums, unlocks and the eight-slot Time leaderboard. The last test checks the static
 * Arcade level table and that ArcadeState.setLevel copies a level's type, limits and goals.
 */
package com.game.candy.tale.mania.free.states;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.rules.Rules.Arcade;
import java.io.File;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saved progress, the Time leaderboard, arcade wins and the level table.
 */
public class JewelsStateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HeadlessApplication app;

	@Before
	public void setUp() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Headless preferences live under the user's home: a relative path leads to the temp folder.
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(tmp.getRoot().toPath()).toString();
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		// Loading comes after the application is built because the preferences directory is set in
		// that application's configuration.
		JewelsState.load();
	}

	@After
	public void tearDown() {
		app.exit();
		// Jewels.state is static, so it is cleared to keep one test's state from reaching the
		// next.
		Jewels.state = null;
	}

	private JewelsState reload() {
		// Nulling first makes the result come only from what load rebuilds from the saved file.
		Jewels.state = null;
		JewelsState.load();
		return Jewels.state;
	}

	@Test
	public void stateSavedAndLoadedBack() {
		JewelsState s = Jewels.state;
		assertEquals(1, s.unlocked[0]);
		assertEquals(0, s.unlocked[1]);
		assertTrue(s.sound && s.music && !s.adFree);

		s.adFree = true;
		s.music = false;
		s.guideShown = true;
		s.hyperCount = 3;
		s.hyperCountBought = 2;
		s.stars[99] = 3;
		s.classic.level = 4;
		s.startTime();
		s.time.level = 2;
		s.time.score = 700;
		s.time.levelProgress = 12.5f;
		s.time.totalTime = 83.6f;
		s.update();
		// Levels are 1-based: winning level 5 stores its score and stars at index 4 and unlocks
		// index 5, the next level.
		s.win(5, 1234, 2);

		assertTrue(new File(tmp.getRoot(), "jewels").exists());
		s = reload();
		assertTrue(s.adFree && s.sound && !s.music && s.guideShown);
		assertEquals(3, s.hyperCount);
		assertEquals(2, s.hyperCountBought);
		assertEquals(1, s.unlocked[5]);
		assertEquals(1234, s.scores[4]);
		assertEquals(2, s.stars[4]);
		assertEquals(3, s.stars[99]);
		// Pack sums are derived from stars in packs of 20 levels: pack 0 gets level 5's 2 stars,
		// and pack 4 gets the 3 set directly on stars[99].
		assertEquals(2, s.pack_stars[0]);
		assertEquals(3, s.pack_stars[4]);
		assertEquals(4, s.classic.level);
		assertEquals(2, s.time.level);
		assertEquals(700, s.time.score);
		assertEquals(12.5f, s.time.levelProgress, 0);
		assertEquals(83.6f, s.time.totalTime, 0);
		// The single Time game fills slot 0 only; unused slots stay null.
		assertEquals(700, s.getLeaderboard(Rules.Mode.Time)[0].score);
		assertNull(s.getLeaderboard(Rules.Mode.Time)[1]);
	}

	@Test
	public void leaderboardKeepsEightBestFirst() {
		JewelsState s = Jewels.state;
		// Each game is updated twice; if the second update added the score again the board would
		// hold repeats such as 900, 900.
		for (int score : new int[] { 300, 900, 100, 500, 800, 200, 700, 400, 600 }) {
			s.startTime();
			s.time.score = score;
			s.update();
			s.update();
		}

		// Nine scores for eight slots: the lowest, 100, drops, leaving 900 down to 200 in
		// descending order after the reload.
		JewelsState.Record[] board = reload().getLeaderboard(Rules.Mode.Time);
		assertEquals(8, board.length);
		for (int i = 0; i < 8; i++)
			assertEquals(900 - 100 * i, board[i].score);
	}

	@Test
	public void winKeepsBestAndUnlocksNext() {
		JewelsState s = Jewels.state;
		s.win(1, 500, 2);
		s.win(1, 300, 1);
		s.win(2, 800, 3);
		s.win(21, 100, 1);
		// A later, lower win on level 1 keeps the best score 500 and 2 stars; pack 0 then sums
		// level 1's 2 and level 2's 3 stars to 5.
		assertEquals(500, s.scores[0]);
		assertEquals(2, s.stars[0]);
		assertEquals(5, s.pack_stars[0]);
		assertEquals(1, s.pack_stars[1]);
		// Winning levels 2 and 21 unlocks indexes 2 and 21, while index 3 stays locked because
		// level 3 was never won.
		assertEquals(1, s.unlocked[2]);
		assertEquals(1, s.unlocked[21]);
		assertEquals(0, s.unlocked[3]);
	}

	@Test
	public void levelTable() {
		// toLevel(pack, n) maps to (pack - 1) * 20 + n with 20 levels a pack: (2, 1) gives 21 and
		// (5, 20) gives 100.
		assertEquals(1, Arcade.toLevel(1, 1));
		assertEquals(21, Arcade.toLevel(2, 1));
		assertEquals(100, Arcade.toLevel(5, 20));
		assertEquals(20, Arcade.PackLevels(3));
		assertEquals(Arcade.LimitType.Moves, Arcade.Type.MovesScore.limit);
		assertEquals(Arcade.LimitType.Moves, Arcade.Type.MovesFlip.limit);
		assertEquals(Arcade.LimitType.Moves, Arcade.Type.MovesObject.limit);
		assertEquals(Arcade.LimitType.Time, Arcade.Type.TimeFlip.limit);
		assertEquals(Arcade.Type.MovesScore, Arcade.level(1).type);
		assertEquals(Arcade.Type.MovesObject, Arcade.level(10).type);
		assertNotEquals('.', Arcade.level(10).layout[0].charAt(2));
		for (int level = 1; level <= 100; level++) {
			Arcade.Level l = Arcade.level(level);
			assertEquals(8, l.layout.length);
			for (String row : l.layout)
				assertTrue(level + ": " + row, row.matches("[.o123p]{8}"));
			boolean flip = l.type == Arcade.Type.MovesFlip || l.type == Arcade.Type.TimeFlip;
			// Digits 1 to 3 must appear in a level's layout exactly when its type is a flip type.
			assertEquals("bricks of " + level, flip, String.join("", l.layout).matches(".*[123].*"));
			assertTrue(l.limit > 0 && l.star2 < l.star3);
		}

		// ArcadeState keeps static fields; level 8 is a Time level, so its remaining time starts
		// at the full limit.
		ArcadeState.setLevel(8);
		assertEquals(Arcade.Type.TimeFlip, ArcadeState.type);
		assertEquals(Arcade.level(8).limit, ArcadeState.limitTime);
		assertEquals(ArcadeState.limitTime, ArcadeState.remainingTime, 0);
		ArcadeState.setLevel(10);
		assertEquals(Arcade.level(10).goal1, ArcadeState.goalObject1);
		assertEquals(Arcade.level(10).limit, ArcadeState.limitMoves);
	}
}
