package com.ibm.sas.openvpd;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.sa.vpd_microcode.FSVPD;
import com.ibm.sa.vpd_microcode.VPDMicrocode;
import com.ibm.sa.vpd_microcode.VPDMicrocodeUtils;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Watches the VPD entries the catcher sends (VPDMicrocode for its "Vpd" task, FSVPD for
 * "FSVpd") and, when a new VPD output has been collected, queues it under the "Changed"
 * network with NOTIFY4SEND, as OpenPMRBean does for pending PMRs.
 */
public class OpenVPDBean extends AbstractODSBean implements EntryBean, RemoteEventListener {

    protected transient OpenVPD assoc_ = null;

    // last vpdOutputStatus seen per entry: it changes with each collection ("Date Collected"),
    // not with microcode updates or other edits of the same entry
    private transient Map seen_ = new HashMap();

    public OpenVPDBean() {
        assoc_ = new OpenVPD();
    }

    public void addedToODS(ODSContext context) {
        super.addedToODS(context);
        if (!isListening()) {
            System.out.println("OpenVPDBean - addedToODS...");
            try {
                context_.getESpace().notify(new Entry[] {new VPDMicrocode()}, 6,
                    new RemoteEventListenerTieImpl(this), null, -1L);
                context_.getESpace().notify(new Entry[] {new FSVPD()}, 6,
                    new RemoteEventListenerTieImpl(this), null, -1L);
                setListening(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void removedFromODS() {
        super.removedFromODS();
    }

    public void makeLink(Entry entry) {
        assoc_ = (OpenVPD) entry;
        super.makeLink(entry);
    }

    public Entry followLink() {
        return assoc_;
    }

    public synchronized void notify(RemoteEvent event) throws UnknownEventException, RemoteException {
        if (context_ == null) {
            return;
        }
        try {
            EID eid = ((ESpaceEvent) event).getEID();
            EntryList entryList = context_.getESpace().lookup(eid);
            if (entryList == null) {
                return;
            }
            int index = entryList.indexOf(new VPDMicrocode());
            if (index != -1) {
                VPDMicrocode vpd = (VPDMicrocode) entryList.get(index);
                // same rules as the collectors: only an active machine's own VPD (no HMC/CEC
                // name) with an output file the "Vpd" catcher task can send
                if (Boolean.TRUE.equals(vpd.vpdActive) && isEmpty(vpd.machName)
                        && isNew(eid, vpd.vpdOutputFilename, vpd.vpdOutputStatus)) {
                    try {
                        VPDMicrocodeUtils.add2Changed(context_.getESpace(), eid, "Vpd", true);
                    } catch (Exception e) {
                        seen_.remove(eid);
                        throw e;
                    }
                }
                return;
            }
            index = entryList.indexOf(new FSVPD());
            if (index != -1) {
                FSVPD fsvpd = (FSVPD) entryList.get(index);
                // a failed collection keeps the old file but writes "Error Code" in the status
                if (fsvpd.vpdOutputStatus != null && fsvpd.vpdOutputStatus.indexOf("Error Code") == -1
                        && isNew(eid, fsvpd.vpdOutputFilename, fsvpd.vpdOutputStatus)) {
                    try {
                        VPDMicrocodeUtils.add2Changed(context_.getESpace(), eid, "FSVpd", true);
                    } catch (Exception e) {
                        seen_.remove(eid);
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("OpenVPD: " + e);
        }
    }

    // true when there is a file to send and its status differs from the one seen last
    private boolean isNew(EID eid, String filename, String status) {
        if (filename == null || status == null || status.equals(seen_.get(eid))) {
            return false;
        }
        seen_.put(eid, status);
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
