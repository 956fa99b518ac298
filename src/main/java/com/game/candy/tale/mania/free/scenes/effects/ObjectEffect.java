/*
 * Blows up an object image at a point: it grows, spins and fades, then ends. create takes a pooled
 * instance and hands it to the stage. init picks the region and restores every transform a
 * previous use could have left, then queues the actions.
 */
package com.game.candy.tale.mania.free.scenes.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.actions.FreeAction;

public class ObjectEffect extends Actor implements Pool.Poolable {

    public static void create(int type, float x, float y) {
        ObjectEffect actor = Pools.obtain(ObjectEffect.class);
        actor.init(type, x, y);
        GameStage.get().addEffect(actor, 4);
    }


    private TextureRegion region;

    @Override
    public void reset() {
        region = null;
    }

    private void init(int type, float x, float y) {
        // Type 14 selects "object1"; any other type selects "object2".
        region = Assets.gem().findRegion(type == 14 ? "object1" : "object2");
        setPosition(x, y);
        setSize(60f, 60f);
        // The origin is the centre of the 60 by 60 box, so scaling and rotation turn about (x +
        // 30, y + 30).
        setOrigin(30f, 30f);
        getColor().a = 1f;
        setScale(1f);
        setRotation(0f);
        // All three tracks end at 0.8 s: a fade starting at 0.4 s, growth to 20 times with sineIn,
        // and a 144 degree turn.
        addAction(Actions.sequence(
                Actions.parallel(Actions.delay(0.4f, Actions.fadeOut(0.4f)),
                        Actions.scaleTo(20f, 20f, 0.8f, Interpolation.sineIn),
                        Actions.rotateBy(144f, 0.8f, Interpolation.sine)),
                FreeAction.free()
        ));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float oldColor = batch.getColor().toFloatBits();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setPackedColor(oldColor);
    }

}
