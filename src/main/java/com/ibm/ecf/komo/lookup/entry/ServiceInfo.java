/*
 * A plain entry of six public string fields that describe a service or component; the no-argument
 * constructor leaves them all null.
 */
package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Generic information about a service or component.
 */
public class ServiceInfo extends AbstractEntry {

	public String name;
	public String manufacturer;
	public String vendor;
	public String version;
	public String model;
	public String serialNumber;

	public ServiceInfo() {
	}

	/**
	 * Arguments follow field order and are stored unchecked.
	 */
	public ServiceInfo(
		String name,
		String manufacturer,
		String vendor,
		String version,
		String model,
		String serialNumber) {

		this.name = name;
		this.manufacturer = manufacturer;
		this.vendor = vendor;
		this.version = version;
		this.model = model;
		this.serialNumber = serialNumber;
	}
}
