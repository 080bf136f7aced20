/*
 * Background ODS bean that registers with the ESpace for notifications matching an HSCMicrocode
 * template under its parent list. On each notification it looks up the event's entries, relinks
 * itself to the HSCMicrocode among them and runs a command built from that entry's HSC_MTMS. It
 * saves either the command's standard output, or an error text with the exit code, through
 * VPDMicrocodeUtils.setMicrocode. parentList must be called before addedToODS, or no registration
 * is made.
 */
package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.ParentContext;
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
import com.ibm.sa.psa.HSCMicroCodeCommandInvscout;

import java.rmi.RemoteException;

public class HSCMicrocodeBean extends AbstractODSBean implements EntryBean, RemoteEventListener {
	
	public static final Entry MICROCODE_NOTIFY_ODS = new HSCMicrocode();


protected HSCMicrocode assoc_;
protected HSCMicroCodeCommandInvscout command_;
protected EntryList parentlist;


public void parentList(EntryList parentlist) {
	this.parentlist = parentlist;
}


public HSCMicrocodeBean() {
	makeLink(new HSCMicrocode());
}


public void addedToODS(ODSContext inContext) {
	super.addedToODS(inContext);
		
		// The listening flag is set even when parentlist is null and nothing was registered, so a
		// later call will not register either.
		if (!isListening()) {
			System.out.println("HSCMicrocodeBean - addedToODS...");
			try {
				if (parentlist != null) {
					context_.getESpace().notify(new Entry[]{MICROCODE_NOTIFY_ODS, new ParentContext(parentlist.getID())}, 6, new RemoteEventListenerTieImpl(this), null, -1);
				}
				setListening(true);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

public void removedFromODS() {
	super.removedFromODS();
}

/**
 * Handles the remote event: links to the HSCMicrocode entry of the event
 * and runs the invscout command for it.
 */
public void notify(RemoteEvent odsevent) throws UnknownEventException, RemoteException {
	if (context_ == null) return;
	System.out.println("Remote HSCMicrocode.notify("+odsevent+")");

	try {
		// Any failure here is printed and swallowed, so the sender of the event never gets an
		// exception. This covers an event that is not an ESpaceEvent, and a looked-up list with no
		// HSCMicrocode, where indexOf gives -1 and get throws.
		ESpaceEvent event = (ESpaceEvent)odsevent;
		EntryList entrylist = context_.getESpace().lookup(event.getEID());
		HSCMicrocode microcode = (HSCMicrocode)entrylist.get(entrylist.indexOf(new HSCMicrocode()));
		// Replaces the bean's own entry with the one from the event, so getHsc_mtms in runInvscout
		// reads that entry's value.
		makeLink(microcode);
		runInvscout();
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 *	HSC_MTMS delegate
 */
public HSC_MTMS getHsc_mtms() {
	return assoc_.hsc_mtms;
}

/**
 *	HSC_MTMS delegate
 */
public void setHSc_mtms(HSC_MTMS hsc_mtms) {
	assoc_.hsc_mtms = hsc_mtms;
}


/**
 * Link our bean methods to a different Entry.
 */
public void makeLink(Entry entry) { 
	assoc_ = (HSCMicrocode)entry;
	super.makeLink(entry);
}


/** 
 * This bean should not be deletable as it is running in the background .
 */
public boolean can_delete() {
	return false;
}


/**
 * Returns the display name of this bean.
 */
public String _getDisplayName() {
	return "Process HSCMicrocode" + hiddenTreeNodeStr;
}


/**
 * Returns the display icon of this bean.
 */
public ECFIcon _getDisplayIcon(boolean open) {
	return getECFIcon("vpd", open);
}

public void runInvscout() {
	ESpace es 		 = context_.getESpace();
	HSC_MTMS hsc_mtms = getHsc_mtms();
	String stdErr	 = null;
	// Starts at -1, so a failure that happens before the command reports an exit code is stored
	// with -1.
	Integer exitCode = new Integer(-1);
	try {
		System.out.println("hsc_mtms = " + hsc_mtms);			
		String command = getInvscoutCmd(hsc_mtms);
		System.out.println("COMMAND " + command);
		Object output[] = CaptureBean.runCommand(command);
		exitCode = (Integer)output[2];
		System.out.println("exit code " + exitCode);
		Object stdOut = null;
		// On a non-zero exit, output[1] is kept as the error text, and the throw hands it, with
		// the exit code, to the catch block.
		if (exitCode.intValue()!=0) { // failure
			stdOut = (StringBuffer)output[1]; // get standard error
			if (stdOut != null) {
				stdErr = stdOut.toString();
			}
			throw new Exception("Invscout cmd failed");
		}	
		// get standard out
		stdOut = String.valueOf(output[0]); // Microcode output
		// Whitespace-only output also reaches the catch block with stdErr still null. For example,
		// exit code 0 with output "  \n" stores the default failure message with code 0.
		if (!isValidOutput((String)stdOut)){
			throw new Exception("Invalid output");
		}	
		// store the output when exitCode = 0 & output is not empty
		VPDMicrocodeUtils.setMicrocode(es, hsc_mtms.getEIDEL(), (String)stdOut);
	}catch (Exception e) {
		if (stdErr == null) {
			stdErr = "Failed to execute MicroCode invscout command.";
		}
		// If hsc_mtms is null, building the command has already failed, and this call fails again
		// and ends only in the printed message.
		try {	
			VPDMicrocodeUtils.setMicrocode(es, hsc_mtms.getEIDEL(), stdErr, exitCode);
		}catch (Exception inner) {
			System.out.println("Can't set Microcode invscout output: " + inner);
		}			
	}
}
/**
 * Concatenates the fields as they are. For example, type 9117, model MMA and serial 1234567 give
 * "/usr/svcagent/bin/sfpd -t 9117 -m MMA -s 1234567 -c " with a trailing space.
 */
public String getInvscoutCmd(HSC_MTMS hsc_mtms) {
	String type = hsc_mtms.getType();
	String model = hsc_mtms.getModel();
	String serial = hsc_mtms.getSerial();
	return "/usr/svcagent/bin/sfpd -t " + type + " -m " + model + " -s " + serial + " -c ";
}

private boolean isValidOutput(String output) {
	if (output == null) {
		return false;
	}
	return (output.trim().length()!=0);
}

}
