package com.ibm.sa.entry;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.entry.Incident;

import java.util.Date;

/**
 * An error reported by a monitor (errpt, HSC), with its resource type and error type.
 */
public class Err extends Incident {

	public String resourceType;

	public String errType;

	public Err() {

		super();
	}

	public Err(
		Date timestamp,
		String resource,
		String resourceType,
		String desc,
		String errClass,
		String errType,
		String id,
		String label) {

		super(timestamp, resource, desc, errClass, id, label);

		this.resourceType = resourceType;
		this.errType = errType;
	}

	/**
	 * Parses the el_timestamp of "errpt -g": seconds since the epoch.
	 * @param s the timestamp text
	 * @return its date, or the current date if it cannot be parsed
	 */
	public static Date parseErrptDate2(String s) {

		try {
			return new Date(Long.decode(s.trim()).longValue() * SaDateTime.ONE_SECOND);
		}
		catch (Exception e) {
			return new Date();
		}
	}
}
