/*
 * Throws a texture fragment outward under gravity, spinning, until it leaves the scene. The short
 * create draws random velocities and the long one takes them as given; both take a pooled instance
 * and add it to the stage. Each frame, act moves and spins the fragment and frees it once it is
 * past edge margins set by its region size.
 */
package com.game.candy.tale.mania.free.scenes.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.graphics.GraphicsUtils;
import com.game.candy.tale.mania.free.physics.Physics;
import com.game.candy.tale.mania.free.scenes.GameStage;

public class FragmentEffect extends Actor implements Pool.Poolable {

    public static void create(TextureRegion region, float x, float y) {
        // Horizontal speed is drawn from -320..320, vertical from -240..640, so more pieces start
        // upward than downward. Spin is drawn from -900..900 degrees per second.
        float vx = MathUtils.random(-320, 320);
        float vy = MathUtils.random(-240, 640);
        float vw = MathUtils.random(-900, 900);
        create(region, x, y, vx, vy, vw);
    }

    public static void create(TextureRegion region, float x, float y, float vx, float vy, float vw) {
        FragmentEffect fragment = Pools.obtain(FragmentEffect.class);
        fragment.setX(x);
        fragment.setY(y);
        fragment.setVelocity(vx, vy, vw);
        fragment.setRegion(region);
        GameStage.get().addEffect(fragment, 0);
    }

    private float vx;
    private float vy;
    private float vw;
    private TextureRegion region;
    private float radius;
    
    public void setVelocity(float vx, float vy, float vw) {
        this.vx = vx;
        this.vy = vy;
        this.vw = vw;
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
        int width = region.getRegionWidth();
        int height = region.getRegionHeight();
        // The full diagonal is the margin: a 30 by 40 region gives 50, so the fragment is freed
        // past x -50 or 530, or below y -50.
        radius = (float) Math.sqrt(width * width + height * height);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        moveBy(Physics.s(vx, delta), Physics.s(vy, -1920f, delta));
        // The velocity changes after the move, so each frame moves with the velocity held at the
        // frame's start.
        vy = Physics.v(vy, -1920f, delta);
        rotateBy(vw * delta);
        // free the fragment once it has left the scene to the sides or the bottom
        if (getX() < -radius || getX() > 480f + radius || getY() < -radius) {
            remove();
            Pools.free(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        GraphicsUtils.drawCentered(batch, region, getX(), getY(), getRotation());
    }


    @Override
    public void reset() {
        region = null;
    }

}
