/*
 * Plays the board of a live game screen and checks matching, refill, special gems, bricks, falling
 * objects, match shapes and reshuffling. Each test seeds MathUtils.random, waits for a settled
 * board and recolours it with lay so that only the intended swap matches. It then drags that swap
 * and steps until the board is still. Cells are (u, v): u the column, v the row counted from the
 * bottom, each 60 pixels square.
 */
package com.game.candy.tale.mania.free.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.game.candy.tale.mania.free.GameTestBase;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.states.ArcadeState;
import com.game.candy.tale.mania.free.states.JewelsState;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The board's jobs and rules, played by dragging on the game stage as a player does. */
public class BoardTest extends GameTestBase {

	/** Row 3 reads 2 3 2 2 6 and (4, 4) is a 2: dragging it down makes three 2s in a row. */
	private static final String[] RUN = { "", "", "", "", "..22" };

	private Board board;

	/** A Time game from the main menu (level 0), or an Arcade level as the level list starts it. */
	private void play(int level) {
		load();
		Jewels.state.guideShown = true;
		// A fixed seed makes the board and its refills the same on every run.
		MathUtils.random.setSeed(1);
		if (level == 0) {
			// The main menu's Time button.
			tapButton(1);
		} else {
			game.getGameScreen().showGameStage();
			game.showGameScreen();
			ArcadeState.setLevel(level);
			GameStage.get().start(Rules.Mode.Arcade, true);
		}
		board = GameStage.get().getBoard();
		settle();
	}

	private void until(BooleanSupplier done) {
		// Gives up after 500 frames, 10 s of game time, and then fails on the condition.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			step(FRAME);
		assertTrue(done.getAsBoolean());
	}

	private void settle() {
		until(() -> board.isStable() && GameStage.get().isInputEnabled());
	}

	/**
	 * Colours the gems from rows of digits, top row first. Elsewhere a gem gets (u + 3v) % 7, a
	 * pattern in which no swap can match. Objects stay.
	 */
	private void lay(String... rows) {
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++) {
				Gem gem = board.cell(u, v).gem();
				// rows[7 - v] puts the last given row at v = 8 - rows.length; with RUN's five
				// rows, "..22" lands on row v = 3.
				String row = 7 - v < rows.length ? rows[7 - v] : "";
				// Empty cells and objects are left alone; every other gem becomes plain, type 0.
				if (gem != null && !gem.isObject()) {
					gem.type = 0;
					// Pattern example: (4, 3) gets (4 + 9) % 7 = 6 and (4, 4) gets 16 % 7 = 2.
					gem.color = u < row.length() && row.charAt(u) != '.' ? row.charAt(u) - '0' : (u + 3 * v) % 7;
				}
			}
	}

	/** Drags the gem of (u, v) onto its neighbour, through the stage's touch handling. */
	private void swap(int u, int v, int du, int dv) {
		// Cell (u, v) is centred at stage (60u + 30, 200 + 60v), so the board's bottom-left is at
		// stage (0, 170).
		drag(60 * u + 30, 200 + 60 * v, 60 * (u + du) + 30, 200 + 60 * (v + dv));
	}

	@Test
	public void matchingSwapClearsScoresAndRefillsByGravity() {
		play(0);
		lay(RUN);
		// Once (4, 4) drops into (4, 3), row 3 reads 2 2 2 from u = 2 to 4; these are those three
		// gems.
		List<Gem> run = Arrays.asList(board.cell(2, 3).gem(), board.cell(3, 3).gem(), board.cell(4, 4).gem());
		// (3, 4) stands over a cleared cell, so gravity moves it one row down.
		Gem above = board.cell(3, 4).gem();
		swap(4, 4, 0, -1);
		until(board::isStable);
		for (Gem gem : run)
			assertNull(gem.getParent());
		assertTrue(Jewels.state.getScore() > 0);
		assertSame(above, board.cell(3, 3).gem());
		for (int i = 0; i < 64; i++)
			assertSame(board, board.cell(i / 8, i % 8).gem().getParent());
		assertEquals(64, board.getChildren().size);
	}

	@Test
	public void swapWithoutMatchSwapsBack() {
		play(0);
		lay(RUN);
		Gem a = board.cell(5, 5).gem(), b = board.cell(6, 5).gem();
		swap(5, 5, 1, 0);
		step(1);
		assertSame(a, board.cell(5, 5).gem());
		assertSame(b, board.cell(6, 5).gem());
		// After the swap back each gem sits at x = 60u again: 300 and 360.
		assertEquals(300, a.getX(), 0);
		assertEquals(360, b.getX(), 0);
		assertEquals(0, Jewels.state.getScore());
	}

	/**
	 * A clock (8), flame (1), lightning (2 row, 3 column) or cracker (9) matched at (3, 3), and a
	 * hyper (4) there swapped with a 1: exactly its area is cleared, judged by the cells the gems
	 * hold when it strikes; the clock adds a fifth of the level's target to the progress bar instead.
	 */
	@Test
	public void specialGemsClearTheirArea() {
		play(0);
		JewelsState.Time time = Jewels.state.time;
		for (int type : new int[] { 8, 1, 2, 3, 9, 4 }) {
			settle();
			lay(RUN);
			Gem special = board.cell(3, 3).gem();
			special.type = type;
			List<Gem> run = Arrays.asList(board.cell(2, 3).gem(), special, board.cell(4, 4).gem());
			// The board is copied first, so gems removed by the strike are still checked.
			Array<Actor> gems = new Array<>(board.getChildren());
			// Progress follows the score and drains levelScore(1) / 60 a second of play; else only a clock adds.
			float bonus = time.levelProgress - time.score + time.totalTime * 1000 / 60;
			// The hyper is set off by swapping it with (3, 4), which the pattern colours (3 + 12)
			// % 7 = 1.
			if (type == 4)
				swap(3, 3, 0, 1);
			else
				swap(4, 4, 0, -1);
			until(special::isMatched);
			step(0.2f);
			for (Actor actor : gems) {
				Gem gem = (Gem) actor;
				int u = gem.u(), v = gem.v();
				boolean hit = type == 4 ? gem == special || gem.color == 1
						: run.contains(gem) || type == 1 && (u == 3 || v == 3) || type == 2 && v == 3
						|| type == 3 && u == 3 || type == 9 && Math.abs(u - 3) <= 1 && Math.abs(v - 3) <= 1;
				assertEquals(type + " at " + u + "," + v, hit, gem.isMatched());
			}
			if (type == 8) {
				step(0.8f);
				// levelScore(1) works out to 1000 here, so a fifth is 200; the tolerance is 1
				// point.
				assertEquals(200, time.levelProgress - time.score + time.totalTime * 1000 / 60 - bonus, 1);
			}
		}
	}

	@Test
	public void matchedGemsTakeAPlyOffTheirBricks() {
		play(3);
		lay(RUN);
		swap(4, 4, 0, -1);
		until(() -> ArcadeState.currentFlip > 0);
		step(0.1f);
		// Row 3 loses its ply at u = 2 to 4, where the run was, and u = 5 keeps one; so does (4,
		// 4), which the matched gem had left.
		for (int u = 2; u <= 5; u++)
			assertEquals(u == 5 ? 1 : 0, board.cell(u, 3).plies);
		assertEquals(1, board.cell(4, 4).plies);
		assertEquals(3, ArcadeState.currentFlip);
	}

	/** Level 10 puts object 14 at (2, 7); a lightning clearing column 2 under it brings it down. */
	@Test
	public void objectReachingTheBottomCounts() {
		play(10);
		Gem object = board.cell(2, 7).gem();
		lay(RUN);
		// A column lightning at (2, 3) clears column 2 under the object when the run matches.
		board.cell(2, 3).gem().type = 3;
		swap(4, 4, 0, -1);
		until(() -> ArcadeState.fellObject1 == 1);
		// The object reaches the bottom row and is removed there as matched; only the first
		// object's counter rises.
		assertSame(object, board.cell(2, 0).gem());
		assertTrue(object.isMatched());
		assertEquals(0, ArcadeState.fellObject2);
	}

	/**
	 * Three in a row or column clear; an L leaves a flame at its corner, four a lightning along
	 * them, five a hyper.
	 */
	@Test
	public void matchShapesLeaveSpecialGems() {
		play(0);
		lay("00000123", "12345654", "11112356", "23456501", "45444132", "36015612", "30125402", "33365012");
		// One frame lets the board find every run on the laid board, with no swap.
		step(FRAME);
		made(0, 2, 3, 1, 0, 3);
		made(0, 4, 0, 0, 1, 3);
		// A row and a column of 3s meet at (0, 0), forming an L whose flame stays at the corner.
		made(1, 0, 0, 1, 0, 3);
		made(1, 0, 0, 0, 1, 3);
		assertEquals(1, board.cell(0, 0).gem().type);
		// Four 1s across row 5 leave a row lightning, four 2s up column 7 a column lightning, and
		// five 0s across row 7 a hyper.
		made(2, 0, 5, 1, 0, 4);
		made(3, 7, 0, 0, 1, 4);
		made(4, 0, 7, 1, 0, 5);
	}

	/** The n gems from (u, v) along (du, dv) are matched but for one new gem of the type (none for 0). */
	private void made(int type, int u, int v, int du, int dv, int n) {
		int made = 0;
		for (int i = 0; i < n; i++) {
			Gem gem = board.cell(u + du * i, v + dv * i).gem();
			if (gem.isMatched())
				continue;
			assertEquals(type, gem.type);
			made++;
		}
		assertEquals(type == 0 ? 0 : 1, made);
	}

	@Test
	public void noPossibleSwapShowsNoMoreMatchesThenReshuffles() {
		play(0);
		// With no rows given the whole board takes the pattern, which offers no swap.
		lay();
		assertNull(board.findSwap());
		step(FRAME);
		Actor banner = null;
		for (Actor actor : GameStage.get().getActors())
			if (actor.getClass().getSimpleName().equals("NoMoreMatches"))
				banner = actor;
		assertNotNull(banner);
		// Input returns once the banner is gone and the board has been reshuffled into one with a
		// swap.
		until(GameStage.get()::isInputEnabled);
		assertNull(banner.getParent());
		assertNotNull(board.findSwap());
	}
}
