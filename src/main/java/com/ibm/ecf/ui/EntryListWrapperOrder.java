/*
 * Sorts AbstractBean objects in ascending order of order(null), which is their order with no
 * reference bean.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.entry.AbstractBean;

import java.util.Comparator;

final class EntryListWrapperOrder implements Comparator {
      public int compare(Object o1, Object o2) {
	  int leftOrder = ((AbstractBean) o1).order(null);
	  int rightOrder = ((AbstractBean) o2).order(null);
	  return (leftOrder == rightOrder) ? 0: ((leftOrder < rightOrder) ? -1: 1);
      }
}
