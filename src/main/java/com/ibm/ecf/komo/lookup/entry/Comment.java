package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * A free-form comment attached to an entry list.
 */
public class Comment extends AbstractEntry {

	public String comment;

	public Comment() {
	}

	public Comment(String comment) {
		this.comment = comment;
	}
}
