/*
 * Shows a rising, fading praise word, with a sound, when a cascade count first reaches a
 * threshold. create decides whether a threshold was crossed and picks the level. init stores the
 * level and queues the move-and-fade actions. draw looks the word up through the nested
 * CascadeAssets cache, which reads the atlas lazily and forgets its regions when assets are
 * disposed.
 */
package com.game.candy.tale.mania.free.scenes.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.assets.AssetUsage;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.graphics.GraphicsUtils;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.actions.FreeAction;

import java.util.Arrays;

public class CascadeEffect extends Actor implements Pool.Poolable {

    private static int soundId[] = {64, 65, 66, 67, 68};

    public static void create(int cascadeNumber, int lastCascade) {
        if (cascadeNumber >= 3) {
            // levels start at cascade 3 and step every 2 cascades, capped at the last word
            int level = Math.min((cascadeNumber - 3) / 2, 4);
            // It fires only when this call crosses the level's threshold (3, 5, 7, 9 or 11) from
            // below. For example, cascadeNumber 6 with lastCascade 4 gives level 1 and threshold
            // 5, so the word at index 1 shows. The same 6 with lastCascade 5 shows nothing.
            int levelCascade = level * 2 + 3;
            if (cascadeNumber >= levelCascade && lastCascade < levelCascade) {
                CascadeEffect actor = Pools.obtain(CascadeEffect.class);
                actor.init(level);
                GameStage.get().addEffect(actor, 3);
                Audios.playSound(soundId[level]);
            }
        }
    }

    private int level;

    @Override
    public void reset() {
        level = 0;
    }

    public void init(int level) {
        this.level = level;
        // A pooled actor keeps its old state, so position and full opacity are set again before
        // the actions start.
        setPosition(240, 288);
        getColor().a = 1f;
        // The word rises 120 units over 0.8 s and fades during the last 0.5 s; FreeAction.free()
        // runs when both finish.
        addAction(Actions.sequence(
                Actions.parallel(Actions.moveBy(0, 120, 0.8f),
                        Actions.delay(0.3f, Actions.fadeOut(0.5f))),
                FreeAction.free()
        ));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float oldColor = batch.getColor().toFloatBits();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        GraphicsUtils.drawCentered(batch, CascadeAssets.getWord(level), getX(), getY());
        batch.setPackedColor(oldColor);
    }

    private static class CascadeAssets implements AssetUsage {

        private static final String cascadeWords[] = {"good", "perfect", "awesome", "spectacular", "unbelievable"};
        private static TextureRegion regions[] = new TextureRegion[cascadeWords.length];

        static {
            // This runs when the nested class is first used, at the first getWord call, so the
            // cache is registered with Assets before it holds any region.
            Assets.registerUsage(new CascadeAssets());
        }

        public static TextureRegion getWord(int level) {
            TextureRegion region = regions[level];
            if (region == null) {
                region = Assets.game().findRegion(cascadeWords[level]);
                regions[level] = region;
            }
            return region;
        }

        @Override
        public void disposeAssets() {
            // Emptying the slots makes the next getWord fetch from the atlas again.
            Arrays.fill(regions, null);
        }

    }

}
