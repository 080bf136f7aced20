package com.ibm.ecf.ui;

import java.util.Comparator;

/**
 * Orders objects by their string form.
 */
final class EntryListWrapperStringOrder implements Comparator {
      public int compare(Object o1, Object o2) {
	  return o1.toString().compareTo(o2.toString());
      }
  }
