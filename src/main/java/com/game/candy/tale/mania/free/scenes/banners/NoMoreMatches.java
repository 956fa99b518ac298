/*
 * Drops a single banner image from the top to the centre, bounces it, then bursts it outward by
 * scaling to 2 while fading. The end of that same action sequence detaches the banner and passes
 * the saved input token to GameStage.noMoreMatchesCallback.
 */
package com.game.candy.tale.mania.free.scenes.banners;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.ui.SimpleImage;

class NoMoreMatches extends SimpleImage implements Runnable {
    public static final float Duration = 1.2f;

    private int inputToken;

    public NoMoreMatches() {
        super(Assets.banner(), "no_more_matches");

        // A centre origin makes the final scale-to-2 grow around the middle rather than the
        // bottom-left corner.
        setOrigin(getWidth() / 2, getHeight() / 2);

        setTouchable(Touchable.disabled);
    }

    public void begin(int inputToken) {
        this.inputToken = inputToken;

        GameStage.get().addActor(this);

        // actions
        clearActions();

        setPosition((480 - getWidth()) / 2, 800);
        // Scale and alpha are reset because the previous run ended at scale 2 and fully
        // transparent.
        setScale(1f);
        getColor().a = 1f;

        // Trace: y goes from 800 to 430, and the bounce (+30-20+15-10+5) settles it at 450. Run
        // fires after 0.5+0.25+0.3+0.1 = 1.15s.
        addAction(Actions.sequence(
                Actions.moveBy(0, -370, 0.5f, Interpolation.sineOut),
                Actions.moveBy(0, 30, 0.05f), Actions.moveBy(0, -20, 0.05f), Actions.moveBy(0, 15, 0.05f), Actions.moveBy(0, -10, 0.05f),
                Actions.moveBy(0, 5, 0.05f),
                Actions.delay(0.3f),
                Actions.parallel(
                        Actions.scaleTo(2, 2, 0.1f),
                        Actions.fadeOut(0.1f)
                ),
                Actions.run(this)
        ));

        // sounds
        Audios.playSound(36);
    }

    @Override
    public void run() {
        remove();
        GameStage.get().noMoreMatchesCallback(inputToken);
    }
}
