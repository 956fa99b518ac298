/*
 * Base for actions whose body runs once: act(float) calls act() on its first call, always reports
 * finished, and restart() re-arms it for reuse.
 */
package com.game.candy.tale.mania.free.scenes.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class OnceAction extends Action {

    protected boolean complete;

    @Override
    public boolean act(float delta) {
        if (!complete) {
            act();
            complete = true;
        }
        return true;
    }

    @Override
    public void restart() {
        complete = false;
    }

    public abstract void act();

}
