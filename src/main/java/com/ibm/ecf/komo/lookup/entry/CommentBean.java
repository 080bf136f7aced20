/*
 * Bean over a Comment entry that exposes its one text field and shows it as a leaf with the
 * XMLDocument icon.
 */
package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

/**
 * Bean of a Comment entry.
 */
public class CommentBean extends AbstractBean {

	protected Comment assoc_;

	/**
	 * Starts linked to an empty Comment, so getComment returns null until another entry is linked.
	 */
	public CommentBean() {
		makeLink(new Comment());
	}

	public String getComment() { return assoc_.comment; }
	public void setComment(String comment) { assoc_.comment = comment; }

	public void makeLink(Entry entry) {
		assoc_ = (Comment) entry;
		super.makeLink(entry);
	}

	public ECFIcon _getDisplayIcon(boolean open) {
		return getECFIcon("XMLDocument", open);
	}

	public boolean leaf() {
		return true;
	}
}
