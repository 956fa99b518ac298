/*
 * Draws flame blasts for flame gems and flame combinations. trigger centres a blast on a gem's
 * drawn position and starts the line clear through Linear, while effect places a blast at a grid
 * cell's centre. Each chosen direction can be switched off. Every blast is a pooled actor on stage
 * effect layer 1 that draws up to four cropped tongues and a central flame for 0.55s, then removes
 * and frees itself. The animations are built lazily and dropped when assets are disposed.
 */
package com.game.candy.tale.mania.free.rules.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.assets.AssetUsage;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.entities.Cells;
import com.game.candy.tale.mania.free.entities.Gem;
import com.game.candy.tale.mania.free.graphics.GraphicsUtils;
import com.game.candy.tale.mania.free.scenes.GameStage;

class Flame {
  public static void trigger(Gem gem) {
    float ux = gem.getCenterX();
    float uy = gem.getCenterY();

    // A gem's own flame always burns in all four directions.
    effect0(ux, uy, true, true, true, true);
    Linear.action(gem);

    Audios.playSound(54);
  }

  public static void effect(int u, int v) {
    effect(u, v, true, true, true, true);
  }

  /**
   * The four flags pick which tongues are drawn; Effects uses them so corner flames burn only
   * outward.
   */
  public static void effect(int u, int v, boolean left, boolean right, boolean above, boolean below) {
    float x = Cells.centerX(u);
    float y = Cells.centerY(v);

    effect0(x, y, left, right, above, below);
  }

  private static void effect0(float x, float y, boolean left, boolean right, boolean above, boolean below) {
    FlameEffect effect = Pools.obtain(FlameEffect.class);
    effect.setup(x, y, left, right, above, below);
    GameStage.get().addEffect(effect, 1);
  }

  private static class FlameAssets implements AssetUsage {
    static {
      Assets.registerUsage(new FlameAssets());
    }

    private static Animation<TextureRegion> tongueAnimation;
    private static Animation<TextureRegion> flameAnimation;

    public static Animation<TextureRegion> getFlameAnimation() {
      if (flameAnimation == null) {
        flameAnimation = new Animation<TextureRegion>(0.05F, Assets.effect().findRegions("effect_flame"));
      }

      return flameAnimation;
    }

    public static Animation<TextureRegion> getTongueAnimation() {
      if (tongueAnimation == null) {
        tongueAnimation = new Animation<TextureRegion>(0.05F, Assets.effect().findRegions("effect_flamex"));
      }

      return tongueAnimation;
    }

    public void disposeAssets() {
      flameAnimation = null;
      tongueAnimation = null;
    }
  }

  private static class FlameEffect extends Actor {
    private static final float regionY = 0;

    private final TextureRegion tmpRegion = new TextureRegion();

    private int leftHeight;
    private int rightHeight;
    private int aboveHeight;
    private int belowHeight;

    private float time;

    private boolean left, right, above, below;

    public void setup(float x, float y, boolean left, boolean right, boolean above, boolean below) {
      this.setX(x);
      this.setY(y);
      // Distances from the point to each edge of a 480 by 480 area cap each tongue's length: at
      // x=100 the left tongue may reach 100 pixels and the right 380.
      this.leftHeight = Math.round(x - regionY);
      this.rightHeight = Math.round(480 - x - regionY);
      this.aboveHeight = Math.round(480 - y - regionY);
      this.belowHeight = Math.round(y - regionY);
      this.left = left;
      this.right = right;
      this.above = above;
      this.below = below;
      this.time = 0;
    }

    public void act(float delta) {
      super.act(delta);

      this.time += delta;
      // Once past 0.55s the actor leaves the stage and goes back to the pool; setup sets time back
      // to zero for the next use.
      if (this.time > 0.55F) {
        remove();
        Pools.free(this);
      }
    }

    public void draw(Batch batch, float parentAlpha) {
      float x = getX();
      float y = getY();

      TextureRegion region = FlameAssets.getTongueAnimation().getKeyFrame(this.time);
      int width = region.getRegionWidth();
      int height = region.getRegionHeight();
      // Shifting left by half the frame width centres each tongue on the point; with regionY zero,
      // the base of the tongue sits exactly on the centre.
      float regionX = -width / 2.0F;

      if (this.above) {
        int h = Math.min(this.aboveHeight, height);
        // Keeps the lower h rows of the frame, the end nearest the centre, so a tongue near an
        // edge is cut at its far end: at y=440 only 40 rows are drawn upward.
        this.tmpRegion.setRegion(region, 0, height - h, width, h);
        batch.draw(this.tmpRegion, x + regionX, y + regionY, width, h);
      }

      if (this.left) {
        int h = Math.min(this.leftHeight, height);
        this.tmpRegion.setRegion(region, 0, height - h, width, h);
        // The other tongues reuse the upward shape, rotated about the centre point by 90 degrees
        // for left, 180 for below and -90 for right.
        batch.draw(this.tmpRegion, x + regionX, y + regionY, -regionX, -regionY, width, h, 1.0F, 1.0F, 90.0F);
      }

      if (this.below) {
        int h = Math.min(this.belowHeight, height);
        this.tmpRegion.setRegion(region, 0, height - h, width, h);
        batch.draw(this.tmpRegion, x + regionX, y + regionY, -regionX, -regionY, width, h, 1.0F, 1.0F, 180.0F);
      }

      if (this.right) {
        int h = Math.min(this.rightHeight, height);
        this.tmpRegion.setRegion(region, 0, height - h, width, h);
        batch.draw(this.tmpRegion, x + regionX, y + regionY, -regionX, -regionY, width, h, 1.0F, 1.0F, -90.0F);
      }

      // Drops the texture reference held by the shared scratch region once all tongues are drawn.
      this.tmpRegion.setTexture(null);

      // The core flame is drawn last, on top of the tongues.
      GraphicsUtils.drawCentered(batch, FlameAssets.getFlameAnimation().getKeyFrame(this.time), x, y);
    }
  }
}
