/*
 * Hand-drawn row button for one level of a pack. The level number comes from the owning stage's
 * current pack and this button's 1-based position in it. Unlocked flags, scores and stars are read
 * from the global game state at index level minus one. Locked levels show only a locked plate.
 * Unlocked ones show an alternating background, the level digits, a type icon, the score and the
 * stars, tinted light gray while pressed. A nested holder loads the textures lazily and drops them
 * when assets are disposed.
 */
package com.game.candy.tale.mania.free.scenes.arcade;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.AssetUsage;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Numbers;
import com.game.candy.tale.mania.free.graphics.GraphicsUtils;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.scenes.ui.AbstractButton;
import com.game.candy.tale.mania.free.utils.StringUtils;

import java.util.EnumMap;

public class ArcadeLevelButton extends AbstractButton {

    private ArcadeLevelStage stage;
    private int packLevel;

    public ArcadeLevelButton(ArcadeLevelStage stage, int packLevel) {
        this.stage = stage;
        this.packLevel = packLevel;
    }

    public int getLevel() {
        // Computed on every call from the stage's current pack, so it follows setPack without
        // storing the absolute level.
        return Rules.Arcade.toLevel(stage.getPack(), packLevel);
    }

    public boolean isUnlocked() {
        return Jewels.state.unlocked[getLevel() - 1] != 0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Fetches the regions on the first draw, and again after disposeAssets has nulled them.
        LevelAssets.load();

        float x = getX();
        float y = getY();

        if (!isUnlocked()) {
            batch.draw(LevelAssets.item_locked, x, y);
        } else {
            // No press tint while the list is being dragged, so a scroll that starts on this row
            // does not flash it.
            boolean press = isPressed() && !stage.isScrolling();

            if (press) {
                GraphicsUtils.pushColor(batch);
                batch.setColor(Color.LIGHT_GRAY);
            }

            batch.draw(packLevel % 2 != 0 ? LevelAssets.item_odd : LevelAssets.item_even, x, y);

            // draw level
            int level = getLevel();
            final TextureRegion[] digits = level % 2 != 0 ? LevelAssets.digit_odd : LevelAssets.digit_even;
            // Digits are drawn right to left, 13 pixels apart: level 47 draws 7 at x+32, then 4 at
            // x+19. A level of 0 would draw no digit.
            for (int i = level, j = 32; i > 0; i /= 10, j -= 13)
                batch.draw(digits[i % 10], x + j, y + 34);

            // draw type
            final Rules.Arcade.Type type = Rules.Arcade.getLevelType(level);
            batch.draw(LevelAssets.getType(type), x + 51, y + 6);

            // draw score
            int score = Jewels.state.scores[level - 1];
            // The score is centered on x+188.
            Numbers.draw(batch, StringUtils.toString(score), x + 188, y + 15, 19, Numbers.Align.Center);
                  
            // draw star
            int star = Jewels.state.stars[level - 1];
            // packLevel's parity picks the star set to match this row's background, and star must
            // be 0 to 3 to index the four regions.
            batch.draw(LevelAssets.getStar(packLevel, star), x + 258, y + 17);

            if (press)
                GraphicsUtils.popColor(batch);
        }
    }

    /**
     * Static holder for the level-row regions, shared by all level buttons.
     */
    private static class LevelAssets implements AssetUsage {

        public static TextureRegion item_odd;
        public static TextureRegion item_even;
        public static TextureRegion item_locked;
        public static TextureRegion[] digit_odd;
        public static TextureRegion[] digit_even;

        private static TextureRegion[] star_odd;
        private static TextureRegion[] star_even;
        private static final EnumMap<Rules.Arcade.Type, TextureRegion> typeMap = new EnumMap<Rules.Arcade.Type, TextureRegion>(Rules.Arcade.Type.class);

        static {
            // Runs once when the class is loaded, so Assets can call disposeAssets on this holder.
            Assets.registerUsage(new LevelAssets());
        }

        public static void load() {
            // item_odd serves as the loaded flag; disposeAssets clears it, which forces the next
            // call to look the regions up again.
            if (item_odd == null) {
                TextureAtlas atlas = Assets.arcade();

                item_odd = atlas.findRegion("level_item_odd");
                assert (item_odd != null);

                item_even = atlas.findRegion("level_item_even");
                assert (item_even != null);

                item_locked = atlas.findRegion("level_item_locked");
                assert (item_locked != null);

                // findRegions orders regions by index, so digit_odd[d] is the glyph for digit d;
                // these asserts are checked only when JVM assertions are enabled.
                digit_odd = atlas.findRegions("level_digit_odd").toArray(TextureRegion.class);
                assert (digit_odd.length == 10);

                digit_even = atlas.findRegions("level_digit_even").toArray(TextureRegion.class);
                assert (digit_even.length == 10);

                star_odd = atlas.findRegions("level_star_odd").toArray(TextureRegion.class);
                assert (star_odd.length == 4);

                star_even = atlas.findRegions("level_star_even").toArray(TextureRegion.class);
                assert (star_even.length == 4);

                typeMap.put(Rules.Arcade.Type.MovesFlip, atlas.findRegion("level_type_moves_flip"));
                assert (typeMap.get(Rules.Arcade.Type.MovesFlip) != null);

                typeMap.put(Rules.Arcade.Type.MovesObject, atlas.findRegion("level_type_moves_object"));
                assert (typeMap.get(Rules.Arcade.Type.MovesObject) != null);

                typeMap.put(Rules.Arcade.Type.MovesScore, atlas.findRegion("level_type_moves_score"));
                assert (typeMap.get(Rules.Arcade.Type.MovesScore) != null);

                typeMap.put(Rules.Arcade.Type.TimeFlip, atlas.findRegion("level_type_time_flip"));
                assert (typeMap.get(Rules.Arcade.Type.TimeFlip) != null);
            }
        }

        public static TextureRegion getStar(int pack, int star) {
            return (pack % 2 != 0 ? star_odd : star_even)[star];
        }

        public static TextureRegion getType(Rules.Arcade.Type type) {
            return typeMap.get(type);
        }

        @Override
        public void disposeAssets() {
            item_odd = null;
            item_even = null;
            item_locked = null;
            digit_odd = digit_even = null;
            star_odd = star_even = null;
            // typeMap is final, so it is emptied instead of nulled; load refills it because
            // item_odd is null again.
            typeMap.clear();
        }

    }

}
