/*
 * Animates the exchange of two gems and decides whether it stands. The static swap method first
 * gives paired special effects a chance to consume the move; otherwise it takes a pooled Swap,
 * marks both gems and links them back to it through their swap field, and starts the moves. Gem
 * A's action sequence ends the move and then checks the matched flags. If either gem matched, the
 * swap succeeds and the stage is notified; if not, both gems are animated back and the cells
 * restored. cancel and abort let outside code stop a swap at any phase, and every ending path
 * returns the object to the pool.
 */
package com.game.candy.tale.mania.free.rules;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.entities.Cell;
import com.game.candy.tale.mania.free.entities.Gem;
import com.game.candy.tale.mania.free.rules.effects.Effects;
import com.game.candy.tale.mania.free.scenes.GameStage;

public class Swap implements Pool.Poolable {
    /**
     * Seconds for each one-way move; the scale pulse is split into two halves of this, 0.15s out
     * and 0.15s back.
     */
    public static final float duration = 0.3F;
    private Gem gemA;
    private Action actionA;
    private Gem gemB;
    private Action actionB;

    /**
     * These three callback actions are built once per pooled Swap and reused across uses, so each
     * phase only needs a new movement action.
     */
    private final Action swapEndAction = new Action() {
        @Override
        public boolean act(float delta) {
            swapEnd();
            return true;
        }
    };
    private final Action checkAction = new Action() {
        @Override
        public boolean act(float delta) {
            check();
            return true;
        }
    };
    private final Action swapBackEndAction = new Action() {
        @Override
        public boolean act(float delta) {
            swapBackEnd();
            return true;
        }
    };

    /**
     * Moves to the cell's position over the full duration while scaling to 1.11 (the gem in front)
     * or 0.9 (the gem behind) in the first half, then back to 1 after a half-duration delay.
     */
    private static Action moveToAction(Cell cell, boolean scale) {
        float s = scale ? 1.11F : 0.9F;
        return Actions.parallel(
                Actions.moveTo(cell.getX(), cell.getY(), duration,
                        Interpolation.sine),
                Actions.scaleTo(s, s, duration / 2, Interpolation.sineOut),
                Actions.delay(duration / 2,
                        Actions.scaleTo(1, 1, duration / 2, Interpolation.sineIn)));
    }

    @Override
    public void reset() {
        this.gemA = null;
        this.gemB = null;
        this.actionA = null;
        this.actionB = null;
    }

    public Gem a() {
        return this.gemA;
    }

    public Gem b() {
        return this.gemB;
    }

    public static void swap(Gem a, Gem b) {

        if (!Effects.triggerOnSwap(a, b)) {
            Swap swap = Pools.obtain(Swap.class);
            swap.gemA = a;
            swap.gemB = b;
            swap.swapBegin();
        } else {
            GameStage.get().swapped();
        }
    }

    /**
     * isSwapped is true only between swapBegin and check, so the cell exchange is undone only
     * while the forward swap is still in the model; after a swap-back has started, the cells were
     * already restored.
     */
    public void cancel() {
        if (this.gemA.isSwapped()) {
            swapCell();
        }

        abort();
    }

    /**
     * Snaps both gems to their current cells at normal scale, detaches them from this swap, drops
     * the running actions and returns this object to the pool, so it must not be used afterwards.
     */
    public void abort() {
        swapAbort(this.gemA);
        swapAbort(this.gemB);

        this.gemA.removeAction(this.actionA);
        this.gemB.removeAction(this.actionB);

        Pools.free(this);
    }

    /**
     * Exchanges the gems in the cell model only; the gems' drawn positions change through the
     * actions.
     */
    private void swapCell() {
        Cell cellA = this.gemA.cell();
        Cell cellB = this.gemB.cell();
        cellA.put(this.gemB);
        cellB.put(this.gemA);
    }

    private void swapBegin() {
        swapBegin(this.gemA);
        swapBegin(this.gemB);
        this.gemA.toFront();

        // Targets are read from the cells before swapCell runs, so A heads for B's old cell and B
        // for A's; only A's sequence carries the end and check callbacks, which therefore run once
        // when A's move finishes.
        this.actionA = Actions.sequence(moveToAction(this.gemB.cell(), true), this.swapEndAction, this.checkAction);
        this.actionB = moveToAction(this.gemA.cell(), false);

        this.gemA.addAction(this.actionA);
        this.gemB.addAction(this.actionB);

        // The model is swapped right away, so for the whole animation each gem already reports its
        // destination cell.
        swapCell();
    }

    private void swapEnd() {
        swapEnd(this.gemA);
        swapEnd(this.gemB);
    }

    /**
     * Either gem matching is enough to keep the swap.
     */
    private void check() {
        boolean matchedA = this.gemA.isMatched();
        boolean matchedB = this.gemB.isMatched();
        if (matchedA || matchedB) {
            swapSuccess();
        } else {
            swapBackBegin();
        }
    }

    private void swapSuccess() {
        swapSuccess(this.gemA);
        swapSuccess(this.gemB);

        Pools.free(this);

        GameStage.get().swapped();
    }

    private void swapBackBegin() {
        swapBackBegin(this.gemA);
        swapBackBegin(this.gemB);

        // At this point each gem sits in the other's original cell, so gemB.cell() is A's original
        // cell and both gems head home before swapCell restores the model.
        this.actionA = Actions.sequence(moveToAction(this.gemB.cell(), true), this.swapBackEndAction);
        this.actionB = moveToAction(this.gemA.cell(), false);

        this.gemA.addAction(this.actionA);
        this.gemB.addAction(this.actionB);

        swapCell();
    }

    private void swapBackEnd() {
        swapBackEnd(this.gemA);
        swapBackEnd(this.gemB);

        Pools.free(this);
    }

    private void swapBegin(Gem gem) {
        gem.setSwapped(true);
        gem.setMoving(true);
        gem.swap = this;
    }

    private void swapEnd(Gem gem) {
        gem.setMoving(false);
    }

    private void swapSuccess(Gem gem) {
        gem.setSwapped(false);
        gem.swap = null;
    }

    private void swapBackBegin(Gem gem) {
        gem.setSwapped(false);
        gem.setMoving(true);
    }

    private void swapBackEnd(Gem gem) {
        gem.setMoving(false);
        gem.swap = null;
    }

    /**
     * Clears every swap flag at once and jumps the gem to its cell's coordinates, since the
     * movement action that would have put it there is removed.
     */
    private void swapAbort(Gem gem) {
        gem.setSwapped(false);
        gem.setMoving(false);
        gem.swap = null;

        if (gem.cell() != null)
        {
            gem.setX(gem.cell().getX());
            gem.setY(gem.cell().getY());
        }

        gem.setScale(1);
    }
}
