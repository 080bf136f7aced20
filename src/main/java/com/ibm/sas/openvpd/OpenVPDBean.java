package com.ibm.sas.openvpd;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;

/**
 * ODS bean of the {@link OpenVPD} entry ("OpenVPD" factory in FillESpace), sibling
 * of com.ibm.sas.openpmr.OpenPMRBean. For now only the class shape (link to the
 * entry); its behaviour comes with a later issue.
 */
public class OpenVPDBean extends AbstractODSBean implements EntryBean {

    protected transient OpenVPD assoc_ = null;

    public OpenVPDBean() {
        assoc_ = new OpenVPD();
    }

    public void makeLink(Entry entry) {
        assoc_ = (OpenVPD) entry;
        super.makeLink(entry);
    }

    public Entry followLink() {
        return assoc_;
    }
}
