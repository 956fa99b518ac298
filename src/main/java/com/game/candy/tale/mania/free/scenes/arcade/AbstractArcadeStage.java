/*
 * Shared base for the arcade menu stages. It builds a dimmed stage with a content group for
 * subclass widgets, a back button, and a decoration layer (frame, title and leaves) taken from the
 * arcade atlas. The stage listens to its own events. A click on the back button, or the device
 * back key, plays a sound and asks the owning ArcadeScreen to go back. Subclasses place their
 * scroll lists through addContent and implement onBack.
 */
package com.game.candy.tale.mania.free.scenes.arcade;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.game.candy.tale.mania.free.assets.Assets;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.scenes.Buttons;
import com.game.candy.tale.mania.free.scenes.ClickEvent;
import com.game.candy.tale.mania.free.scenes.JewelsStage;
import com.game.candy.tale.mania.free.scenes.ui.SimpleButton;
import com.game.candy.tale.mania.free.scenes.ui.SimpleImage;
import com.game.candy.tale.mania.free.screens.ArcadeScreen;
import com.game.candy.tale.mania.free.utils.InputUtils;

public abstract class AbstractArcadeStage extends JewelsStage implements EventListener {

    public static final int ID_BACK = 0;

    private final static int hWidth = 420;
    private final static int hHeight = 16;
    private final static int vWidth = 16;
    private final static int vHeight = 479;

    private final static int frameX = 30;
    /**
     * Right bar x is 30 + 420 - 16 = 434, so its right edge ends at 450, flush with the end of the
     * horizontal bars.
     */
    private final static int frameX2 = frameX + hWidth - vWidth;
    private final static int frameY = 132;
    /**
     * Vertical layout: the bottom bar covers 132 to 148, the side bars 148 to 627 (148 + 479), and
     * the top bar starts at 627, so the pieces meet without overlap; subclass lists use the same y
     * 148 and height 479.
     */
    private final static int frameY2 = 148;
    private final static int frameY3 = 627;

    private final static int titleX = 3;
    private final static int titleY = 633;
    private final static int titleWidth = 474;
    private final static int titleHeight = 161;

    private final static int backX = 30;
    private final static int backY = 28;

    public final ArcadeScreen screen;

    private SimpleButton btn_back;
    private Group content;
    private Group image_group;

    public AbstractArcadeStage(ArcadeScreen screen) {
        this.screen = screen;
        // The stage handles its own events, including clicks that bubble up from its buttons and
        // lists.
        this.addListener(this);
        this.setBackgroundMask(0.7f);

        // Content is added first, so the back button and the decoration group added later draw on
        // top of it.
        content = new Group();
        addActor(content);

        btn_back = Buttons.back(ID_BACK, backX, backY);
        addActor(btn_back);

        {
            // image group
            image_group = new Group();
            // The decorations are drawn above the list and the back button, so disabling touch
            // lets input pass through to them.
            image_group.setTouchable(Touchable.disabled);
            // Without a transform, children draw straight into the batch; the group stays at the
            // origin, so their bounds are stage coordinates.
            image_group.setTransform(false);
            addActor(image_group);

            TextureAtlas atlas = Assets.arcade();

            SimpleImage frame_left = new SimpleImage(atlas, "arcade_frame_left");
            frame_left.setBounds(frameX, frameY2, vWidth, vHeight);
            image_group.addActor(frame_left);

            SimpleImage frame_right = new SimpleImage(atlas, "arcade_frame_right");
            frame_right.setBounds(frameX2, frameY2, vWidth, vHeight);
            image_group.addActor(frame_right);

            SimpleImage frame_top = new SimpleImage(atlas, "arcade_frame_top");
            frame_top.setBounds(frameX, frameY3, hWidth, hHeight);
            image_group.addActor(frame_top);

            SimpleImage frame_bottom = new SimpleImage(atlas, "arcade_frame_bottom");
            frame_bottom.setBounds(frameX, frameY, hWidth, hHeight);
            image_group.addActor(frame_bottom);

            SimpleImage title = new SimpleImage(atlas, "arcade_title");
            title.setBounds(titleX, titleY, titleWidth, titleHeight);
            image_group.addActor(title);

            SimpleImage leaf_left = new SimpleImage(atlas, "arcade_leaf_left");
            leaf_left.setBounds(0, 139, 112, 661);
            image_group.addActor(leaf_left);

            SimpleImage leaf_right = new SimpleImage(atlas, "arcade_leaf_right");
            leaf_right.setBounds(362, 129, 118, 671);
            image_group.addActor(leaf_right);

            SimpleImage leaf_top = new SimpleImage(atlas, "arcade_leaf_top");
            leaf_top.setBounds(222, 733, 114, 67);
            image_group.addActor(leaf_top);

            SimpleImage leaf_back = new SimpleImage(atlas, "arcade_leaf_back");
            leaf_back.setBounds(32, 26, 117, 63);
            image_group.addActor(leaf_back);
        }
    }

    protected void addContent(Actor actor) {
        content.addActor(actor);
    }

    @Override
    public boolean handle(Event e) {
        if (e instanceof ClickEvent) {
            if (e.getTarget() == btn_back) {
                Audios.playSound(16);
                screen.back();
            }
        } else if (InputUtils.isBackKey(e)) {
            Audios.playSound(16);
            screen.back();
        }
        // Returning false leaves the event unhandled so it keeps propagating; subclasses call this
        // after their own click handling.
        return false;
    }

    public abstract void onBack();

}
