package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.sa.entry.NodeInfo;

import java.util.StringTokenizer;

/** Represent an MTMS.
 * <p> MTMS == machine type, model and serial
 * <p> Ex. : 7040-061_1234567
 * <br> type = 7040
 * <br> model = 061
 * <br> serial = 1234567
 * <p> NI name = Network Interface name, for internal use only
 * <p> CEC name = CEClabel, name association
 */
public class HSC_MTMS extends AbstractEntry {
	// Attributes
	private EID eid_el, eid_ni;
	public String type;
	public String model;
	public String serial;
	public String niname;
	public String hname;

	public HSC_MTMS() {
		super();
	}

	public HSC_MTMS(EID eid, String t, String m, String s) {
		this(eid, t, m, s, "", "");
	}

	public HSC_MTMS(EID eid_el, String t, String m, String s, String hname, String niname) {
		super();
		this.eid_el = eid_el;
		type = t;
		model = m;
		serial = s;
		this.niname = niname;
		this.hname = hname;
	}

	public HSC_MTMS(NodeInfo ni) {
		this(null, ni.type, ni.model, ni.serialNo, ni.name, ni.name);
	}

	public HSC_MTMS(String m) {
		super();
		parseMTMS(m);
	}

	/** Check MTMS naming convention:
	 * <p> <li> positive test: 1234-123_12345
	 * <p> <li> negative test: 1234-_12345
	 * @param name to test
	 * @return true if name correctly set
	 */
	public static boolean checkMTMS(String name) {
		int ind1 = name.indexOf("-");
		int ind2 = name.indexOf("_");
		if ((ind1 != -1) && (ind2 != -1) && (ind1 + 1 < ind2)) {
			return true;
		} else {
			System.out.println(name + " is not in the format type-model_serial");
			return false;
		}
	}

	// Getters and Setters
	public EID getEIDEL() {
		return eid_el;
	}

	public EID getEID_ni() {
		return eid_ni;
	}

	public String getHName() {
		return hname;
	}

	public String getModel() {
		return model;
	}

	public String getNiName() {
		return niname;
	}

	public String getSerial() {
		return serial;
	}

	public String getType() {
		return type;
	}

	/** Get all fields, in the form [type]_[model]_[serial]_[hname]_[niname]
	 * <p> i.e.: 7040_061_SNOUFFLE_SNOUFFLE_shneez
	 * @param s input {@link String} to be parsed
	 * @return a new {@link HSC_MTMS} instance. can be null if error occured
	 */
	public static HSC_MTMS parseAll(String s) {
		try {
			StringTokenizer st = new StringTokenizer(s, "_");
			String type, model, serial, hname, niname;
			type = st.nextToken().trim();
			model = st.nextToken().trim();
			serial = st.nextToken().trim();
			hname = st.nextToken().trim();
			niname = st.nextToken().trim();
			return new HSC_MTMS(null, type, model, serial, hname, niname);
		} catch (Exception e) {
		}
		return null;
	}

	/** Parse CEClabel directory.
	 * <p> <li> positive test: _7040_061_SNOUFFLE
	 * <p> <li> positive test: _7040_061_SNOUFFLE_SNOUFFLE
	 * <p> <li> negative test: _7040
	 * <p> <li> negative test: _7040_
	 * @param s input {@link String} to be parsed
	 * @return a new {@link HSC_MTMS} instance
	 */
	public static HSC_MTMS parseFileName(String s) {
		try {
			StringTokenizer st = new StringTokenizer(s, "_");
			String type, model, serial, hname;
			st.nextToken();
			type = st.nextToken().trim();
			model = st.nextToken().trim();
			serial = st.nextToken().trim();
			hname = "";
			if (st.hasMoreTokens()) {
				hname = st.nextToken().trim();
			}
			return new HSC_MTMS(null, type, model, serial, hname, "");
		} catch (Exception e) {
		}
		return null;
	}

	public void parseMTMS(String m) {
		try {
			StringTokenizer st = new StringTokenizer(m, "-_");
			type = st.nextToken().trim();
			model = st.nextToken().trim();
			serial = st.nextToken().trim();
		} catch (Exception e) {
		}
	}

	/** Split MTMS field, format for label comments:<br>
	 * i.e.: 7040 061 SNOUFFLE SNOUFFLE
	 * @param s input {@link String} to be parsed
	 * @return a new {@link HSC_MTMS} instance
	 */
	public static HSC_MTMS parseTableCell(String s) {
		try {
			StringTokenizer st = new StringTokenizer(s.trim(), " ");
			String type, model, serial, hname;
			type = st.nextToken().trim();
			model = st.nextToken().trim();
			serial = st.nextToken().trim();
			hname = "";
			if (st.hasMoreTokens()) {
				hname = st.nextToken().trim();
			}
			return new HSC_MTMS(null, type, model, serial, hname, "");
		} catch (Exception e) {
		}
		return null;
	}

	public void setEID_ni(EID eid_ni) {
		this.eid_ni = eid_ni;
	}

	public void setHName(String name) {
		hname = name;
	}

	public void setNiName(String name) {
		niname = name;
	}

	public String toString() {
		return "[" + getType() + "][" + getModel() + "][" + getSerial() + "]";
	}

	public String toStringAll() {
		String s = getType() + "_" + getModel() + "_" + getSerial() + "_";
		if ((getHName() == null) || getHName().trim().equals("")) {
			s += " ";
		} else {
			s += getHName();
		}
		s += "_" + getNiName();
		return s;
	}

	/** For directory name<br>
	 * <br>i.e.:
	 * <br> _7040_061_SNOUFFLE
	 * <br> _7040_061_SNOUFFLE_SNOUFFLE
	 * <p> hname field is not added if empty
	 * @return {@link String}
	 */
	public String toStringForFileName() {
		String s = "_" + getType() + "_" + getModel() + "_" + getSerial();
		if ((hname != null) && (!hname.trim().equals(""))) {
			s += "_" + hname;
		}
		return s;
	}

	/** For label comments <br>
	 * i.e.: 7040 061 SNOUFFLE SNOUFFLE
	 * <p> hname field is not added if empty
	 * @return {@link String}
	 */
	public String toStringForTableCell() {
		String s = getType() + " " + getModel() + " " + getSerial();
		if ((hname != null) && (!hname.trim().equals(""))) {
			s += " " + hname;
		}
		return s;
	}
}
