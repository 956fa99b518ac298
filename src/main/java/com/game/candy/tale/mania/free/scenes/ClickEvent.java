/*
 * Marker event that AbstractFrameStage and Dialog detect with instanceof to react to button
 * clicks; it adds nothing to Event.
 */
package com.game.candy.tale.mania.free.scenes;

import com.badlogic.gdx.scenes.scene2d.Event;

public class ClickEvent extends Event
{
}
