/*
 * Runs one stage as a whole screen: each frame it advances the stage, clears the colour buffer and
 * draws it. Input goes to the stage only while the screen is shown, and the stage is disposed with
 * the screen.
 */
package com.game.candy.tale.mania.free.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.game.candy.tale.mania.free.scenes.AbstractFrameStage;

/**
 * A screen of one frame stage: the help, settings and leaderboard screens.
 */
public class FrameScreen implements Screen {

	private final AbstractFrameStage stage;

	public FrameScreen(AbstractFrameStage stage) {
		this.stage = stage;
	}

	@Override
	public void render(float delta) {
		stage.act(delta);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
		// Clearing the processor on hide keeps a hidden stage from taking touches.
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
		stage.dispose();
	}
}
