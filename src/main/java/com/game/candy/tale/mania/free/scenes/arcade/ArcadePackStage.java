/*
 * Arcade stage that lists six world buttons in a scroll list; the sixth is a coming-soon slot.
 * Clicking an unlocked world opens its level stage through the screen. Locked and coming-soon
 * worlds each play their own sound.
 */
package com.game.candy.tale.mania.free.scenes.arcade;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.scenes.ClickEvent;
import com.game.candy.tale.mania.free.scenes.ui.ScrollList;
import com.game.candy.tale.mania.free.screens.ArcadeScreen;

public class ArcadePackStage extends AbstractArcadeStage {

    private ScrollList list;

    public ArcadePackStage(ArcadeScreen screen) {
        super(screen);

        setBackgroundImage(5);

        list = new ScrollList();
        // y 148 and height 479 match the base frame; the width 410 runs from x 35 to 445.
        list.setBounds(35, 168 - 20, 445 - 35, 479);

        final int worlds = 6;
        final int btnHeight = 154;
        final int btnDelta = 6;
        final int leftDelta = 35;

        list.setListHeight((btnHeight + btnDelta) * worlds);
        addContent(list);

        for (int i = 1; i <= worlds; ++i) {
            ArcadePackButton btn = new ArcadePackButton(this, i);
            // Rows are 160 pixels apart from the bottom up: world 1 sits at y 803 and world 6 at y
            // 3, inside a list 960 tall.
            btn.setBounds(0, (btnHeight + btnDelta) * (worlds - i) + 3, 480 - leftDelta * 2, btnHeight);
            list.addActor(btn);
        }
    }

    @Override
    public boolean handle(Event e) {
        // handleClick always returns false, so the base handler still gets each click for the back
        // button.
        return e instanceof ClickEvent && handleClick((ClickEvent) e) ? true : super.handle(e);
    }

    private boolean handleClick(ClickEvent e) {
        if (e.getTarget() instanceof ArcadePackButton && !list.isDragging()) {
            ArcadePackButton btn = (ArcadePackButton) e.getTarget();
            if (btn.isUnlocked()) {
                Audios.playSound(17);
                screen.showLevelStage(btn.getPack());
            } else if (!btn.isComingSoon()) {
                Audios.playSound(18);
            } else {
                Audios.playSound(19);
            }
        }
        return false;
    }

    @Override
    public void onBack() {
        list.setProgress(0);
    }

    public boolean isScrolling() {
        return list.isDragging();
    }

}
