/*
 * Holds saved progress and settings plus the running game's mode. load builds a fresh instance
 * from the preferences and installs it as Jewels.state, and save writes Jewels.state back. win and
 * lose both end in save, and update adds a Time game to the leaderboard once before saving.
 * getLevel and getScore pick the Time, Arcade or Classic fields by mode, falling back to Classic
 * when mode is null. Arrays are saved in full and read back up to their own lengths, so a shorter
 * saved string leaves the rest at defaults.
 */
package com.game.candy.tale.mania.free.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.utils.IntDate;

/**
 * Everything kept between runs, saved in the "jewels" preferences. Arrays are stored as
 * comma-separated strings, the leaderboard as date,score pairs.
 */
public class JewelsState {
	/**
	 * These defaults are also the fallbacks load uses for missing keys.
	 */
	public boolean adFree, sound = true, music = true, guideShown;
	public int hyperCount, hyperCountBought;
	/**
	 * One slot per arcade level at index level−1, with unlocked holding 1 for an open level;
	 * pack_stars holds one star sum per pack.
	 */
	public int[] unlocked = new int[100], scores = new int[100], stars = new int[100], pack_stars = new int[5];
	public Classic classic = new Classic();
	public Time time = new Time();

	/** The Time leaderboard, best first; null slots are empty. */
	private final Record[] leaderboard = new Record[8];
	/**
	 * Never written, so always empty; returned for modes without a leaderboard so callers need no
	 * null check.
	 */
	private static final Record[] noLeaderboard = new Record[8];

	/** The running game's mode; null outside a game. Not saved. */
	private Rules.Mode mode;
	/** Set once the running Time game is on the leaderboard, so it is not added twice. */
	private boolean recorded;

	public JewelsState() {
		// Level 1 starts open; win opens the rest one at a time.
		unlocked[0] = 1;
	}

	public static class Classic {
		public int score, level = 1, levelProgress;
	}

	public static class Time {
		public int level = 1, score;
		public float levelProgress, totalTime;
	}

	public static class Record {
		public int date;
		public int score;

		public Record(int date, int score) {
			this.date = date;
			this.score = score;
		}
	}

	public Rules.Mode getMode() {
		return mode;
	}

	public void setMode(Rules.Mode mode) {
		this.mode = mode;
	}

	public boolean isArcadeMode() {
		return mode == Rules.Mode.Arcade;
	}

	public boolean isTimeMode() {
		return mode == Rules.Mode.Time;
	}

	public int getLevel() {
		// A null mode falls through to Classic, as in getScore.
		return mode == Rules.Mode.Time ? time.level : mode == Rules.Mode.Arcade ? ArcadeState.level : classic.level;
	}

	public int getScore() {
		return mode == Rules.Mode.Time ? time.score : mode == Rules.Mode.Arcade ? ArcadeState.score : classic.score;
	}

	/**
	 * A Time game starts half way to the first level's target.
	 */
	public void startTime() {
		time.level = 1;
		time.score = 0;
		// A first-level target of 1000 would start progress at 500.
		time.levelProgress = Rules.Time.levelScore(1) / 2f;
		time.totalTime = 0;
		mode = Rules.Mode.Time;
		// Cleared so this new game can be put on the leaderboard.
		recorded = false;
	}

	/**
	 * Puts a scoring Time game on the leaderboard, once, and saves.
	 */
	public void update() {
		// A zero score is never recorded. The insert point comes after every record with an equal
		// or higher score, so on a tie the older entry stays first.
		if (mode == Rules.Mode.Time && !recorded && time.score > 0) {
			recorded = true;
			int i = 0;
			while (i < leaderboard.length && leaderboard[i] != null && leaderboard[i].score >= time.score)
				i++;
			if (i < leaderboard.length) {
				// Shifts the entries from i down by one and drops the last. Inserting at 2 of 8
				// moves slots 2 to 6 into 3 to 7, losing the old eighth entry. A score below all 8
				// gives i = 8 and is not added, though recorded stays set.
				System.arraycopy(leaderboard, i, leaderboard, i + 1, leaderboard.length - 1 - i);
				leaderboard[i] = new Record(IntDate.today(), time.score);
			}
		}
		// Saves on every call, whether or not anything was recorded.
		save();
	}

	/**
	 * Ends the running game: it is recorded, then its score and progress are cleared.
	 */
	public void lose() {
		// update runs first, so a Time score reaches the leaderboard before it is cleared.
		update();
		if (mode == Rules.Mode.Time) {
			time.score = 0;
			time.levelProgress = 0;
		} else if (mode == Rules.Mode.Arcade) {
			ArcadeState.score = 0;
		} else {
			classic.score = 0;
			classic.levelProgress = 0;
		}
		// Reset so a later Time game can be recorded.
		recorded = false;
	}

	/**
	 * Keeps the level's best score and stars, unlocks the next level and saves. level is 1-based.
	 */
	public void win(int level, int score, int star) {
		// Keeps the best per level, so a weaker replay never lowers the saved score or stars;
		// level must be 1 to 100.
		scores[level - 1] = Math.max(scores[level - 1], score);
		stars[level - 1] = Math.max(stars[level - 1], star);
		// Every pack's sum is rebuilt from the per-level stars, not only the pack of the level
		// just won.
		for (int pack = 1; pack <= pack_stars.length; pack++) {
			int sum = 0;
			for (int i = 1; i <= Rules.Arcade.PackLevels(pack); i++)
				sum += stars[Rules.Arcade.toLevel(pack, i) - 1];
			pack_stars[pack - 1] = sum;
		}
		// Opens level+1, which sits at index level; winning level 100 opens nothing, since there
		// is no slot after it.
		if (level < unlocked.length)
			unlocked[level] = 1;
		save();
	}

	public Record[] getLeaderboard(Rules.Mode mode) {
		return mode == Rules.Mode.Time ? leaderboard : noLeaderboard;
	}

	public static void load() {
		Preferences p = Gdx.app.getPreferences("jewels");
		JewelsState s = new JewelsState();
		s.adFree = p.getBoolean("adFree", s.adFree);
		s.sound = p.getBoolean("sound", s.sound);
		s.music = p.getBoolean("music", s.music);
		s.guideShown = p.getBoolean("guideShown", s.guideShown);
		s.hyperCount = p.getInteger("hyperCount", s.hyperCount);
		s.hyperCountBought = p.getInteger("hyperCountBought", s.hyperCountBought);
		// A missing key reads as an empty string, which read leaves at the defaults.
		read(p.getString("unlocked", ""), s.unlocked);
		read(p.getString("scores", ""), s.scores);
		read(p.getString("stars", ""), s.stars);
		read(p.getString("pack_stars", ""), s.pack_stars);
		s.classic.score = p.getInteger("classic.score", s.classic.score);
		s.classic.level = p.getInteger("classic.level", s.classic.level);
		s.classic.levelProgress = p.getInteger("classic.levelProgress", s.classic.levelProgress);
		s.time.level = p.getInteger("time.level", s.time.level);
		s.time.score = p.getInteger("time.score", s.time.score);
		s.time.levelProgress = p.getFloat("time.levelProgress", s.time.levelProgress);
		s.time.totalTime = p.getFloat("time.totalTime", s.time.totalTime);
		// Saved as date,score pairs in order; n / 2 drops a trailing half pair, so 5 values give 2
		// records.
		int[] pairs = new int[2 * s.leaderboard.length];
		int n = read(p.getString("leaderboard", ""), pairs);
		for (int i = 0; i < n / 2; i++)
			s.leaderboard[i] = new Record(pairs[2 * i], pairs[2 * i + 1]);
		// The fresh instance replaces the old one only once fully read; mode and recorded start at
		// their defaults, since they are never saved.
		Jewels.state = s;
	}

	/**
	 * Static, and reads Jewels.state, so it writes whichever instance load installed.
	 */
	public static void save() {
		JewelsState s = Jewels.state;
		Preferences p = Gdx.app.getPreferences("jewels");
		p.putBoolean("adFree", s.adFree);
		p.putBoolean("sound", s.sound);
		p.putBoolean("music", s.music);
		p.putBoolean("guideShown", s.guideShown);
		p.putInteger("hyperCount", s.hyperCount);
		p.putInteger("hyperCountBought", s.hyperCountBought);
		p.putString("unlocked", join(s.unlocked, s.unlocked.length));
		p.putString("scores", join(s.scores, s.scores.length));
		p.putString("stars", join(s.stars, s.stars.length));
		p.putString("pack_stars", join(s.pack_stars, s.pack_stars.length));
		p.putInteger("classic.score", s.classic.score);
		p.putInteger("classic.level", s.classic.level);
		p.putInteger("classic.levelProgress", s.classic.levelProgress);
		p.putInteger("time.level", s.time.level);
		p.putInteger("time.score", s.time.score);
		p.putFloat("time.levelProgress", s.time.levelProgress);
		p.putFloat("time.totalTime", s.time.totalTime);
		// Only filled slots are written, in their best-first order, so empty slots take no room.
		int[] pairs = new int[2 * s.leaderboard.length];
		int n = 0;
		for (Record record : s.leaderboard) {
			if (record != null) {
				pairs[n++] = record.date;
				pairs[n++] = record.score;
			}
		}
		p.putString("leaderboard", join(pairs, n));
		// libGDX Preferences keeps puts in memory until flush writes them to storage.
		p.flush();
	}

	/**
	 * {1, 0, 2} with n 3 gives "1,0,2"; n 0 gives an empty string.
	 */
	private static String join(int[] values, int n) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (i > 0)
				text.append(',');
			text.append(values[i]);
		}
		return text.toString();
	}

	/**
	 * Fills values from a comma-separated string and returns how many were read.
	 */
	private static int read(String text, int[] values) {
		// An empty string reads nothing, so every value keeps its default.
		if (text.isEmpty())
			return 0;
		String[] parts = text.split(",");
		// Saved values past the array's length are ignored, and a part that is not a number makes
		// parseInt throw NumberFormatException.
		int n = Math.min(parts.length, values.length);
		for (int i = 0; i < n; i++)
			values[i] = Integer.parseInt(parts[i]);
		return n;
	}
}
