/*
 * Plays Time mode from the main menu and checks levelling up, losing on an empty bar, the pause
 * menu, the hyper button and the guide on first play. It also holds static helpers that
 * ArcadePlayTest reuses: shown finds visible actors by simple class name on the input stage, at
 * gives an actor's centre in stage coordinates, and aSwap turns a swap the board finds into stage
 * points for drag.
 */
package com.game.candy.tale.mania.free.scenes;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.game.candy.tale.mania.free.GameTestBase;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.entities.Gem;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.states.JewelsState;
import com.game.candy.tale.mania.free.utils.IntDate;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Time mode from the menu, and what runs over any round: pause, hyper, the guide. */
public class TimePlayTest extends GameTestBase {

	/** The visible actors, of the class with this simple name, on the stage that has the input. */
	public static List<Actor> shown(String name) {
		List<Actor> found = new ArrayList<Actor>();
		collect(((Stage) Gdx.input.getInputProcessor()).getRoot(), name, found);
		return found;
	}

	/**
	 * A hidden actor hides its children too, so the walk stops at invisible groups.
	 */
	private static void collect(Actor actor, String name, List<Actor> found) {
		if (actor.isVisible() && actor.getClass().getSimpleName().equals(name))
			found.add(actor);
		if (actor.isVisible() && actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				collect(child, name, found);
	}

	public static Vector2 at(Actor actor) {
		return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
	}

	/** From and to, on the stage, of a swap the board offers. */
	public static float[] aSwap() {
		int[] s = GameStage.get().getBoard().findSwap();
		// findSwap gives the from and to cells as u, v, u, v; each becomes its cell centre, 60u +
		// 30 by 200 + 60v.
		return new float[] { 60 * s[0] + 30, 200 + 60 * s[1], 60 * s[2] + 30, 200 + 60 * s[3] };
	}

	private Stage top() {
		return game.getGameScreen().getCurrentStage();
	}

	/** From the menu to the end of Ready Go; the guide has a test of its own. */
	private void startTime() {
		load();
		Jewels.state.guideShown = true;
		tapButton(1);
		step(2.2f);
	}

	@Test
	public void timeFromMenuLevelsUpByPlay() {
		startTime();
		assertEquals(game.getGameScreen(), game.getScreen());
		assertTrue(top() instanceof GameStage);
		// Progress sits 10 short of the first level's score, so any match levels up.
		Jewels.state.time.levelProgress = Rules.Time.levelScore(1) - 10;
		float[] s = aSwap();
		drag(s[0], s[1], s[2], s[3]);
		step(0.4f);
		assertTrue(Jewels.state.time.score > 0);
		assertEquals(1, shown("LevelUp").size());
		// Input is off while the level-up banner plays; 1.5 s later level 2 has begun.
		assertFalse(GameStage.get().isInputEnabled());
		step(1.5f);
		assertEquals(2, Jewels.state.getLevel());
		assertTrue(GameStage.get().isInputEnabled());
	}

	@Test
	public void emptyBarLosesWithTimeAndScoreOnTheLeaderboard() {
		startTime();
		Jewels.state.time.score = 1234;
		step(1);
		// A bar of 1 empties within 0.1 s and shows OutOfTime; the lose overlay follows 2.5 s
		// later.
		Jewels.state.time.levelProgress = 1;
		step(0.1f);
		assertEquals(1, shown("OutOfTime").size());
		step(2.5f);
		assertTrue(top() instanceof LoseStage);
		assertEquals(1, shown("TimeActor").size());
		assertEquals(1, shown("ScoreActor").size());
		assertEquals(1.06f, Jewels.state.time.totalTime, 0.05f);
		assertEquals(1234, Jewels.state.getScore());
		// The lost game's score heads the Time leaderboard, dated today as an IntDate.
		JewelsState.Record record = Jewels.state.getLeaderboard(Rules.Mode.Time)[0];
		assertEquals(1234, record.score);
		assertEquals(IntDate.today(), record.date);
		// Add diamonds is Arcade's: hidden in Time, its place takes no tap.
		tap(240, 30);
		assertTrue(top() instanceof LoseStage);
	}

	@Test
	public void pauseResumeRestartAndMenu() {
		startTime();
		tapButton(GameStage.ID_PAUSE);
		assertTrue(top() instanceof PauseStage);
		tapButton(PauseStage.ID_RESUME);
		assertTrue(top() instanceof GameStage);
		// Back during play opens the pause overlay.
		back();
		assertTrue(top() instanceof PauseStage);
		// At score 0 the game restarts at once, with Ready Go.
		tapButton(PauseStage.ID_RESTART);
		assertTrue(top() instanceof GameStage);
		assertFalse(GameStage.get().isInputEnabled());
		step(2.2f);
		// With a score to lose, restart asks first, and dialog button 0 confirms.
		Jewels.state.time.score = 300;
		tapButton(GameStage.ID_PAUSE);
		tapButton(PauseStage.ID_RESTART);
		assertTrue(top() instanceof PauseStage);
		assertEquals(1, shown("Dialog").size());
		tapButton(0);
		assertTrue(top() instanceof GameStage);
		assertEquals(0, Jewels.state.getScore());
		// The abandoned round's 300 is still saved to the leaderboard.
		assertEquals(300, Jewels.state.getLeaderboard(Rules.Mode.Time)[0].score);
		tapButton(GameStage.ID_PAUSE);
		tapButton(PauseStage.ID_MENU);
		assertEquals(game.getMainMenuScreen(), game.getScreen());
	}

	private int hypers() {
		int n = 0;
		// Counts the visible gems of type 4, the hyper.
		for (Actor gem : shown("Gem"))
			n += ((Gem) gem).type() == 4 ? 1 : 0;
		return n;
	}

	@Test
	public void hyperPutsAHyperGemOnTheBoard() {
		startTime();
		Jewels.state.hyperCount = 1;
		int before = hypers();
		tapButton(GameStage.ID_HYPER);
		// One hyper adds one more hyper gem to the board and spends the count.
		assertEquals(before + 1, hypers());
		assertEquals(0, Jewels.state.hyperCount);
	}

	@Test
	public void guideOnTheFirstGameOnly() {
		// guideShown stays false, as after reset, so the guide opens before play.
		load();
		tapButton(1);
		step(2.2f);
		assertTrue(top() instanceof GuideStage);
		// A tap at the centre closes the guide.
		tap(240, 400);
		assertTrue(top() instanceof GameStage);
		// start() without reset keeps the saved prefs, so the second launch remembers that the
		// guide was seen.
		start();
		load();
		tapButton(1);
		step(2.2f);
		assertTrue(top() instanceof GameStage);
	}
}
