/*
 * Event object carrying its source, a port name, an entry and a timestamp; the constructor without
 * a timestamp stamps the event with the current time at construction.
 */
package com.ibm.ecf.ods;

import com.ibm.ecf.komo.entry.Entry;

import java.util.Date;
import java.util.EventObject;

public class ODSEvent extends EventObject {

	protected Date timestamp_;

	protected String port_;

	protected Entry entry_;

	public ODSEvent(Object src, String port, Date timestamp, Entry entry) {
		super(src);
		port_ = port;
		timestamp_ = timestamp;
		entry_ = entry;
	}

	public ODSEvent(Object src, String port, Entry entry) {
		this(src, port, new Date(), entry);
	}

	public Entry getEntry() {
		return entry_;
	}

	public String getPort() {
		return port_;
	}

	public Date getTimeStamp() {
		return timestamp_;
	}

}
