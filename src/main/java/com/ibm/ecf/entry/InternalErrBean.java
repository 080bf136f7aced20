/*
 * Exposes an InternalErr's fields as bean properties, and JxInfo descriptors go with the timestamp
 * and details properties. The static block marks the timestamp descriptor read-only and gives it
 * field 2, while details gets field 1. The bean shows the caution icon and reports itself as a
 * leaf and a hidden node.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

import java.util.Date;

public class InternalErrBean extends AbstractBean {

	protected InternalErr assoc_;
		
	private static final JxInfo TIMESTAMP_INFO = new JxInfo(1);
	private static final JxInfo DETAILS_INFO = new JxInfo(2);

	public JxInfo getTimestamp_info() {
		
		return TIMESTAMP_INFO;
	}
	
	public JxInfo getDetails_info() {
		
		return DETAILS_INFO;
	}
	static {

		TIMESTAMP_INFO.setReadOnly(true);		
		TIMESTAMP_INFO.setField(2);

		DETAILS_INFO.setField(1);
	}
      
      public InternalErrBean() {

		super();
		makeLink(new InternalErr());
	}
	
	public Date getTimestamp() {
		
		return assoc_.timestamp;
	}
	
	public void setTimestamp(Date timestamp) {
		
		assoc_.timestamp = timestamp;
	}
	
	public String getResource() {
		
		return assoc_.resource;
	}
	
	public void setResource(String resource) {
		
		assoc_.resource = resource;
	}
	
	public String getDesc() {
		
		return assoc_.desc;
	}
	
	public void setDesc(String desc) {
		
		assoc_.desc = desc;
	}

	public String getErrorClass() {
		
		return assoc_.errClass;
	}
	
	public void setErrorClass(String errClass) {
		
		assoc_.errClass = errClass;
	}

	public String getID() {
		
		return assoc_.id;
	}
	
	public void setID(String id) {
		
		assoc_.id = id;
	}

	/**
	 * Details has no setter, so callers can read it through this bean but cannot change it.
	 */
	public String getDetails() {

		return assoc_.details;
	}

	public void makeLink(Entry entry) {
		
		assoc_ = (InternalErr)entry;
		super.makeLink(entry);
	}

	/**
	 * Joins error class, resource and description with spaces. A null field shows as the text
	 * null, so a null class with resource disk and description full gives "null disk full".
	 */
	public String _getDisplayName() {
		
		return assoc_.errClass + " " +
		       assoc_.resource + " " +
		       assoc_.desc;
	}

	public ECFIcon _getDisplayIcon(boolean open) {
		return
		  getECFIcon("caution", open);
	}

	public boolean leaf() {

		return true;
	}

	public boolean hidden_node() {
		return true;
	}
  
}
