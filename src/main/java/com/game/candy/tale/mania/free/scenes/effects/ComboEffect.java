/*
 * Shows the combo count as digit images followed by a "combos" label, centred at a fixed point,
 * drifting up and fading. create ignores combos below 3. init turns the count into a digit string
 * and queues the actions. draw lays out the digits and the label from regions cached lazily in the
 * nested ComboAssets, which clears them when assets are disposed.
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

public class ComboEffect extends Actor implements Pool.Poolable {

    /**
     * Layout in pixels: each digit advances 40, the label is 260 wide, and 20 separates the digits
     * from the label.
     */
    private static final float numberWidth = 40f;
    private static final float numberHeight = 38f;
    private static final float regionWidth = 260f;
    private static final float space = 20f;

    public static void create(int combo) {
        if (combo >= 3) {
            ComboEffect actor = Pools.obtain(ComboEffect.class);
            actor.init(combo);
            GameStage.get().addEffect(actor, 3);
        }
    }

    private String comboString;

    @Override
    public void reset() {
        comboString = null;
    }

    public void init(int combo) {
        comboString = String.valueOf(combo);
        setPosition(240, 288);
        // A reused actor may come back with the alpha its last fade left, so it is set back to
        // opaque.
        getColor().a = 1f;
        addAction(Actions.sequence(
                Actions.parallel(Actions.moveBy(0, 120, 0.8f),
                        Actions.delay(0.3f, Actions.fadeOut(0.5f))),
                FreeAction.free()
        ));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Saving the packed tint and restoring it afterwards keeps this actor's alpha out of later
        // draws.
        float oldColor = batch.getColor().toFloatBits();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // The whole row is centred on the actor. Combo 12 gives 260 + 2 * 40 + 20 = 360, so at x
        // 240 the digits start at 60 and 100, the label at 160, and the row ends at 420. y is
        // lowered by half the digit height, 19.
        float scoreWidth = regionWidth + comboString.length() * numberWidth + space;
        float x = getX() - scoreWidth * 0.5f;
        float y = getY() - numberHeight * 0.5f;

        for (int i = 0, n = comboString.length(); i < n; ++i) {
            // Each character becomes an index, '0' to 0 up to '9' to 9. findRegions returns the
            // numbered "combo_num" regions in index order.
            batch.draw(ComboAssets.getComboNumber(comboString.charAt(i) - '0'), x, y);
            x += numberWidth;
        }
        x += space;
        batch.draw(ComboAssets.getCombos(), x, y);

        batch.setPackedColor(oldColor);
    }

    private static class ComboAssets implements AssetUsage {

        static {
            Assets.registerUsage(new ComboAssets());
        }

        private static TextureRegion combos;
        private static Array<TextureAtlas.AtlasRegion> comboNumbers;

        public static TextureRegion getCombos() {
            if (combos == null) {
                combos = Assets.game().findRegion("combos");
            }
            return combos;
        }

        public static TextureRegion getComboNumber(int number) {
            if (comboNumbers == null) {
                comboNumbers = Assets.game().findRegions("combo_num");
            }
            return comboNumbers.get(number);
        }

        @Override
        public void disposeAssets() {
            combos = null;
            comboNumbers = null;
        }

    }

}
