package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.komo.entry.Entry;

/**
 * A bean that wraps (links to) one entry.
 */
public interface EntryBean {

	/**
	 * Make the bean act on the given entry.
	 */
	void makeLink(Entry e);

	/**
	 * @return the entry the bean is linked to
	 */
	Entry followLink();
}
