package com.ibm.sa.collections;

import java.util.ListIterator;

/**
 * A java.util.AbstractList that can search from a given index:
 * indexOf(Object) and lastIndexOf(Object) go through indexOf(Object, int) and
 * lastIndexOf(Object, int), which subclasses override.
 */
public abstract class AbstractList extends java.util.AbstractList {

    public int indexOf(Object o) {
	return indexOf(o, 0);
    }

    public int lastIndexOf(Object o) {
	return lastIndexOf(o, size() - 1);
    }

    /**
     * @return the index of the first element at or after start equal to o, or -1
     */
    public int indexOf(Object o, int start) {
	for (ListIterator it = listIterator(start); it.hasNext();) {
	    Object e = it.next();
	    if (o == null ? e == null : o.equals(e)) return it.previousIndex();
	}
	return -1;
    }

    /**
     * @return the index of the last element at or before start equal to o, or -1
     */
    public int lastIndexOf(Object o, int start) {
	for (ListIterator it = listIterator(start + 1); it.hasPrevious();) {
	    Object e = it.previous();
	    if (o == null ? e == null : o.equals(e)) return it.nextIndex();
	}
	return -1;
    }
}
