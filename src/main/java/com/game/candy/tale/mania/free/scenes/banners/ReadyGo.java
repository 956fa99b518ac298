/*
 * Plays the non-arcade start banner: one image drops in and bounces, a second pops up over it,
 * then both burst outward and fade together. go's action sequence drives the whole timeline,
 * including ready's burst and the final run that detaches the group and passes the saved input
 * token to GameStage.readyGoCallback.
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

class ReadyGo extends Group implements Runnable {
    private SimpleImage ready;
    private SimpleImage go;

    private int inputToken;

    public ReadyGo() {
        setTouchable(Touchable.disabled);

        // create actors
        TextureAtlas atlas = Assets.banner();

        ready = new SimpleImage(atlas, "ready");
        // The scaling of ready and go pivots on these origins, so their bursts to scale 2 expand
        // around these points.
        ready.setOrigin(159, 63);
        addActor(ready);

        go = new SimpleImage(atlas, "go");
        go.setOrigin(71, 58);
        addActor(go);
    }

    public void begin(int inputToken) {
        this.inputToken = inputToken;

        GameStage.get().addActor(this);

        // ready
        ready.clearActions();

        ready.setPosition(81, 800);
        // Scale and alpha are reset because the previous run left both pieces at scale 2 and fully
        // faded.
        ready.setScale(1f);
        ready.getColor().a = 1f;

        // x stays at 81. After a 0.5s delay, y goes from 800 to 465, and the bounce (+20-10+5)
        // settles it at 480 at 0.95s, just before go begins appearing at 1s.
        ready.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.moveBy(0, -335, 0.3f, Interpolation.sineOut),
                Actions.moveBy(0, 20, 0.05f), Actions.moveBy(0, -10, 0.05f), Actions.moveBy(0, 5, 0.05f)
        ));

        // go
        go.clearActions();

        go.setPosition(182, 365);
        // go starts invisible and at zero size, so it shows only once its fade-in and scale-up
        // begin.
        go.setScale(0f);
        go.getColor().a = 0f;

        // Actions.addAction starts ready's burst at the same moment as go's, so they fade together.
        // go.clearActions also cancels any earlier callback, which now lands at
        // 1+0.35+0.08+0.5+0.2 = 2.13s.
        go.addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1.3f, 1.3f, 0.35f, Interpolation.sineOut)),
                Actions.scaleTo(1f, 1f, 0.08f, Interpolation.sineIn),
                Actions.delay(0.5f),
                Actions.addAction(Actions.parallel(Actions.scaleTo(2f, 2f, 0.2f), Actions.fadeOut(0.2f)), ready),
                Actions.parallel(Actions.scaleTo(2f, 2f, 0.2f), Actions.fadeOut(0.2f)),
                Actions.run(this)
        ));

        Audios.playSound(32);
    }

    @Override
    public void run() {
        remove();
        GameStage.get().readyGoCallback(inputToken);
    }
}
