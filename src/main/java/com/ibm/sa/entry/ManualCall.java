package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * A manual request ("REQUEST") or its answer ("RESPONSE"), e.g. COLLECT_VPD.
 */
public class ManualCall extends AbstractEntry {

	public String type;
	public String action;
	public String result;

	public ManualCall() {}

	public ManualCall(String type, String action) {
		this.type = type;
		this.action = action;
	}

	public ManualCall(String type, String action, String result) {
		this(type, action);
		this.result = result;
	}
}
