/*
 * Persistent entry that describes one machine by type, model, serial and optional name, and keeps
 * its VPD state and captured output as byte arrays. Constructors convert output strings to bytes
 * with VPD.stringToByteArray, and repair normalizes a null name so the name-based string helpers
 * can trim it.
 */
package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.psa.VPD;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;

public class VPDMicrocode extends AbstractEntry {
	// attributs persistants
	public String machType; // mandatory
	public String machSerial; // mandatory
	public String machModel; // mandatory
	public String machName; // optionnal
	/**
	 * JDialogMTMS and VPDMicrocodeBean unbox this value, so those paths require it to be non-null.
	 */
	public Boolean vpdActive; // StringValue: true or false
	public String vpdOutputFormat;
	public Integer invscoutExitCode;
	public String vpdOutputStatus;
	public String vpdOutputFilename;
	public byte[] microCodeOutput;
	public String niName; // Network interface HMC name, for internal use only
	public byte[] lparOutput;

	public VPDMicrocode() {
		super();
	}

	public VPDMicrocode(
		String machType,
		String machSerial,
		String machModel,
		String machName,
		Boolean vpdActive,
		String vpdOutputStatus,
		String vpdOutputFormat,
		String microcodeOutputStr,
		String lparOutput) {
		super();
		this.machType = machType;
		this.machSerial = machSerial;
		this.machModel = machModel;
		this.machName = machName;
		this.vpdActive = vpdActive;
		this.vpdOutputStatus = vpdOutputStatus;
		this.vpdOutputFormat = vpdOutputFormat;
		// Output strings are converted only when non-null; a null argument leaves the matching
		// byte field null.
		if (microcodeOutputStr != null) {
			this.microCodeOutput = VPD.stringToByteArray(microcodeOutputStr);
		}
		if (lparOutput != null) {
			this.lparOutput = VPD.stringToByteArray(lparOutput);
		}
	}

	public VPDMicrocode(String machType, String machSerial, String machModel, String machName, String niName) {
		// Leaves vpdActive, status, format and both outputs null, then records niName.
		this(machType, machSerial, machModel, machName, null, null, null, null, null);
		this.niName = niName;
	}

	/**
	 * Returns the trimmed second ':'-separated token of the first line, e.g. "format : text\n..."
	 * gives "text" and "a:b:c" gives "b"; null input, an empty string (readLine returns null) or a
	 * first line with no ':' all yield the literal string "null", the last two through the
	 * swallowed exception.
	 */
	public static String getFormatValue(String ms) {
		String ret = "null";
		if (ms == null)
			return ret;
		try {
			BufferedReader br = new BufferedReader(new StringReader(ms));
			String firstLine = br.readLine();
			StringTokenizer t = new StringTokenizer(firstLine, ":");
			t.nextToken(); // skip "format"
			ret = t.nextToken().trim();
		} catch (Exception e) {
		}
		return ret;
	}

	public String getString() {
		return getString(machType, machSerial, machModel, machName);
	}

	/**
	 * Parameters come in type, serial, model, name order, but the output is type, model, serial,
	 * name, e.g. ("7040", "S1", "061", "") gives "[7040][061][S1][]"; null fields print as "null".
	 */
	public static String getString(String machType, String machSerial, String machModel, String machName) {
		return "["
			+ machType
			+ "]["
			+ machModel
			+ "]["
			+ machSerial
			+ "]["
			+ machName
			+ "]";
	}

	public Entry repair() {
		super.repair();
		// After the superclass repair, a null machName becomes "" so callers can trim it without a
		// null check.
		if (machName == null) {
			machName = "";
		}
		return this;
	}
	
	/** For directory name<br>
	 * i.e.:
	 * 7040_061_SNOUFFLE
	 * 7040_041_SNOUFFLE_SNOUFFLE
	 */
	public String toStringForFileName() {
		// machName must be non-null here; the name suffix is appended only when it has non-blank
		// content.
		String s = machType+"_"+machModel+"_"+machSerial;
		if (!machName.trim().equals("")) {
			s += "_"+machName;
		}
		return s;
	}
}
