/*
 * Queues swap requests as pairs of grid coordinates and carries them out one per update call, in
 * the order they were added. Requests are validated when queued against the cells and the wall,
 * and movability is checked again when each one is carried out. Queue nodes come from a pool and
 * go back to it once handled or cleared.
 */
package com.game.candy.tale.mania.free.rules;

import com.badlogic.gdx.utils.Pools;
import com.game.candy.tale.mania.free.entities.Board;
import com.game.candy.tale.mania.free.entities.Cell;
import com.game.candy.tale.mania.free.entities.Cells;
import com.game.candy.tale.mania.free.entities.Wall;
import com.game.candy.tale.mania.free.utils.DoubleLinkedList;

public class Swaps {
    private final DoubleLinkedList<Node> queue;

    private final Cells cells;
    private final Wall wall;

    public Swaps(Cells cells, Wall wall) {
        this.queue = new DoubleLinkedList<Node>();
        this.cells = cells;
        this.wall = wall;
    }

    /**
     * Returns false and queues nothing when either cell is absent or the wall blocks the pair.
     */
    public boolean add(int ua, int va, int ub, int vb) {
        boolean result = false;
        if (this.cells.hasCell(ua, va) && this.cells.hasCell(ub, vb) && wall.allow(ua, va, ub, vb)) {
            Node node = Pools.obtain(Node.class);
            node.ua = ua;
            node.va = va;
            node.ub = ub;
            node.vb = vb;
            this.queue.addLast(node);
            result = true;
        }
        return result;
    }

    public void update() {
        // Takes at most one request per call; an empty queue yields null and nothing happens.
        Node node = this.queue.removeFirst();
        if (node != null) {
            Cell cellA = cells.cell(node.ua, node.va);
            Cell cellB = cells.cell(node.ub, node.vb);
            if (Board.movable(cellA) && Board.movable(cellB))
                Swap.swap(cellA.gem(), cellB.gem());

            // The node is returned to the pool even when the swap is skipped because a cell is no
            // longer movable.
            Pools.free(node);
        }
    }

    public void clear() {
        while (this.queue.first() != null) {
            Pools.free(this.queue.removeFirst());
        }
    }

    private static class Node extends DoubleLinkedList.AbstractNode<Node> {
        int ua;
        int ub;
        int va;
        int vb;
    }
}
