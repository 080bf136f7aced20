/*
 * Entry recording one collected performance file: when it ran, its stored name and type, and the
 * machine, LPAR record and runact result it came from. A lookup template may leave everything but
 * name and type null.
 */
package com.ibm.sa.perfmgr;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.sa.vpd_microcode.HSC_MTMS;

import java.util.Date;

public class PMFile extends AbstractEntry {
	public Date date;
	public String filename;
	public String filetype; 
	public HSC_MTMS hsc_mtms;
	public LPAR lpar;
	public RUNACT runact;
	
	public PMFile() {}
	
	public PMFile(Date date, String filename, String filetype, HSC_MTMS hsc_mtms, LPAR lpar, RUNACT runact) {
		this.date 		= date;
		this.filename 	= filename;
		this.filetype	= filetype;
		this.hsc_mtms 	= hsc_mtms;
		this.lpar		= lpar;
		this.runact		= runact;
	}
	
	/**
	 * Joins machine, LPAR id and type when both machine and LPAR are set; otherwise falls back to
	 * the inherited toString.
	 */
	public String toStringShort() {
		if (hsc_mtms != null && lpar != null) {
			return hsc_mtms.toStringForTableCell() + ":" + lpar.part_id + ":" + filetype;
		} else {
			return super.toString();
		}
	}
}
