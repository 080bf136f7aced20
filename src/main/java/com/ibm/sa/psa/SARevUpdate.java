/*
 * Entry holding one revision update's status, version, detail, pick text and time, all public
 * fields; the no-argument constructor leaves them all null.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.util.Date;

public class SARevUpdate extends AbstractEntry {
    public String status;
    public String version;
    public String detail;
    public String pick;
    public Date time;

    public SARevUpdate() {
    }

    public SARevUpdate(String status, String version, String detail, String pick, Date time) {
	this.status = status;
	this.version = version;
	this.detail = detail;
	this.pick = pick;
	this.time = time;
    }

}
