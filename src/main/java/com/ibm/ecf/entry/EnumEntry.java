/*
 * Entry storing an Enumeration and its numeric ID for JxiEnum consumers.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.jx.JxiEnum;
import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.util.Enumeration;

public class EnumEntry extends AbstractEntry implements JxiEnum {
	
	public Integer id;
	public Enumeration enum_;
	
	public EnumEntry() { }
	public EnumEntry(Enumeration enumeration) {
		this.id = new Integer(enumeration.getEnumID());
		this.enum_ = enumeration;
	}
	
	public EnumEntry(Integer id) {
		this.id = id;
	}

	public int getEnumID() {
		// Returns -1 when no ID is set, as after the no-argument constructor; getEnumKey always
		// returns null.
		return id == null ? -1 : id.intValue();
	}

	public Object getEnumKey() {
		return null;
	}

	public Object getEnumValue() {
		return enum_;
	}

	

}
