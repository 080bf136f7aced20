/*
 * Bean view over one VPDMicrocode entry, held in assoc_ after makeLink, that exposes each field as
 * a property with a get/set pair and a JxInfo descriptor. Getters and setters read and write the
 * linked entry directly, converting the two byte-array outputs to and from strings through VPD.
 * Every descriptor is static, so the static block configures them once for all beans and marks
 * each of the ten read-only. Display name and icon both depend on vpdActive, which is unboxed and
 * so must be non-null.
 */
package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.psa.VPD;

public class VPDMicrocodeBean extends AbstractBean {
	public transient static String folderName = "CECs";
	public transient static String folderName_old = "VPDs & Microcodes";
	// ======================================================================
	// === JX IMPLEMENTATION
	// ======================================================================
	// === JxInfo
	private final static JxInfo MACHTYPE_INFO = new JxInfo(1);
	private final static JxInfo MACHSERIAL_INFO = new JxInfo(2);
	private final static JxInfo MACHMODEL_INFO = new JxInfo(3);
	private final static JxInfo MACHNAME_INFO = new JxInfo(4);
	private final static JxInfo VPDACTIVE_INFO = new JxInfo(5);
	private final static JxInfo VPDOUTPUTFORMAT_INFO = new JxInfo(6);
	private final static JxInfo VPDOUTPUTSTATUS_INFO = new JxInfo(7);
	private final static JxInfo VPDOUTPUTFILENAME_INFO = new JxInfo(8);
	private final static JxInfo MICROCODEOUTPUT_INFO = new JxInfo(9);
	private final static JxInfo LPAROUTPUT_INFO = new JxInfo(10);

	// === "static" initialization
	static {
		MACHTYPE_INFO.setReadOnly(true);
		MACHSERIAL_INFO.setReadOnly(true);
		MACHMODEL_INFO.setReadOnly(true);
		MACHNAME_INFO.setReadOnly(true);
		VPDACTIVE_INFO.setReadOnly(true);
		VPDOUTPUTFORMAT_INFO.setReadOnly(true);
		VPDOUTPUTSTATUS_INFO.setField(6);
		VPDOUTPUTSTATUS_INFO.setReadOnly(true);
		VPDOUTPUTFILENAME_INFO.setReadOnly(true);
		MICROCODEOUTPUT_INFO.setField(1);
		MICROCODEOUTPUT_INFO.setReadOnly(true);
		LPAROUTPUT_INFO.setField(1);
		LPAROUTPUT_INFO.setReadOnly(true);
	}

	/**
	 * Assigned only in makeLink; the constructor links a blank entry so no getter sees a null
	 * assoc_.
	 */
	protected VPDMicrocode assoc_;

	public VPDMicrocodeBean() {
		super();
		// Blank strings and vpdActive TRUE give a non-null name and an active state, so display
		// name and icon work before a real entry is linked; the empty output strings become byte
		// arrays rather than null.
		makeLink(new VPDMicrocode("", "", "", "", Boolean.TRUE, "", "", "", ""));
	}
	/**
	 * VPDBean icons
	 */
	public ECFIcon _getDisplayIcon(boolean open_closed) {
		// Inactive entries get the data_vpd_bad icon; a null vpdActive would throw on unboxing.
		if (!getVpdActive())
			return getECFIcon("data_vpd_bad", open_closed);
		else
			return getECFIcon("data_vpd", open_closed);
	}
	/**
	 * VPDBean naming
	 */
	public String _getDisplayName() {
		String displayName;
		// Unnamed entries show type and serial, trimmed, then the model, e.g. type 7040, serial ""
		// and model 061 give "7040 061", with the trim absorbing the blank serial; named entries
		// show the name followed by the inherited hiddenTreeNodeStr.
		if (assoc_.machName.trim().equals("")){
			displayName=((assoc_.machType+" "+assoc_.machSerial).trim()+" "+assoc_.machModel);
		} else {
			displayName=(assoc_.machName+hiddenTreeNodeStr);
		}
		// The "*" prefix is added after the name is built, e.g. "*7040 061" for an inactive
		// unnamed entry.
		if (!getVpdActive()){
			displayName="*"+displayName;
		}
		return displayName;
	}
	public boolean can_delete() {
		return true;
	}
	/* @return java.lang.String
	 */
	public String getLparOutput() {
		// Stored as bytes, so the string is rebuilt from them on every call.
		return VPD.byteArrayToString(assoc_.lparOutput);
	}
	public JxInfo getLparOutput_info() {
		return LPAROUTPUT_INFO;
	}
	/* @return java.lang.String
	 */
	public String getMachModel() {
		return assoc_.machModel;
	}
	public JxInfo getMachModel_info() {
		return MACHMODEL_INFO;
	}
	/* @return java.lang.String
	 */
	public String getMachName() {
		return assoc_.machName;
	}
	public JxInfo getMachName_info() {
		return MACHNAME_INFO;
	}
	/* @return java.lang.String
	 */
	public String getMachSerial() {
		return assoc_.machSerial;
	}
	public JxInfo getMachSerial_info() {
		return MACHSERIAL_INFO;
	}
	/* @return java.lang.String
	 */
	public String getMachType() {
		return assoc_.machType;
	}
	public JxInfo getMachType_info() {
		return MACHTYPE_INFO;
	}
	/* @return java.lang.String
	 */
	public String getMicroCodeOutput() {
		return VPD.byteArrayToString(assoc_.microCodeOutput);
	}
	public JxInfo getMicroCodeOutput_info() {
		return MICROCODEOUTPUT_INFO;
	}
	/* @return java.lang.Boolean
	 */
	public Boolean getVpdActive() {
		return assoc_.vpdActive;
	}
	public JxInfo getVpdActive_info() {
		return VPDACTIVE_INFO;
	}
	/* @return java.lang.String
	 */
	public String getVpdOutputFilename() {
		return assoc_.vpdOutputFilename;
	}
	public JxInfo getVpdOutputFilename_info() {
		return VPDOUTPUTFILENAME_INFO;
	}
	/* @return java.lang.String
	 */
	public String getVpdOutputFormat() {
		return assoc_.vpdOutputFormat;
	}
	public JxInfo getVpdOutputFormat_info() {
		return VPDOUTPUTFORMAT_INFO;
	}
	/* @return java.lang.String
	 */
	public String getVpdOutputStatus() {
		return assoc_.vpdOutputStatus;
	}
	public JxInfo getVpdOutputStatus_info() {
		return VPDOUTPUTSTATUS_INFO;
	}
	/**
	 * VPDs are always leaf nodes of VPDMicrocodes.
	 */
	public boolean leaf() {
		return true;
	}
	/**
	 * Each Bean must implement a makeLink method
	 */
	public void makeLink(Entry vpdentry) {
		// The cast runs before the superclass call, so a non-VPDMicrocode entry throws
		// ClassCastException and leaves both assoc_ and the superclass link unchanged.
		assoc_ = (VPDMicrocode) vpdentry;
		super.makeLink(vpdentry);
	}
	/* @param param java.lang.String
	 */
	public void setLparOutput(String param) {
		// Converts the string and replaces the stored bytes on the linked entry object itself.
		assoc_.lparOutput = VPD.stringToByteArray(param);
	}
	/* @param param java.lang.String
	 */
	public void setMachModel(String param) {
		// Setters write straight into the linked entry, so the change is visible to anything else
		// holding that VPDMicrocode.
		assoc_.machModel = param;
	}
	/* @param param java.lang.String
	 */
	public void setMachName(String param) {
		assoc_.machName = param;
	}
	/* @param param java.lang.String
	 */
	public void setMachSerial(String param) {
		assoc_.machSerial = param;
	}
	/* @param param java.lang.String
	 */
	public void setMachType(String param) {
		assoc_.machType = param;
	}
	/* @param param java.lang.String
	 */
	public void setMicroCodeOutput(String param) {
		assoc_.microCodeOutput = VPD.stringToByteArray(param);
	}
	/* @param param java.lang.Boolean
	 */
	public void setVpdActive(Boolean param) {
		assoc_.vpdActive = param;
	}
	/* @param param java.lang.String
	 */
	public void setVpdOutputFilename(String param) {
		assoc_.vpdOutputFilename = param;
	}
	/* @param param java.lang.String
	 */
	public void setVpdOutputFormat(String param) {
		assoc_.vpdOutputFormat = param;
	}
	/* @param param java.lang.String
	 */
	public void setVpdOutputStatus(String param) {
		assoc_.vpdOutputStatus = param;
	}
}
