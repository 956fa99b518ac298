/*
 * Plays a texture animation once at a point, then recycles itself. create takes an instance from
 * the libGDX pool, sets its animation, lifetime, position and rotation, and adds it to the game
 * stage. act advances the clock that draw uses to pick a frame. Once the clock passes the
 * lifetime, the actor leaves the stage and returns to the pool, where reset clears it.
 */
package com.game.candy.tale.mania.free.scenes.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.graphics.GraphicsUtils;
import com.game.candy.tale.mania.free.scenes.GameStage;

public class AnimationEffect extends Actor implements Pool.Poolable {

    private Animation<TextureRegion> animation;
    private float duration;
    /**
     * Seconds since the effect started; it selects the key frame and is compared with duration.
     */
    private float time;

    public static void create(Animation<TextureRegion> animation, float duration, float x, float y, float rot) {
        AnimationEffect effect = Pools.obtain(AnimationEffect.class);
        effect.setAnimation(animation);
        effect.setDuration(duration);
        effect.setX(x);
        effect.setY(y);
        effect.setRotation(rot);
        GameStage.get().addEffect(effect, 1);
    }

    public void setAnimation(Animation<TextureRegion> animation) {
        this.animation = animation;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
        if (time > duration) {
            remove();
            Pools.free(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        GraphicsUtils.drawCentered(batch, animation.getKeyFrame(time), getX(), getY(), getRotation());
    }

    @Override
    public void reset() {
        time = 0f;
        animation = null;
    }

}
