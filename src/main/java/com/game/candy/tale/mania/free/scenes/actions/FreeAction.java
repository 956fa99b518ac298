/*
 * One-shot action that removes its actor from the stage and returns it to the libGDX pool;
 * free(delay) wraps it in a delay action so this happens later.
 */
package com.game.candy.tale.mania.free.scenes.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

/**
 * Triggers Pools.free() for target actor and removes it from stage.
 */
public class FreeAction extends OnceAction {

    @Override
    public void act() {
        actor.remove();
        Pools.free(actor);
    }

    public static FreeAction free() {
        return Actions.action(FreeAction.class);
    }

    public static Action free(float delay) {
        return Actions.delay(delay, free());
    }

}
