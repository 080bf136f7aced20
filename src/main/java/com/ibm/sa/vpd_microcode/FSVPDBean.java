/*
 * Bean wrapper around one FSVPD entry. Each property getter and setter goes straight to the linked
 * entry held in assoc_. The static JxInfo objects describe each property and are marked read-only
 * once, when the class loads. The bean shows up as a deletable leaf named FS VPD.
 */
package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class FSVPDBean extends AbstractBean {

	transient public static String folderName = "CECs";
	transient public static String folderName_old = "VPDs & Microcodes";

	/**
	 * This is the same object that was passed to super.makeLink, and it is replaced on each
	 * makeLink call.
	 */
	protected FSVPD assoc_;

	private static final JxInfo VPDOUTPUTFORMAT_INFO = new JxInfo(1);
	private static final JxInfo VPDOUTPUTSTATUS_INFO = new JxInfo(2);
	private static final JxInfo VPDOUTPUTFILENAME_INFO = new JxInfo(3);

	static {
		VPDOUTPUTFORMAT_INFO.setReadOnly(true);
		VPDOUTPUTSTATUS_INFO.setField(6);
		VPDOUTPUTSTATUS_INFO.setReadOnly(true);
		VPDOUTPUTFILENAME_INFO.setReadOnly(true);
	}

	public JxInfo getVpdOutputFormat_info() {
		return VPDOUTPUTFORMAT_INFO;
	}

	public JxInfo getVpdOutputStatus_info() {
		return VPDOUTPUTSTATUS_INFO;
	}

	public JxInfo getVpdOutputFilename_info() {
		return VPDOUTPUTFILENAME_INFO;
	}

/**
 * Starts linked to an empty FSVPD, so the getters return null instead of failing before another
 * entry is linked.
 */
public FSVPDBean() {
	makeLink(new FSVPD());
}

/**
 * The cast throws ClassCastException for any entry that is not an FSVPD, before the superclass
 * ever sees that entry.
 */
public void makeLink(Entry entry) {
	assoc_ = (FSVPD)entry;
	super.makeLink(entry);
}

public boolean leaf() {
	return true;
}

public boolean can_delete() {
	return true;
}

public String _getDisplayName() {
	return "FS VPD";
}

public ECFIcon _getDisplayIcon(boolean open) {
	return getECFIcon("data_fsvpd", open);
}

public String getVpdOutputFormat() {
	return assoc_.vpdOutputFormat;
}

public void setVpdOutputFormat(String vpdOutputFormat) {
	assoc_.vpdOutputFormat = vpdOutputFormat;
}

public String getVpdOutputStatus() {
	return assoc_.vpdOutputStatus;
}

public void setVpdOutputStatus(String vpdOutputStatus) {
	assoc_.vpdOutputStatus = vpdOutputStatus;
}

public String getVpdOutputFilename() {
	return assoc_.vpdOutputFilename;
}

public void setVpdOutputFilename(String vpdOutputFilename) {
	assoc_.vpdOutputFilename = vpdOutputFilename;
}

}
