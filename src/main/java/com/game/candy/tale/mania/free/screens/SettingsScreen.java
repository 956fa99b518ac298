/*
 * A FrameScreen running a new SettingsStage, which it disposes with itself.
 */
package com.game.candy.tale.mania.free.screens;

import com.game.candy.tale.mania.free.scenes.SettingsStage;

/**
 * Sound and music switches.
 */
public class SettingsScreen extends FrameScreen {

	public SettingsScreen() {
		super(new SettingsStage());
	}
}
