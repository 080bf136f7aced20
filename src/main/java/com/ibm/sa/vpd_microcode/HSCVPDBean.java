package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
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
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.MachineType;
import com.ibm.sa.entry.ManualCall;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.psa.HSCVPDCommandSFPD;
import com.ibm.sa.psa.HSCVPDCommands;
import com.ibm.sa.psa.VPD;
import com.ibm.sa.psa.VPDCommand;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * HSCVPDBean is an ODSBean that runs the command to collect
 * VPD information (sfpd).  The HSCVPD
 * Entry holds this information.
 *
 */
public class HSCVPDBean extends AbstractODSBean implements EntryBean, RemoteEventListener {

protected HSCVPD assoc_;
protected VPDCommand command_;


public HSCVPDBean() {
	makeLink(new HSCVPD());
}

/**
 * When this bean is added to an ODS, register to be notified
 * when a COLLECT_VPD request is added under the node.
 */
public void addedToODS(ODSContext inContext) {
	super.addedToODS(inContext);
	
	if (!isListening()) {
		System.out.println("HSCVPDBean.addedToODS...");
		try {
			// Create a rule to be notified when we need to CollectVPD
			context_.getESpace().notify(new Entry[] {new ManualCall("REQUEST", "COLLECT_VPD"), new ParentContext(niEID)},
										6,
										new RemoteEventListenerTieImpl(this),
										null, //describes the rule for Portable Rules
										-1); //lifetime of this EntryLookup request
			setListening(true);
		} catch  (RemoteException e) {
			e.printStackTrace();
		}
	}
}

/**
 * Select the command to run based on the type of machine we are running on.
 * This is lazy, and we only do it when we really need to.
 */
protected void determineCommand() {
	if (command_ != null) return;
	if (context_ == null) return;
	System.err.println("HSCVPDBean:: determineCommand");
	try {
		ESpace espace = context_.getESpace();
		
		//Lookup the host node info
		NodeInfo nodeInfo = (NodeInfo) ODSUtil.ancestorLookup(espace, context_.getEID(), new NodeInfo());
		if (nodeInfo == null) {
			setOutput("HSVPD: Missing NodeInfo");
			return;
		}
		//only run command on host if machine type is known!
		if (nodeInfo.type.length() == 0) {
			System.err.println("HSCVPD: Missing machine type");
			return;
		}
		String os = System.getProperties().getProperty("os.name");

		//Get the machine type and command from the registry
		List mt_list = espace.lookup(new Entry[]{new MachineType(nodeInfo.type, (VPDCommand)null)});
		if (mt_list.size() == 0) mt_list = espace.lookup(new Entry[]{new MachineType("0000", (VPDCommand)null)});
		EntryList result;
		MachineType mt = null;
		if (mt_list.size() == 0) {
			setOutput("ERROR: Missing machine type and default type!");
			return;
		}
		
		for (int i = 0; i < mt_list.size(); i++) {
			result = (EntryList)mt_list.get(i);
			mt = (MachineType)result.get(result.indexOf(new MachineType()));
			if (mt.command instanceof HSCVPDCommands) {
				break;
			}
		}

		VPDCommand cmd = mt.command;

		if (cmd == null) {
			cmd = new VPDCommand () {
				public void setProperties (EID eid , ESpace e) {}
				public void init(NodeInfo nodeinfo) {}
				public Object execute (Entry entry) throws IOException {
					return "Disabled!";
				}
			};
		}

		Folder vpdfolder = new Folder(VPDMicrocodeBean.folderName);
		List micros = espace.lookup(new Entry[]{vpdfolder , new ParentContext(ODSUtil.findHostEID(espace , context_.getEID()))});
		EntryList list = (EntryList) micros.get(0);
		EID microID = list.getID();
		cmd.setProperties(microID, espace);
		
		cmd.init(nodeInfo);
		command_ = cmd;
	} catch (RemoteException e) {
		context_.log("Machine Type Lookup Error.", e);
		
		e.printStackTrace();
	}
}


public void removedFromODS() {
	super.removedFromODS();
	command_ = null;
}

/**
 * Recieve the ODS event to go off and collect and dump VPD information.
 */
public synchronized void notify(ODSEvent ode) {
	Object result;
	try {
		determineCommand();
		if (command_ != null) {
			result = command_.execute(ode.getEntry());
			setOutput(result.toString());
		}
	} catch(IOException e) {
		context_.log("Unable to run command: " + command_, e);
	}
}

/**
 * Link our bean methods to a different Entry.
 */
public void makeLink(Entry entry) {
	assoc_ = (HSCVPD)entry;
	super.makeLink(entry);
}

/**
 * Returns the output of the last command run.
 */
public String getOutput() {
	return VPD.byteArrayToString(assoc_.output);
}

public void setOutput(String s) {
	String old = getOutput();
	try {
	    assoc_.output = VPD.stringToByteArray(s);
	}
	catch ( OutOfMemoryError eee ) {
	    //Not enough memory to store the output in memory
	    //fire the property change and let the bean setting
	    //deal with it
	}
	csBound_.firePropertyChange("OUTPUT", old, s);
}


public void notify(RemoteEvent devent) throws UnknownEventException, RemoteException {
    System.out.println("--> START HSCVPDBean:CollectVPD");
    ESpace es = context_.getESpace();
	HSCVPDCommandSFPD command = null;
	ParentContext parentContext = null;
	String logs = "";
    try {
        //lookup the event ID
        EntryList entrylist = es.lookup(((ESpaceEvent)devent).getEID());
        EID eid = entrylist.getID();

        ManualCall manualCall = (ManualCall) entrylist.get(entrylist.indexOf(new ManualCall()));
        parentContext = (ParentContext) entrylist.get(entrylist.indexOf(new ParentContext()));
        NodeInfo nodeInfo = (NodeInfo) ODSUtil.ancestorLookup(es, eid, new NodeInfo());
		EID vpdIEID = VPDMicrocodeUtils.getVPDMicrocodeFolder(es, parentContext.parentID).getID();
        VPDMicrocodeUtils.removeVPDSumFile();
		command = new HSCVPDCommandSFPD(nodeInfo, vpdIEID, es);
        command.execute(null);
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (parentContext != null) {
			if (command != null){
				logs = command.getLogs();
			}
            es.add(new Entry[]{new ManualCall("RESPONSE", "COLLECT_VPD", logs), parentContext}, 900000L);
        }
    }

    System.out.println("--> END HSCVPDBean:CollectVPD");
}


}
