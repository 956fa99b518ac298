/*
 * Shows a two-piece level-complete banner: two images slide in from opposite sides, wobble, then
 * both slide off to the left, with a sound at the start. A separate timer on the group fires run,
 * which detaches the banner and passes the saved input token to GameStage.levelCompleteCallback.
 */
package com.game.candy.tale.mania.free.scenes.banners;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.ui.SimpleImage;

class LevelComplete extends Group implements Runnable {
    public static final float Duration = 1.3f;

    private SimpleImage level;
    private SimpleImage complete;

    private int inputToken;

    public LevelComplete() {
        setTouchable(Touchable.disabled);

        // create actors
        TextureAtlas atlas = Assets.banner();

        level = new SimpleImage(atlas, "level(complete)");
        addActor(level);

        complete = new SimpleImage(atlas, "complete");
        addActor(complete);
    }

    public void begin(int inputToken) {
        this.inputToken = inputToken;

        GameStage.get().addActor(this);

        // actions
        clearActions();
        // Clearing first means a repeated begin restarts this timer and drops the earlier
        // callback. The pieces' slide lasts 0.5+0.06+0.06+0.03+0.35+0.3 = 1.3s, so the callback at
        // 1.8s comes 0.5s after both have gone.
        addAction(Actions.delay(1.8f, Actions.run(this)));

        // level
        level.clearActions();
        // Trace: x goes from -274 to 28, the wobble (-20+15-10) settles it at 13, then -480 takes
        // it to -467.
        level.setPosition(-274, 458);
        level.addAction(Actions.sequence(
                Actions.moveBy(302, 0, 0.5f, Interpolation.sineOut),
                Actions.moveBy(-20, 0, 0.06f), Actions.moveBy(15, 0, 0.06f), Actions.moveBy(-10, 0, 0.03f),
                Actions.delay(0.35f),
                Actions.moveBy(-480, 0, 0.3f, Interpolation.sineIn)
        ));

        // complete
        complete.clearActions();
        // Mirror of level: x goes from 480 to 178, the wobble (+15) brings it to 193, then -480
        // takes it to -287.
        complete.setPosition(480, 458);
        complete.addAction(Actions.sequence(
                Actions.moveBy(-302, 0, 0.5f, Interpolation.sineOut),
                Actions.moveBy(20, 0, 0.06f), Actions.moveBy(-15, 0, 0.06f), Actions.moveBy(10, 0, 0.03f),
                Actions.delay(0.35f),
                Actions.moveBy(-480, 0, 0.3f, Interpolation.sineIn)
        ));

        // sounds
        Audios.playSound(35);
    }

    @Override
    public void run() {
        // Detaching before the callback means that if the callback starts this banner again, its
        // fresh addActor is not undone.
        remove();
        GameStage.get().levelCompleteCallback(inputToken);
    }
}
