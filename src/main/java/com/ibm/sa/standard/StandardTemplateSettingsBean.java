/*
 * Exposes a StandardTemplateSettings entry through bean accessors: the constructor links a freshly
 * built default entry, makeLink keeps a typed reference to whichever entry is linked, and errLease
 * reads and writes go straight to that entry's field.
 */
package com.ibm.sa.standard;

import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

public class StandardTemplateSettingsBean extends AbstractBean {
	private final static String MODULE_KEY = "PRIVATE_MODULE_KEY";

	protected transient StandardTemplateSettings assoc_;

	public JxInfo ERRLEASE_INFO = new JxInfo(1);
	public JxInfo getErrLease_info() {
		// Set final only when app() is non-null and equals "inst".
		ERRLEASE_INFO.setFinal(app()!=null && app().equals("inst"));
		return ERRLEASE_INFO;
	}

	public StandardTemplateSettingsBean() {
		makeLink(new StandardTemplateSettings(new Long(30),
				new Interval(0L, 1L, 0L, 0L), new Interval(1L, 0L, 0L, 0L)));
	}

	public void makeLink(Entry entry) {
		assoc_ = (StandardTemplateSettings) entry;
		super.makeLink(entry);
	}

	public Long getErrLease() {
		return assoc_.errLease;
	}

	public void setErrLease(Long e) {
		getErrLease();
		assoc_.errLease = e;
	}
}
