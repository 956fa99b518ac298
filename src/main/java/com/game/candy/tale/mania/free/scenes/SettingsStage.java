/*
 * handle catches clicks on the two toggles before passing every event, these clicks included, to
 * the frame stage's own handling.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.scenes.ui.FontButton;
import com.game.candy.tale.mania.free.states.JewelsState;

/**
 * Sound and music switches. A click flips the setting, saves it at once and lets Audios follow it;
 * each label names the current state.
 */
public class SettingsStage extends AbstractFrameStage {

	public static final int ID_SOUND = 1;
	public static final int ID_MUSIC = 2;

	public SettingsStage() {
		setBackgroundImage(5);

		// Labels start empty and are filled by updateLabels at the end of the constructor, so both
		// buttons must exist before that call.
		btn_sound = Buttons.label(ID_SOUND, "", 420);
		addActor(btn_sound);

		btn_music = Buttons.label(ID_MUSIC, "", 330);
		addActor(btn_music);

		updateLabels();
	}

	@Override
	protected String getName() {
		return "settings";
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof ClickEvent) {
			if (event.getTarget() == btn_sound) {
				Jewels.state.sound = !Jewels.state.sound;
				changed();
			} else if (event.getTarget() == btn_music) {
				Jewels.state.music = !Jewels.state.music;
				changed();
			}
		}
		// Clicks on the toggles are still passed on, so the frame stage decides the return value.
		return super.handle(event);
	}

	private void changed() {
		// Saved on every click, so a setting survives even if the game is left straight away.
		JewelsState.save();
		Audios.refresh();
		// Played after the switch, so turning sound on is heard and turning it off is not.
		Audios.playSound(16);
		updateLabels();
	}

	private void updateLabels() {
		btn_sound.setLabel(Jewels.state.sound ? "sound on" : "sound off");
		btn_music.setLabel(Jewels.state.music ? "music on" : "music off");
	}

	private FontButton btn_sound, btn_music;

}
