/*
 * Adapts a MicroCodeFile entry for display as a leaf tree node with a caution icon, never hidden.
 * Its file name serves as both the node's display name and its file name property, which
 * FILENAME_INFO marks read-only.
 */
package com.ibm.sa.applets.microcodefile;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class MicroCodeFileBean extends AbstractBean {
	protected MicroCodeFile assoc_;

	private static final JxInfo FILENAME_INFO = new JxInfo(1);
	static {
		FILENAME_INFO.setReadOnly(true);
	}

	public JxInfo getFileName_info() {
		return FILENAME_INFO;
	}

	public MicroCodeFileBean() {
		makeLink(new MicroCodeFile());
	}

	public String getFileName() {
		return assoc_.filename;
	}

	public void setFileName(String fn) {
		assoc_.filename = fn;
	}

	public void makeLink(Entry entry) {
		// The cast throws ClassCastException for any Entry that is not a MicroCodeFile, and assoc_
		// is set before the superclass link is made.
		assoc_ = (MicroCodeFile) entry;
		super.makeLink(entry);
	}

	public String _getDisplayName() {
		return assoc_.filename;
	}
	
	public ECFIcon _getDisplayIcon(boolean expand) {
		return getECFIcon("caution", expand);
	}

	public boolean leaf() {
		return true;
	}

	public boolean hidden_node() {
		return false;
	}

}
