/*
 * Shows a dimmed background and a looping animation while Assets.update loads assets, then tells
 * the game to hide the loading screen. On the first load on Android, the screen stays up until
 * five seconds have passed. The first showing also puts up a fullscreen ad when the player is not
 * ad-free, and it accepts the back key. hide clears firstLoad, so later loads skip both.
 */
package com.game.candy.tale.mania.free.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.candy.tale.mania.free.Doodle;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Backgrounds;
import com.game.candy.tale.mania.free.utils.InputUtils;
import com.game.candy.tale.mania.free.utils.LogUtils;

public class LoadingScreen extends InputAdapter implements Screen {
	private Animation<TextureRegion> animation;
	private float passTime;
	private float loadingTime;
	private boolean firstLoad = true;

	public LoadingScreen() {
		Backgrounds.load(0);

		Texture texture = Assets.newTexture("loading.png");
		// Each frame is a crop from the texture's top-left corner, 32 px high, widening from 133
		// to 166 px in 11 px steps.
		TextureRegion[] regions = new TextureRegion[4];
		int frameHeight = 32;
		int width[] = new int[] { 133, 144, 155, 166 };
		for (int i = 0; i < regions.length; i++) {
			regions[i] = new TextureRegion(texture, width[i], frameHeight);
		}

		// Half a second per frame with looping gives a 2 s cycle. At passTime 1.2 s the key frame
		// is index 2, which is 155 px wide.
		animation = new Animation<TextureRegion>(0.5f, regions);
		animation.setPlayMode(Animation.PlayMode.LOOP);
	}

	public float getLoadingTime() {
		// Until loading finishes, loadingTime stays 0, so the time elapsed so far is returned
		// instead.
		return loadingTime == 0 ? passTime : loadingTime;
	}

	@Override
	public void render(float delta) {
		passTime += delta;

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		SpriteBatch batch = Jewels.game.spriteBatch;
		batch.setProjectionMatrix(Jewels.game.camera.combined);
		batch.begin();
		{
			float dimming = 0.70f;
			Backgrounds.draw(batch, dimming);

			batch.draw(animation.getKeyFrame(passTime), 160, 160);
		}
		batch.end();

		if (Assets.update()) {
			// The finish time is recorded once, because this branch runs again on every frame
			// until the screen is hidden.
			if (loadingTime == 0) {
				loadingTime = passTime;
				LogUtils.log(this, "loading time: %.3fs", loadingTime);
			}

			// on Android the first load keeps the screen up for at least 5 seconds
			if (!firstLoad || passTime >= 5
					|| Gdx.app.getType() != Application.ApplicationType.Android) {
				Jewels.game.hideLoadingScreen();
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		passTime = 0;
		loadingTime = 0;
		Gdx.input.setInputProcessor(this);
		Backgrounds.initMask(0.7f);

		if (firstLoad && !Jewels.state.adFree) {
			Jewels.game.doodle.showAd(Doodle.FULLSCREEN_AD);
		}
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
		if (firstLoad) {
			Jewels.game.doodle.hideAd(Doodle.FULLSCREEN_AD);
			firstLoad = false;
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean keyUp(int keycode) {
		boolean consume = false;
		if (InputUtils.isBackKey(keycode) && firstLoad) {
			Jewels.game.back();
			consume = true;
		}
		return consume;
	}
}
