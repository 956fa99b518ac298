/*
 * Hand-drawn row button for one world (pack) in the pack list. Packs above 5 show a coming-soon
 * plate and never count as unlocked; any other pack is unlocked when its first level is unlocked
 * in the global state. Locked packs show a plate and a locked world image. Unlocked ones show an
 * alternating background, the world art, its logo and an earned-over-possible star count, tinted
 * while pressed. A nested holder loads the regions lazily and forgets them when assets are
 * disposed.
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

public class ArcadePackButton extends AbstractButton {

    private ArcadePackStage stage;
    private int pack;

    public ArcadePackButton(ArcadePackStage stage, int pack) {
        this.stage = stage;
        this.pack = pack;
    }

    public int getPack() {
        return pack;
    }

    public boolean isUnlocked() {
        // toLevel(pack, 1) - 1 is the state index of the pack's first level.
        return !isComingSoon() && Jewels.state.unlocked[Rules.Arcade.toLevel(pack, 1) - 1] != 0;
    }

    public boolean isComingSoon() {
        return pack > 5;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        WorldAssets.load();

        final float x = getX();
        final float y = getY();

        if (isComingSoon()) {
            batch.draw(WorldAssets.item_coming_soon, x, y);
        } else if (!isUnlocked()) {
            batch.draw(WorldAssets.item_locked, x, y);
            batch.draw(WorldAssets.getWorld(pack, false), x + 181, y + 74);
        } else {
            // No press tint while the list is being dragged.
            boolean press = isPressed() && !stage.isScrolling();

            if (press) {
                GraphicsUtils.pushColor(batch);
                batch.setColor(Color.LIGHT_GRAY);
            }

            batch.draw(pack % 2 != 0 ? WorldAssets.item_odd : WorldAssets.item_even, x, y);
            batch.draw(WorldAssets.getWorld(pack, true), x + 181, y + 74);
            batch.draw(WorldAssets.getLogo(pack), x + 36, y + 15);

            int stars = Jewels.state.pack_stars[pack - 1];
            // The maximum is three stars per level; for example a pack of 20 levels shows
            // stars/60, right-aligned at x+315.
            Numbers.draw(batch, stars + "/" + Rules.Arcade.PackLevels(pack) * 3, x + 314 + 1, y + 43, 24, Numbers.Align.Right);

            if (press)
                GraphicsUtils.popColor(batch);
        }
    }

    /**
     * Static holder for the pack-row regions, shared by all pack buttons.
     */
    private static class WorldAssets implements AssetUsage {

        public static TextureRegion item_odd;
        public static TextureRegion item_even;
        public static TextureRegion item_locked;
        public static TextureRegion item_coming_soon;
        private static TextureRegion[] logo;
        private static TextureRegion[] world;
        private static TextureRegion[] world_locked;

        static {
            Assets.registerUsage(new WorldAssets());
        }

        public static void load() {
            // item_odd serves as the loaded flag, and disposeAssets resets it.
            if (item_odd == null) {
                TextureAtlas atlas = Assets.arcade();

                item_odd = atlas.findRegion("world_item_odd");
                assert (item_odd != null);

                item_even = atlas.findRegion("world_item_even");
                assert (item_even != null);

                item_locked = atlas.findRegion("world_item_locked");
                assert (item_locked != null);

                item_coming_soon = atlas.findRegion("world_item_coming_soon");
                assert (item_coming_soon != null);

                logo = atlas.findRegions("world_logo").toArray(TextureRegion.class);
                // Five logos and five world images cover packs 1 to 5; packs above 5 never reach
                // these arrays.
                assert (logo.length == 5);

                world = atlas.findRegions("world").toArray(TextureRegion.class);
                assert (world.length == 5);

                world_locked = atlas.findRegions("world_locked").toArray(TextureRegion.class);
                assert (world_locked.length == 4);
            }
        }

        public static TextureRegion getLogo(int pack) {
            return logo[pack - 1];
        }

        // locked images start at pack 2
        public static TextureRegion getWorld(int pack, boolean unlocked) {
            // Unlocked packs use index pack-1. Locked packs use index pack-2, so pack 2 maps to 0
            // and pack 5 to 3, the four locked images.
            return unlocked ? world[pack - 1] : world_locked[pack - 2];
        }

        @Override
        public void disposeAssets() {
            item_odd = item_even = item_locked = item_coming_soon = null;
            logo = world = world_locked = null;
        }

    }

}
