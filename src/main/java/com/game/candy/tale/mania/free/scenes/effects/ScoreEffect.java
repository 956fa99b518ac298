/*
 * Floats a score, drawn as coloured digit images, upward from a point while it fades. create takes
 * a pooled instance. init stores the digit string, copies one of eight preset colours and queues
 * an 80-unit rise with a fade. draw centres the digits using regions cached lazily in the nested
 * ScoreAssets, which drops them when assets are disposed.
 */
package com.game.candy.tale.mania.free.scenes.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.assets.AssetUsage;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.actions.FreeAction;

public class ScoreEffect extends Actor implements Pool.Poolable {

    private static final float numberWidth = 18f;
    private static final float numberHeight = 23f;

    /**
     * The color argument indexes this table, so it must be 0 to 7; every entry has alpha 1.
     */
    private static final Color colors[] = {
            rgb(249, 87, 236),
            rgb(255, 245, 0),
            rgb(48, 206, 254),
            rgb(116, 255, 86),
            rgb(255, 47, 67),
            rgb(255, 169, 31),
            rgb(176, 113, 250),
            Color.WHITE
    };

    public static void create(int score, float x, float y, int color) {
        ScoreEffect actor = Pools.obtain(ScoreEffect.class);
        actor.init(score, x, y, color);
        GameStage.get().addEffect(actor, 3);
    }

    private static Color rgb(int r, int g, int b) {
        // Converts 0..255 channels to 0..1, so 255 becomes 1.0 and 87 about 0.341.
        return new Color(r / 255f, g / 255f, b / 255f, 1f);
    }


    private String scoreString;

    @Override
    public void reset() {
    }

    public void init(int score, float x, float y, int color) {
        this.scoreString = String.valueOf(score);
        setPosition(x, y);
        // setColor copies the preset into the actor's own colour, so the fade changes only this
        // actor, and a reused instance gets alpha 1 back.
        setColor(colors[color]);
        addAction(Actions.sequence(
                Actions.parallel(Actions.moveBy(0, 80, 0.8f),
                        Actions.delay(0.3f, Actions.fadeOut(0.5f))),
                FreeAction.free()
        ));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float oldColor = batch.getColor().toFloatBits();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Digits sit 18 apart and are centred: score 250 is 54 wide, so at x 100 they start at 73,
        // 91 and 109, with y lowered by 11.5.
        float scoreWidth = numberWidth * scoreString.length();
        float x = getX() - scoreWidth * 0.5f;
        float y = getY() - numberHeight * 0.5f;

        for (int i = 0, n = scoreString.length(); i < n; ++i) {
            batch.draw(ScoreAssets.getFloatScore(indexOf(scoreString.charAt(i))), x, y);
            x += numberWidth;
        }

        batch.setPackedColor(oldColor);
    }

    private static int indexOf(char ch) {
        // Maps '0'..'9' to 0..9, the index into the "float_score" regions, which findRegions
        // returns in index order.
        return ch - '0';
    }

    private static class ScoreAssets implements AssetUsage {

        static {
            Assets.registerUsage(new ScoreAssets());
        }

        private static Array<TextureAtlas.AtlasRegion> floatNumbers;

        public static TextureRegion getFloatScore(int number) {
            if (floatNumbers == null) {
                floatNumbers = Assets.game().findRegions("float_score");
            }
            return floatNumbers.get(number);
        }

        @Override
        public void disposeAssets() {
            floatNumbers = null;
        }

    }

}
