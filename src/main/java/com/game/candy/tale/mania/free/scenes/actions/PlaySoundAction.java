/*
 * One-shot action that plays the sound with the stored id when it runs; playSound(id, duration)
 * puts a delay of duration seconds in front of it.
 */
package com.game.candy.tale.mania.free.scenes.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.candy.tale.mania.free.assets.Audios;

/**
 * Play sound once.
 */
public class PlaySoundAction extends OnceAction {

    private int id;

    public static PlaySoundAction playSound(int id) {
        PlaySoundAction action = Actions.action(PlaySoundAction.class);
        // The id is set on every call because the instance may come back from the pool still
        // holding an earlier id.
        action.id = id;
        return action;
    }

    public static Action playSound(int id, float duration) {
        return Actions.delay(duration, playSound(id));
    }


    @Override
    public void act() {
        Audios.playSound(id);
    }

}
