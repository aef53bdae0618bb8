/*
 * Adapts a ListIterator into a plain Iterator that runs toward the front. hasNext and next map to
 * hasPrevious and previous, and remove drops the element last returned.
 */
package com.beltenor.base.util;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Walks a list iterator backwards from where it stands.
 */
@SuppressWarnings("rawtypes")
public class ReverseListIterator implements Iterator {

	private final ListIterator iter;

	/**
	 * To cover a whole list, pass list.listIterator(list.size()); an iterator standing at index 0
	 * yields nothing.
	 */
	public ReverseListIterator(ListIterator iter) {
		this.iter = iter;
	}

	@Override
	public boolean hasNext() {
		return iter.hasPrevious();
	}

	@Override
	public Object next() {
		return iter.previous();
	}

	@Override
	public void remove() {
		iter.remove();
	}
}
