/*
 * Arcade-mode start banner drawn by hand: a background strip, an icon for the goal type and a
 * formatted goal sentence, all sized by the actor's scale. begin picks the icon and text from
 * ArcadeState, slides the banner to the centre, holds it, then shrinks and fades it toward
 * (275,725). run then detaches it, calls GameStage.readyGoCallback with the saved token and plays
 * the closing sound.
 */
package com.game.candy.tale.mania.free.scenes.banners;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.assets.Fonts;
import com.game.candy.tale.mania.free.graphics.GraphicsUtils;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.states.ArcadeState;

import java.util.Locale;

class ReadyGoArcade extends Actor implements Runnable {
    private int inputToken;

    private String text;
    private TextureRegion type;
    private TextureRegion bg;

    public ReadyGoArcade() {
        // Width 502 equals the drawn background width. Only this height enters the vertical
        // placement, giving y = (800-2)/2 = 399.
        setSize(502, 2);
        setTouchable(Touchable.disabled);

        bg = Assets.banner().findRegion("ready_go_arcade");
    }

    public void begin(int inputToken) {
        this.inputToken = inputToken;

        switch (ArcadeState.type) {
            default: break;

            case MovesFlip:
                type = Assets.banner().findRegion("ready_go_moves_flip");

                text = String.format(Locale.US, "Remove all bricks in %d moves.", ArcadeState.limitMoves);
                break;

            case MovesObject:
                type = Assets.banner().findRegion("ready_go_moves_object");

                text = String.format(Locale.US, "Collect goal stars in %d moves.", ArcadeState.limitMoves);
                break;

            case MovesScore:
                type = Assets.banner().findRegion("ready_go_moves_score");

                // Locale.US keeps number formatting fixed: for example, goalScore 5000 and
                // limitMoves 20 give "Get 5000 points in 20 moves."
                text = String.format(Locale.US, "Get %d points in %d moves.", ArcadeState.goalScore, ArcadeState.limitMoves);
                break;

            case TimeFlip:
                type = Assets.banner().findRegion("ready_go_time_flip");

                text = String.format(Locale.US, "Remove all bricks in %d seconds.", ArcadeState.limitTime);
                break;
        }

        GameStage.get().addActor(this);

        // actions
        clearActions();

        setPosition(480, (800 - getHeight()) / 2);
        setScale(1f);
        getColor().a = 1f;

        // Trace: (480-502)/2-10-480 = -501 takes x from 480 to -21, and the wobble (+10) settles
        // it at -11, centred over the 480 width. The exit runs the move, the shrink and a late
        // 0.1s fade in parallel over 0.5s.
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.moveBy((480 - getWidth()) / 2 - 10 - 480, 0, 0.2f, Interpolation.sine),
                Actions.moveBy(20, 0, 0.08f),
                Actions.moveBy(-15, 0, 0.08f),
                Actions.moveBy(5, 0, 0.08f),
                Actions.delay(1f),
                Actions.parallel(
                        Actions.moveTo(275, 725, 0.5f, Interpolation.sineIn),
                        Actions.scaleTo(0.4f, 0.4f, 0.5f, Interpolation.sineIn),
                        Actions.delay(0.4f, Actions.fadeOut(0.1f))
                ),
                Actions.run(this)
        ));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        final float x = getX();
        final float y = getY();
        // Offsets and sizes are multiplied by scale from (x,y), so shrinking keeps the bottom-left
        // corner fixed. At 0.4 the background is 200.8x36.8 at (275,725).
        final float scale = getScaleX();

        // The batch colour is saved and restored so the banner's fading alpha does not tint
        // anything drawn after it.
        GraphicsUtils.pushColor(batch);
        batch.setColor(getColor());

        batch.draw(bg, x, y, 502 * scale, 92 * scale);
        batch.draw(type, x + 12 * scale, y + 4 * scale, 82 * scale, 83 * scale);

        Fonts.draw(batch, text, x + 104 * scale, y + 39 * scale, 14 * scale);

        GraphicsUtils.popColor(batch);
    }

    @Override
    public void run() {
        remove();
        GameStage.get().readyGoCallback(inputToken);

        // This sound plays as the banner leaves, whereas the other banners play theirs when begin
        // starts.
        Audios.playSound(33);
    }
}
