/*
 * Static scoring and match bookkeeping for all modes. Point values for gems and matches become
 * final scores, multiplied by the level outside arcade mode, and are added to the active mode's
 * totals. During a frame addMatch and addGem only accumulate counts in the f_ fields; update folds
 * them into the cascade, combo and gem counters, may ask the board for a special gem, and then
 * clears them, so it must run once per frame after matches are reported. reset clears every
 * counter.
 */
package com.game.candy.tale.mania.free.rules.score;

import com.badlogic.gdx.math.MathUtils;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.entities.Gem;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.effects.CascadeEffect;
import com.game.candy.tale.mania.free.scenes.effects.ComboEffect;
import com.game.candy.tale.mania.free.scenes.effects.ScoreEffect;
import com.game.candy.tale.mania.free.states.ArcadeState;

public class Score
{
	public static final int bySpecial = 20;
	public static final int breakProps = 50;
	public static final int lightningStroke = 20;
	
	/**
	 * Gem types 1 to 4 and 9 carry bonus points; every other type scores 0.
	 */
	public static int ofGem(Gem gem)
	{
		switch (gem.type())
		{
		case 1:
			return 300;
		case 2:
		case 3:
			return 200;
		case 4:
			return 1000;
		case 9:
			return 100;
		}
		return 0;
	}
	
	/**
	 * Three or fewer gems give 50, exactly four give 100, five or more give 200.
	 */
	public static int ofMatch(int nGems)
	{
		if (nGems <= 3)
			return 50;
		if (nGems == 4)
			return 100;
		return 200;
	}
	
	@Deprecated
	public static int ofCascade(int n)
	{
		// n = 2 maps to cascadeScore[0] = 50 and n = 8 to 500; below 2 gives 0 and from 9 up a
		// flat 500.
		return n < 2 ? 0 : n < 9 ? cascadeScore[n - 2] : 500;
	}
	
	@Deprecated
	public static int ofCombo(int n)
	{
		// Same table shifted by one: n = 3 gives 50, n = 9 gives 500, below 3 gives 0.
		return n < 3 ? 0 : n < 10 ? cascadeScore[n - 3] : 500;
	}
	
	private static int finalScore(int originalScore)
	{
		// Outside arcade mode a 100-point score at level 3 becomes 300.
		return !Jewels.state.isArcadeMode() ? originalScore * Jewels.state.getLevel() : originalScore;
	}
	
	public static void addScore(int score)
	{
		addFinalScore(finalScore(score));
	}
	
	public static void addScore(int score, float x, float y, int color)
	{
		score = finalScore(score);
		
		addFinalScore(score);
		ScoreEffect.create(score, x, y, color);
	}
	
	private static void addFinalScore(int finalScore)
	{
		// Classic and Time also advance levelProgress; modes not listed here add nothing.
		switch (Jewels.state.getMode())
		{
		case Classic:
			Jewels.state.classic.score += finalScore;
			Jewels.state.classic.levelProgress += finalScore;
			break;
		
		case Arcade:
			ArcadeState.score += finalScore;
			break;
		
		case Time:
			Jewels.state.time.score += finalScore;
			Jewels.state.time.levelProgress += finalScore;
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Counts gathered since the last update: swap matches, automatic matches and gems.
	 */
	private static int f_swapMatch, f_autoMatch, f_gem;
	
	private static int combo, cascade, gem;
	private static float combo_timeout;
	
	// time-limited modes
	private static float clock_gem_timeout;
	
	public static void reset()
	{
		combo = cascade = gem = 0;
		combo_timeout = 0;
		
		f_swapMatch = f_autoMatch = f_gem = 0;
		
		clock_gem_timeout = 0;
	}
	
	public static void update(float delta)
	{
		if (f_autoMatch > 0)
		{
			int lastCascade = cascade;
			cascade += f_autoMatch;
			
			CascadeEffect.create(cascade, lastCascade);
			
			// The cracker gem (9) is requested only on the frame the cascade first crosses
			// crackerCascade; with a threshold of 5, going from 4 to 6 requests it and going from
			// 6 to 7 does not.
			if (Jewels.state.isArcadeMode() && cascade >= ArcadeState.crackerCascade && lastCascade < ArcadeState.crackerCascade)
			{
				GameStage.get().getBoard().require(9);
			}
		}
		if (f_swapMatch > 0)
		{
			// A swap match restarts the cascade at this frame's swap count, replacing the
			// automatic-match total added above.
			cascade = f_swapMatch;
		}
		
		// combo/cascade
		if (f_swapMatch > 0)
		{
			combo++;
			combo_timeout = 0;
			
			ComboEffect.create(combo);
		}
		else
		{
			if (f_autoMatch > 0)
			{
				combo_timeout = 0;
			}
			else if (combo != 0 && GameStage.get().isInputEnabled())
			{
				// The combo timer advances only while input is enabled and no match happened this
				// frame; past 1.8 seconds combo and gem reset to 0.
				combo_timeout += delta;
				if (combo_timeout > comboThreshold)
				{
					combo = gem = 0;
				}
			}
		}
		
		// gem score
		gem += f_gem;
		
		// time-limited modes: clock gem
		if (Jewels.state.isTimeMode() || (Jewels.state.isArcadeMode() && ArcadeState.type.limit == Rules.Arcade.LimitType.Time && !ArcadeState.end))
		{
			if (!(clock_gem_timeout > 0))
			{
				for (int i = 0; i < f_gem; i++)
				{
					// Each gem gathered this frame has a 1 in 100 chance, since random(99) returns
					// 0 to 99; on success one clock gem (8) is requested and a 5-second cooldown
					// starts.
					if (MathUtils.random(99) == 0)
					{
						GameStage.get().getBoard().require(8);
						clock_gem_timeout = 5;
						break;
					}
				}
			}
			else
			{
				clock_gem_timeout -= delta;
			}
		}
		
		f_swapMatch = f_autoMatch = f_gem = 0;
	}
	
	public static void addMatch(int nGems, boolean swap)
	{
		if (swap)
			f_swapMatch++;
		else
			f_autoMatch++;
		f_gem += nGems;
	}
	
	public static void addGem()
	{
		f_gem++;
	}
	
	/**
	 * Preview that counts the swap being scored now, before update increments combo.
	 */
	public static int combo(boolean swap)
	{
		return swap ? combo + 1 : combo;
	}
	
	public static int cascade(boolean swap)
	{
		// Preview of the cascade value update will compute from the pending counts.
		return swap ? f_swapMatch : cascade + f_autoMatch;
	}
	
	/**
	 * Registers the match and returns its cascade plus combo bonus; a swap match with combo 2
	 * gives ofCascade(1) = 0 plus ofCombo(3) = 50.
	 */
	public static int quickAddMatch(int nGems, boolean swap)
	{
		addMatch(nGems, swap);
		return ofCascade(cascade(swap)) + ofCombo(combo(swap));
	}
	
	/**
	 * Counts the gem and shows the score at the gem's center in its color.
	 */
	public static void quickAddGemScore(Gem gem, int extraScore)
	{
		addGem();
		int score = extraScore + ofGem(gem);
		Score.addScore(score, gem.getCenterX(), gem.getCenterY(), gem.color());
	}
	
	private static final float comboThreshold = 1.80f;
	
	/**
	 * Read from index 0 by ofCascade (n - 2) and ofCombo (n - 3); the cap of 500 beyond the table
	 * matches its last entry.
	 */
	private static final int[] cascadeScore = { 50, 100, 150, 200, 300, 400, 500 };
}
