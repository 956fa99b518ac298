/*
 * Slides a single banner in from the right to the horizontal centre, wobbles, holds, then slides
 * it off to the left. After a short pause it detaches and passes the saved input token to
 * GameStage.outOfMovesCallback; the sound starts together with the animation.
 */
package com.game.candy.tale.mania.free.scenes.banners;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.ui.SimpleImage;

public class OutOfMoves extends SimpleImage implements Runnable {
    private int inputToken;

    public OutOfMoves() {
        super(Assets.banner(), "out_of_moves");

        setTouchable(Touchable.disabled);
    }

    public void begin(int inputToken) {
        this.inputToken = inputToken;

        GameStage.get().addActor(this);

        // actions
        clearActions();

        setPosition(480, (800 - getHeight()) / 2);

        // The first move aims 10px left of centre so the wobble (+20-15+5 = +10) ends exactly
        // centred. For a 300-wide image, x goes from 480 to 80, then to 90 = (480-300)/2. The
        // whole sequence lasts 2.44s.
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.moveBy((480 - getWidth()) / 2 - 10 - 480, 0, 0.2f, Interpolation.sine),
                Actions.moveBy(20, 0, 0.08f),
                Actions.moveBy(-15, 0, 0.08f),
                Actions.moveBy(5, 0, 0.08f),
                Actions.delay(0.8f),
                Actions.moveBy(-800, 0, 0.2f, Interpolation.sineIn),
                Actions.delay(0.5f),
                Actions.run(this)
        ));

        // sounds
        Audios.playSound(37);
    }

    @Override
    public void run() {
        remove();
        GameStage.get().outOfMovesCallback(inputToken);
    }
}
