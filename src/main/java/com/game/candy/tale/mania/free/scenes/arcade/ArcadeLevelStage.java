/*
 * Arcade stage that lists the levels of one pack in a scroll list. setPack switches the background
 * and rebuilds one ArcadeLevelButton per level, with level 1 at the top. Clicking an unlocked
 * button moves to the game screen and starts that level in arcade mode. A locked button only plays
 * a sound.
 */
package com.game.candy.tale.mania.free.scenes.arcade;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.game.candy.tale.mania.free.Jewels;
import com.game.candy.tale.mania.free.assets.Audios;
import com.game.candy.tale.mania.free.assets.Backgrounds;
import com.game.candy.tale.mania.free.rules.Rules;
import com.game.candy.tale.mania.free.scenes.ClickEvent;
import com.game.candy.tale.mania.free.scenes.GameStage;
import com.game.candy.tale.mania.free.scenes.ui.ScrollList;
import com.game.candy.tale.mania.free.screens.ArcadeScreen;
import com.game.candy.tale.mania.free.states.ArcadeState;

public class ArcadeLevelStage extends AbstractArcadeStage {

    private int pack;
    private ScrollList list = new ScrollList();

    public ArcadeLevelStage(ArcadeScreen screen) {
        super(screen);

        // y 148 and height 479 match the side bars of the base frame; the width is 396, from x 42
        // to 438.
        list.setBounds(42, 168 - 20, 480 - 42 - 42, 479);
        addContent(list);
    }

    @Override
    public boolean handle(Event e) {
        // handleClick returns false on every path, so the base handler also sees each click, which
        // keeps the back button working.
        return e instanceof ClickEvent && handleClick((ClickEvent) e) ? true : super.handle(e);
    }

    private boolean handleClick(ClickEvent e) {
        // Clicks that end a drag are ignored, so scrolling the list never opens a level.
        if (e.getTarget() instanceof ArcadeLevelButton && !list.isDragging()) {
            ArcadeLevelButton btn = (ArcadeLevelButton) e.getTarget();
            if (btn.isUnlocked()) {
                Audios.playSound(17);

                Jewels.game.getGameScreen().showGameStage();
                Jewels.game.showGameScreen();
                ArcadeState.setLevel(btn.getLevel());
                GameStage.get().start(Rules.Mode.Arcade, true);
            } else {
                Audios.playSound(18);
            }
        }
        return false;
    }

    public int getPack() {
        return pack;
    }

    public void setPack(int pack) {
        this.pack = pack;
        setBackgroundImage(Backgrounds.Arcade(pack));

        final int levels = Rules.Arcade.PackLevels(pack);
        final int btnHeight = 67;
        final int btnDelta = 2;
        final int leftDelta = 42;

        list.setListHeight((btnHeight + btnDelta) * levels);
        list.clear();
        for (int i = 1; i <= levels; ++i) {
            ArcadeLevelButton btn = new ArcadeLevelButton(this, i);
            // Rows are 69 pixels apart, placed from the bottom up: with 20 levels, level 1 sits at
            // y 1312 and level 20 at y 1, inside a list 1380 tall.
            btn.setBounds(0, (btnHeight + btnDelta) * (levels - i) + 1, 480 - leftDelta * 2, btnHeight);
            list.addActor(btn);
        }
    }

    @Override
    public void onBack() {
        // Scrolls the list back to the start, so the next pack opens at its top.
        list.setProgress(0);
    }

    public boolean isScrolling() {
        return list.isDragging();
    }

}
