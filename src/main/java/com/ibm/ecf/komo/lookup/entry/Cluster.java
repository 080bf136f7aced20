package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * The cluster (type, serial, model) a machine belongs to.
 */
public class Cluster extends AbstractEntry {

	public String type;
	public String serial;
	public String model;
	public Boolean override;

	public Cluster() {
	}

	public Cluster(String type, String serial, String model, Boolean override) {
		this.type = type;
		this.serial = serial;
		this.model = model;
		this.override = override;
	}
}
