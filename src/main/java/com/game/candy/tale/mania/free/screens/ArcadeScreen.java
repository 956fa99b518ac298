/*
 * Switches one screen between a pack-selection stage and a level stage, acting and drawing
 * whichever is current each frame. showLevelStage moves to the level stage for a chosen pack. back
 * either returns to the pack stage or, from the pack stage, leaves the screen. Each switch
 * re-points input at the new stage.
 */
package com.game.candy.tale.mania.free.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.scenes.arcade.ArcadeLevelStage;
import com.game.candy.tale.mania.free.scenes.arcade.ArcadePackStage;

public class ArcadeScreen implements Screen {

	ArcadePackStage packStage = new ArcadePackStage(this);
	ArcadeLevelStage levelStage = new ArcadeLevelStage(this);

	/**
	 * Starts on the pack stage. show routes input to whichever stage is current, so returning to
	 * this screen resumes on the stage it was left on.
	 */
	private Stage currentStage = packStage;

	@Override
	public void render(float delta) {
		currentStage.act(delta);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		currentStage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(currentStage);
		Audios.playMusic(0);
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		packStage.dispose();
		levelStage.dispose();
	}

	public void back() {
		if (currentStage == packStage) {
			packStage.onBack();
			Jewels.game.back();
		} else {
			levelStage.onBack();
			currentStage = packStage;
			Gdx.input.setInputProcessor(packStage);
		}
	}

	public void showLevelStage(int pack) {
		// The pack is set before the switch, so the level stage already holds it when it first
		// acts.
		levelStage.setPack(pack);
		currentStage = levelStage;
		Gdx.input.setInputProcessor(levelStage);
	}
}
