/*
 * Queues the listed sound and music files on the Assets manager and plays them from it, keeping a
 * single looping music track. playMusic picks the track and refresh keeps its play or pause state
 * in step with Jewels.state.music. dispose forgets the track once the manager has freed it.
 */
package com.game.candy.tale.mania.free.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.game.candy.tale.mania.free.Jewels;

/**
 * Sound id N is sounds/sN.wav and music id N is music/mN.wav. Jewels.state.sound and
 * Jewels.state.music switch them off and on.
 */
public class Audios {
	/**
	 * Only these ids are queued, so an id passed to playSound that is missing here makes
	 * manager.get fail.
	 */
	private static final int[] sounds = { 16, 17, 18, 19, 20, 32, 33, 34, 35, 36, 37, 38, 45, 53, 54, 56, 57, 64, 65, 66, 67, 68 };
	private static final int[] musics = { 0, 4 };

	private static Music music;
	/**
	 * Whether the music was last told to play; refresh compares it with the switch so that play
	 * and pause are called only when the switch changes.
	 */
	private static boolean playing;

	/**
	 * Called from Assets.loadAll, after Assets.init has created the shared manager.
	 */
	static void load() {
		for (int id : sounds) {
			Assets.manager.load(sound(id), Sound.class);
		}
		for (int id : musics) {
			Assets.manager.load(music(id), Music.class);
		}
	}

	private static String sound(int id) {
		return "sounds/s" + id + ".wav";
	}

	private static String music(int id) {
		return "music/m" + id + ".wav";
	}

	public static void playSound(int id) {
		if (Jewels.state.sound) {
			Assets.manager.get(sound(id), Sound.class).play();
		}
	}

	/** Loops music id; asking for the music already chosen leaves it running. */
	public static void playMusic(int id) {
		Music next = Assets.manager.get(music(id), Music.class);
		// The manager hands out the same Music object for a file each time, so identity tells a
		// repeated request apart.
		if (next != music) {
			if (music != null) {
				music.stop();
			}
			music = next;
			music.setLooping(true);
			// Resetting playing makes refresh start the new track at once when music is on; when
			// music is off, the track waits until it is switched on.
			playing = false;
			refresh();
		}
	}

	/** Called every frame: the music pauses while switched off and goes on when switched on. */
	public static void refresh() {
		if (music != null && playing != Jewels.state.music) {
			playing = Jewels.state.music;
			if (playing) {
				music.play();
			} else {
				music.pause();
			}
		}
	}

	/** The manager has disposed the music; a later playMusic starts afresh. */
	static void dispose() {
		music = null;
	}
}
