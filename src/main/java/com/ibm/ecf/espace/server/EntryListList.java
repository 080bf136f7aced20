package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * This class is implemented for fast search of several Entry[] and EID objects
 * in a (small) ArrayList of EntryList objects.
 * 
 */
class EntryListList extends ArrayList {

	public EntryListList(int capacity) {
		super(capacity);
	}

	public boolean contains(Object elem) {
		return indexOf(elem, 0) != -1;
	}

	/**
	 * Returns the lowest index at or after the specified index in this list at
	 * which the specified element is located, or -1 if there is no such index.
	 * 
	 * @param elem
	 *            the element to search for.
	 * @param index
	 *            the index to start searching from.
	 * @return the index in this list of the first occurrence of the specified
	 *         element, or -1 if the List does not contain this element.
	 */
	public int indexOf(Object elem, int index) {
		if (elem instanceof Entry[]) {
			for (final ListIterator i = listIterator(index); i.hasNext();) {
				if (Support.match((EntryList) i.next(), (Entry[]) elem)) {
					return i.previousIndex();
				}
			}
		}
		else if (elem instanceof EID) {
			for (final ListIterator i = listIterator(index); i.hasNext();) {
				if (((EntryList) i.next()).getID().equals((EID) elem)) {
					return i.previousIndex();
				}
			}
		}
		else {
			return super.indexOf(elem);
		}

		return -1;
	}

	/**
	 * Returns the highest index at or before the specified index in this list
	 * at which the specified element is located, or -1 if there is no such
	 * index.
	 * 
	 * @param elem
	 *            the element to search for.
	 * @param index
	 *                the index to start searching backwards from.
	 * @return the index in this list of the last occurrence of the specified
	 *         element, or -1 if the List does not contain this element.
	 */
	public int lastIndexOf(Object elem, int index) {
		if (elem instanceof Entry[]) {
			for (final ListIterator i = listIterator(index); i.hasPrevious();) {
				if (Support.match((EntryList) i.previous(), (Entry[]) elem)) {
					return i.nextIndex();
				}
			}
		}
		else if (elem instanceof EID) {
			for (final ListIterator i = listIterator(index); i.hasPrevious();) {
				if (((EntryList) i.previous()).getID().equals((EID) elem)) {
					return i.nextIndex();
				}
			}
		}
		else {
			return super.lastIndexOf(elem);
		}

		return -1;
	}

}
