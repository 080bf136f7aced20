/*
 * Pairs one field value with the time it was last set, and setValue replaces both together.
 */
package com.ibm.ecf.espace.server.trans;

import java.io.Serializable;

class TransEntryField implements Serializable {
	
	protected Object value_;
	protected long modified_;
	
	public TransEntryField (Object val, long mod) {
		setValue (val, mod);
	}
	
	public long getModified () {
		return modified_;
	}
	
	public Object getValue () {
		return value_;
	}
	
	public void setValue (Object val, long mod) {
		value_ = val;
		modified_ = mod;
	}
	
}
