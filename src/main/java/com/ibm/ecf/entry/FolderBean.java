/*
 * Exposes a Folder's name and icon name as bean properties. Each property is paired with a static
 * JxInfo that its getX_info method returns. The constructor links an empty Folder, and makeLink
 * moves assoc_ to each new entry.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class FolderBean extends AbstractBean {

	protected Folder assoc_;
	
	private static final JxInfo NAME_INFO = new JxInfo(1);
	private static final JxInfo ICONNAME_INFO = new JxInfo(2);

	public JxInfo getName_info() {
		
		return NAME_INFO;
	}
	public JxInfo getIconName_info() {
		
		return ICONNAME_INFO;
	}
	
	public FolderBean() {

		super();
		makeLink(new Folder());
	}

	public String getName() {
		
		return assoc_.name;
	}
	
	public void setName(String name) {
		
		assoc_.name = name;
	}

	public String getIconName() {
		
		return assoc_.iconName;
	}
	
	public void setIconName(String iconName) {
		
		assoc_.iconName = iconName;
	}
	
	public void makeLink(Entry entry) {
		
		assoc_ = (Folder)entry;
		super.makeLink(entry);
	}
		
	public String _getDisplayName() {
		
		return getFieldValue(assoc_.name);
	}
	
	public ECFIcon _getDisplayIcon(boolean open) {
		// A null icon name falls back to the icon named folder.
		return
		  getECFIcon (
		    getIconName() == null ? "folder" : getIconName(), open
		  );
	}

	public boolean hidden() {

		return true;
	}
}
