/*
 * Owns one reusable instance of each banner and is the single entry point for starting them. Each
 * start method forwards a caller-supplied input token, and the banner hands it back to GameStage
 * through its own callback when its animation ends. removeAll detaches every banner at once.
 */
package com.game.candy.tale.mania.free.scenes.banners;

import com.game.candy.tale.mania.free.Jewels;

public class Banners {
    private final ReadyGo readyGo = new ReadyGo();
    private final ReadyGoArcade readyGoArcade = new ReadyGoArcade();
    private final LevelUp levelUp = new LevelUp();
    private final LevelComplete levelComplete = new LevelComplete();
    private final NoMoreMatches noMoreMatches = new NoMoreMatches();
    private final OutOfMoves outOfMoves = new OutOfMoves();
    private final OutOfTime outOfTime = new OutOfTime();

    public void removeAll() {
        this.readyGo.remove();
        this.readyGoArcade.remove();
        this.levelUp.remove();
        this.levelComplete.remove();
        this.noMoreMatches.remove();
        this.outOfMoves.remove();
        this.outOfTime.remove();
    }

    /**
     * Arcade mode gets the single-actor ReadyGoArcade banner with its goal text, and every other
     * mode gets the two-part ReadyGo banner; both report back through readyGoCallback.
     */
    public void readyGo(int inputToken) {
        if (Jewels.state.isArcadeMode()) {
            readyGoArcade.begin(inputToken);
        } else {
            readyGo.begin(inputToken);
        }
    }

    public void levelUp(int inputToken) {
        levelUp.begin(inputToken);
    }

    public void levelComplete(int inputToken) {
        levelComplete.begin(inputToken);
    }

    public void noMoreMatches(int inputToken) {
        noMoreMatches.begin(inputToken);
    }

    public void outOfMoves(int inputToken) {
        outOfMoves.begin(inputToken);
    }

    public void outOfTime(int inputToken) {
        outOfTime.begin(inputToken);
    }
}
