/*
 * Name entry that carries an EID plus an optional notify type, payload object and config-download
 * flag. The constructors chain, so each longer form sets its extra field after the shorter one has
 * set the name and EID.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.lookup.entry.Name;

public class EIDEntry extends Name {
    public EID e;
    public String notifyType;
    public Object obj;
    public Boolean configDownload;
    
    public EIDEntry() {
    }

    public EIDEntry(EID nid) {
        e = nid;
    }
    
    public EIDEntry(String name) { 
        super(name); 
    }
    
    public EIDEntry(String name, EID eid) {
        super(name);
        e = eid;
    }
    
    public EIDEntry(String name, EID eid, String notifyType) {
        this(name, eid);
        this.notifyType = notifyType;
    }

    public EIDEntry(String name, Object obj, EID eid) {
        this(name, eid);
        this.obj = obj;
    }
    
    public EIDEntry(String name, Object obj, EID eid, Boolean configDownload) {
        this(name, obj, eid);
        this.configDownload = configDownload;
    }
    
    /**
     * Returns the Boolean as stored, so it is null unless the four-argument constructor set it.
     */
    public Boolean downloadConfig() {
        return configDownload;
    }
    
    public EID getNEID() {
        return e;
    }
    
    public Object getObj() {
        return obj;
    }
}
