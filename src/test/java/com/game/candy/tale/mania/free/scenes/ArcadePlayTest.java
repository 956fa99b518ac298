/*
 * Plays each Arcade level type from the main menu through the pack and the level list. Each test
 * then forces the level's goal by setting ArcadeState fields and checks the win overlay, the saved
 * stars and score, and that the next level unlocks. A last test runs out of moves and follows the
 * lose overlay into the store while spying on billing.
 */
package com.game.candy.tale.mania.free.scenes;

import static com.game.candy.tale.mania.free.scenes.TimePlayTest.aSwap;
import static com.game.candy.tale.mania.free.scenes.TimePlayTest.at;
import static com.game.candy.tale.mania.free.scenes.TimePlayTest.shown;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.game.candy.tale.mania.free.Doodle;
import com.game.candy.tale.mania.free.GameTestBase;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.StrtActivity;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.scenes.arcade.ArcadeLevelButton;
import com.game.candy.tale.mania.free.states.ArcadeState;
import com.game.candy.tale.mania.free.util.IabHelper;

import org.junit.Test;

/** An Arcade level of each type, from the level list to a win, and a loss that opens the store. */
public class ArcadePlayTest extends GameTestBase {

	/**
	 * The stage on top of the game screen, which changes as overlays open.
	 */
	private Stage top() {
		return game.getGameScreen().getCurrentStage();
	}

	private ArcadeLevelButton button(int level) {
		for (Actor button : shown("ArcadeLevelButton"))
			if (((ArcadeLevelButton) button).getLevel() == level)
				return (ArcadeLevelButton) button;
		return null;
	}

	private void tap(Actor actor) {
		Vector2 p = at(actor);
		tap(p.x, p.y);
	}

	/** Menu, Arcade, pack 1, this level (scrolled to if low in the list), past Ready Go. */
	private void play(int level, Rules.Arcade.Type type) {
		load();
		Jewels.state.guideShown = true;
		// Levels are numbered from 1, so index level - 1 unlocks this one.
		Jewels.state.unlocked[level - 1] = 1;
		tapButton(2);
		tap(shown("ArcadePackButton").get(0));
		// Levels past 6 lie below the visible list; dragging upward by 200 stage pixels scrolls
		// them into view.
		if (level > 6)
			drag(240, 300, 240, 500);
		tap(button(level));
		// 2.6 s covers the level opening and Ready Go.
		step(2.6f);
		assertTrue(top() instanceof GameStage);
		assertEquals(level, ArcadeState.level);
		assertEquals(type, ArcadeState.type);
		assertTrue(GameStage.get().isInputEnabled());
	}

	/** Steps until the overlay is up: the board settles first, in a time that varies. */
	private void until(Class<?> overlay) {
		for (int i = 0; i < 500 && !overlay.isInstance(top()); i++)
			step(FRAME);
		assertTrue(overlay.isInstance(top()));
	}

	/** Level complete, the win overlay, then the menu: the next level is open in the list. */
	private void won(int level, int stars) {
		until(WinStage.class);
		assertEquals(stars, Jewels.state.stars[level - 1]);
		assertEquals(ArcadeState.score, Jewels.state.scores[level - 1]);
		tapButton(WinStage.ID_MENU);
		assertEquals(game.getArcadeScreen(), game.getScreen());
		// button() searches the level list, which holds the input again after Menu.
		assertTrue(button(level + 1).isUnlocked());
	}

	@Test
	public void movesScoreWin() {
		play(1, Rules.Arcade.Type.MovesScore);
		// Setting the score directly to 1200 is enough for a 2-star win.
		ArcadeState.score = 1200;
		won(1, 2);
	}

	@Test
	public void movesFlipWin() {
		play(3, Rules.Arcade.Type.MovesFlip);
		assertEquals(16, ArcadeState.goalFlip);
		ArcadeState.currentFlip = 16;
		won(3, 1);
	}

	@Test
	public void movesObjectWin() {
		play(6, Rules.Arcade.Type.MovesObject);
		// One of each object is asked; an object on a bottom cell counts as fallen.
		ArcadeState.fellObject2 = 1;
		// Turning the bottom-left gem into object 14 makes it count as the first object fallen.
		GameStage.get().getBoard().cell(0, 0).gem().setType(14);
		step(0.1f);
		assertEquals(1, ArcadeState.fellObject1);
		won(6, 1);
	}

	@Test
	public void timeFlipWin() {
		play(8, Rules.Arcade.Type.TimeFlip);
		step(1);
		assertEquals(88.9f, ArcadeState.remainingTime, 0.1f);
		ArcadeState.currentFlip = ArcadeState.goalFlip;
		won(8, 1);
	}

	@Test
	public void outOfMovesLosesAndAddDiamondsOpensTheStore() {
		play(1, Rules.Arcade.Type.MovesScore);
		float[] s = aSwap();
		drag(s[0], s[1], s[2], s[3]);
		step(0.5f);
		// The swap counted as one move; setting moves to the limit ends the level as lost.
		assertEquals(1, ArcadeState.moves);
		ArcadeState.moves = ArcadeState.limitMoves;
		until(LoseStage.class);
		tapButton(LoseStage.ID_ADD_DIAMONDS);
		assertTrue(top() instanceof StoreStage);
		// The billing stand-in answers unpaid.
		IabHelper billing = StrtActivity.mHelper = spy(StrtActivity.mHelper);
		tapButton(Doodle.SKU_HYPER_499);
		step(0.1f);
		// The purchase flow was asked for "hyper_499"; the other arguments may be anything.
		verify(billing).launchPurchaseFlow(any(), eq("hyper_499"), anyInt(), any(), any());
		assertEquals(0, Jewels.state.hyperCount);
		// Back from the store returns to the lose overlay.
		back();
		assertTrue(top() instanceof LoseStage);
	}
}
