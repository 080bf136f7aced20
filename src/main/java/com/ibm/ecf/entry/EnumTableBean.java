/*
 * Folder bean for an EnumTable that exposes its class name, reports hidden() as false and falls
 * back to the "enum" icon.
 */
package com.ibm.ecf.entry;

public class EnumTableBean extends FolderBean {

	public String getClassName() {
		return ((EnumTable) assoc_).className;
	}

	public void setClassName(String clsName) {
		((EnumTable) assoc_).className = clsName;
	}

	public ECFIcon _getDisplayIcon(boolean large) {
		return getECFIcon(getIconName()==null ? "enum" : getIconName(), large);
	}

	public boolean hidden() {
		return false;
	}


}
