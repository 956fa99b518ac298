/*
 * Owns the one AssetManager through which the atlases, sounds, music and extra textures load, and
 * tears down every asset class together. init must run before anything else here, since all of it
 * goes through manager. loadAll only queues the files, and the loading screen then calls update
 * until it returns true, after which the atlas getters work. dispose frees the manager first, then
 * Audios, Backgrounds and Fonts, and last the registered holders, after which init is needed
 * again.
 */
package com.game.candy.tale.mania.free.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Loads the seven atlases, the sounds and the music through one AssetManager, step by step for the
 * loading screen.
 */
public class Assets {
	/**
	 * PauseStage's mask while its restart dialog is open, and the dialog's own mask. Stacked, they
	 * dim the board about as the pause mask alone does (1 - 0.5 * 0.5 = 0.75), and the pause
	 * buttons behind the dialog by half.
	 */
	public static float maskOpacity2 = 0.5f;

	/**
	 * Each name serves both as the file name before ".atlas" and as the key that one getter below
	 * asks for, so a new atlas needs an entry here and a matching getter.
	 */
	private static final String[] atlases = { "ui", "arcade", "banner", "effect", "game", "gem", "help" };
	/**
	 * Holders stay in this list for good; registering the same holder twice makes dispose call it
	 * twice.
	 */
	private static final Array<AssetUsage> usages = new Array<AssetUsage>();

	/** Shared with Audios, which queues and plays through it. */
	static AssetManager manager;

	public static void init() {
		// A fresh manager has nothing queued; any manager it replaces is not disposed here.
		manager = new AssetManager();
	}

	public static void loadAll() {
		for (String name : atlases) {
			manager.load(name + ".atlas", TextureAtlas.class);
		}
		// Audios queues its files on the same manager, so one update loop waits for sounds and
		// music as well.
		Audios.load();
	}

	/** One loading step; true once everything queued has loaded. */
	public static boolean update() {
		return manager.update();
	}

	/**
	 * libGDX restores the file-backed textures itself after the GL context is lost; queuing
	 * everything again gives the loading screen its wait and costs nothing for what is loaded.
	 */
	public static void reload() {
		loadAll();
	}

	/** Also called before init, so it must cope with nothing loaded. */
	public static void dispose() {
		if (manager != null) {
			manager.dispose();
			manager = null;
		}
		// Audios only forgets its track, because manager.dispose has already freed the music
		// itself.
		Audios.dispose();
		Backgrounds.dispose();
		Fonts.dispose();
		for (AssetUsage usage : usages) {
			usage.disposeAssets();
		}
	}

	/** Loaded at once and owned by the manager, so dispose frees it with the rest. */
	public static Texture newTexture(String fileName) {
		manager.load(fileName, Texture.class);
		// finishLoadingAsset blocks until this file is loaded, so the texture is usable at once,
		// even while the loading screen is still running.
		return manager.finishLoadingAsset(fileName);
	}

	/** Holders register once, in their static initialiser, and stay registered. */
	public static void registerUsage(AssetUsage usage) {
		usages.add(usage);
	}

	/**
	 * Each getter fails inside AssetManager.get if its atlas has not finished loading, so it is
	 * only used once update has returned true.
	 */
	public static TextureAtlas ui() {
		return manager.get("ui.atlas", TextureAtlas.class);
	}

	public static TextureAtlas arcade() {
		return manager.get("arcade.atlas", TextureAtlas.class);
	}

	public static TextureAtlas banner() {
		return manager.get("banner.atlas", TextureAtlas.class);
	}

	public static TextureAtlas effect() {
		return manager.get("effect.atlas", TextureAtlas.class);
	}

	public static TextureAtlas game() {
		return manager.get("game.atlas", TextureAtlas.class);
	}

	public static TextureAtlas gem() {
		return manager.get("gem.atlas", TextureAtlas.class);
	}

	public static TextureAtlas help() {
		return manager.get("help.atlas", TextureAtlas.class);
	}
}
