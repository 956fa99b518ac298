/*
 * Queues nodes first in, first out through prev and next fields held in the nodes, so addLast and
 * removeFirst take constant time.
 */
package com.game.candy.tale.mania.free.utils;

/**
 * A list whose links live in the nodes themselves, so pooled nodes are queued without allocating.
 */
public class DoubleLinkedList<T extends DoubleLinkedList.AbstractNode<T>> {
	private T head, tail;

	public void addLast(T node) {
		node.prev = tail;
		node.next = null;
		if (tail != null)
			tail.next = node;
		else
			head = node;
		tail = node;
	}

	/**
	 * Returns null when the list is empty.
	 */
	public T removeFirst() {
		T node = head;
		if (node != null) {
			head = node.next;
			// An emptied list must also drop its tail, or the next addLast would link after the
			// removed node.
			if (head != null)
				head.prev = null;
			else
				tail = null;
			node.next = null;
		}
		return node;
	}

	public T first() {
		return head;
	}

	/**
	 * Subclasses need a no-arg constructor: Pools creates them by reflection.
	 */
	public static abstract class AbstractNode<T> {
		T prev, next;
	}
}
