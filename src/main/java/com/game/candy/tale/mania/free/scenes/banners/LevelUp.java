/*
 * Shows a two-piece level-up banner that slides in from both sides, wobbles and exits to the
 * right. After a timer it detaches itself and passes the saved input token to
 * GameStage.levelUpCallback.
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

class LevelUp extends Group implements Runnable {
    public static final float Duration = 1.3f;

    private SimpleImage level;
    private SimpleImage up;

    private int inputToken;

    public LevelUp() {
        setTouchable(Touchable.disabled);

        // create actors
        TextureAtlas atlas = Assets.banner();

        level = new SimpleImage(atlas, "level");
        addActor(level);

        up = new SimpleImage(atlas, "up");
        addActor(up);
    }

    public void begin(int inputToken) {
        this.inputToken = inputToken;

        GameStage.get().addActor(this);

        // actions
        clearActions();
        // Clearing first drops any earlier timer. The pieces' slide takes 1.3s in total, so this
        // 1.5s callback fires 0.2s after both have left.
        addAction(Actions.delay(1.5f, Actions.run(this)));

        // level
        level.clearActions();
        // Trace: x goes from -272 to 48, the wobble (-15) settles it at 33, then +480 takes it to
        // 513, past x = 480.
        level.setPosition(-272, 450);
        level.addAction(Actions.sequence(
                Actions.moveBy(320, 0, 0.5f, Interpolation.sineOut),
                Actions.moveBy(-20, 0, 0.06f), Actions.moveBy(15, 0, 0.06f), Actions.moveBy(-10, 0, 0.03f),
                Actions.delay(0.35f),
                Actions.moveBy(480, 0, 0.3f, Interpolation.sineIn)
        ));

        // up
        up.clearActions();
        // Mirror of level: x goes from 639 to 319, the wobble (+15) brings it to 334, then +480
        // takes it to 814.
        up.setPosition(639, 450);
        up.addAction(Actions.sequence(
                Actions.moveBy(-320, 0, 0.5f, Interpolation.sineOut),
                Actions.moveBy(20, 0, 0.06f), Actions.moveBy(-15, 0, 0.06f), Actions.moveBy(10, 0, 0.03f),
                Actions.delay(0.35f),
                Actions.moveBy(480, 0, 0.3f, Interpolation.sineIn)
        ));

        // sounds
        Audios.playSound(34);
    }

    @Override
    public void run() {
        // Removal comes first so that a callback restarting this banner keeps it on stage.
        remove();
        GameStage.get().levelUpCallback(inputToken);
    }
}
