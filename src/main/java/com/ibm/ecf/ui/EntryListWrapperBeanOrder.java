/*
 * Comparator that ranks AbstractBean objects in ascending order of the value each returns from
 * order for a fixed reference bean; it uses explicit tests rather than subtraction.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.entry.AbstractBean;

import java.util.Comparator;

final class EntryListWrapperBeanOrder implements Comparator {
      private final AbstractBean bean;
      EntryListWrapperBeanOrder(AbstractBean bean) { this.bean = bean; }
      public int compare(Object o1, Object o2) {
	  int leftOrder = ((AbstractBean) o1).order(bean);
	  int rightOrder = ((AbstractBean) o2).order(bean);
	  return (leftOrder == rightOrder) ? 0: ((leftOrder < rightOrder) ? -1: 1);
      }
}
