/*
 * Runs the SACM exchange for a connection-manager entry and its optional dialer. beginTask finds
 * both in the entry space and counts the task as failed up front. serializeXML either sends their
 * current settings or, when a config download is requested, sends none. startElement turns SACM
 * and DIALER elements of the response into new objects, and endTask stores those when the response
 * succeeds and they differ from what is stored. conmanBlank and dialerBlank serve first as search
 * keys and later as parsed replacements, so beginTask must run before parsing and endTask.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.util.Logger;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class CatcherTaskSACM extends CatcherTaskImpl {
	public static final String TASK_NAME = "SACM";
	private Logger	logger = Logger.getLogger("CatcherTaskSACM");
	/**
	 * Null until beginTask, which forces it to FALSE when the entry gives none, so the unboxing in
	 * endTask and serializeXML sees a value.
	 */
	private Boolean	downloadConfig;
	private ConnectionManager conmanBlank;
	private ConnectionManager conman;
	private EntryList conmanEList;
	private RHDialer dialerBlank;
	private RHDialer dialer;
	private EntryList dialerEList;
	
	public boolean beginTask() throws IOException {
		logger.info("Initiating SACM transaction");
		
		if (eidEntry != null) {
			downloadConfig = eidEntry.downloadConfig();
		}
		logger.fine("CatcherTaskSACM : " + downloadConfig + " : " + entryEList);
		
		if (downloadConfig == null) {
			downloadConfig = Boolean.FALSE;
		}
		
		conmanBlank = new ConnectionManager();
		dialerBlank = new RHDialer();
		
		try {	
			// A fresh instance serves as the search key for indexOf; when no match exists, conman
			// stays null and the task is refused below.
			if (entryEList.indexOf(conmanBlank) >= 0) {
				conman = (ConnectionManager) entryEList.get(entryEList.indexOf(conmanBlank));
				try { //dialerBlank may not be in collection
					// The dialer list is looked up as a child of the entry list's ID; any failure
					// here leaves dialerEList null and the dialer simply absent.
					dialerEList = (EntryList) espace.lookup(new Entry[] {dialerBlank, new ParentContext(entryEList.getID())}).get(0);
				} catch (Exception e) {}
				if (dialerEList != null && dialerEList.size() > 0) {
					dialer = (RHDialer) dialerEList.get(dialerEList.indexOf(dialerBlank));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//must have a valid SACM for use in the sacmConfig transaction
		logger.fine("CatcherTaskSACM : "+conman+" : "+dialer);
		
		
		// Without a connection manager there are no settings to send, so the task does not start.
		if (conman == null) {
			return false;
		}
		// Cleared so that only objects built from the response in startElement reach endTask.
		conmanBlank = null;
		dialerBlank = null;
		
		// Counted as failed first; endTask moves it to the success count only when the response
		// reports success.
		changeCountFail(1);
		
		return super.beginTask();
	}

	public void changeCountFail(int cntFail) {
		cTaskManager.failSACM += cntFail;			
	}

	public void changeCountSuccess(int cntSucc) {	
		cTaskManager.countSACM += cntSucc;
	}
		
	/**
	 * Carries the password and primary/backup flags from the stored entry onto the parsed one so
	 * those keep their stored values; if either side is null the other is returned as is.
	 */
	private ConnectionManager copyValues(ConnectionManager fromObj, ConnectionManager toObj) {
		if (fromObj == null ) return toObj;
		if (toObj == null ) return fromObj;
		
		toObj.cfgUpdatePassword = fromObj.cfgUpdatePassword;
		toObj.useBackup = fromObj.useBackup;
		toObj.usePrimary = fromObj.usePrimary;
		
		return toObj;
	}
	
	public boolean endTask() {
		logger.info("Concluding SACM transaction with SDR rc = " + analizedResponse.getReturnCode() + " and reason = " + analizedResponse.getReasonCode());
		
		if (analizedResponse.isSuccess()) {
			changeCountFail(-1);
			changeCountSuccess(1);
			ConnectionManager defCM;
			logger.fine("SACM end task " + downloadConfig);
			if (downloadConfig) {
				try {
					if (conmanBlank != null) {
						defCM = (ConnectionManager) entryEList.get(entryEList.indexOf(new ConnectionManager()));
						
						conmanBlank = copyValues(defCM,conmanBlank);
						if (isChanged(conmanBlank, defCM)) {
							// The stored entry is replaced only when the merged copy differs by
							// equals, so an identical response leaves the list untouched.
							entryEList.set(entryEList.indexOf(new ConnectionManager()), conmanBlank);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// A parsed dialer without a nonblank phone number is not written back.
					if (dialerBlank != null && dialerBlank.phoneNumber != null && !dialerBlank.phoneNumber.trim().equals("")) {
						if (isChanged(dialerBlank, dialerEList.get(dialerEList.indexOf(new RHDialer())))) {
							dialerEList.set(dialerEList.indexOf(new RHDialer()), dialerBlank);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return super.endTask();
	}
	
	public int getResponseType() {
		return RESPONSE_AS_SAX;
	}

	public String getTaskName() {
		return TASK_NAME;
	}
	
	private boolean isChanged(Object entry, Object entry2) {
		if (entry.equals(entry2)) {
			return false;
		}
		return true;
	}
	
	//true = not null
	private boolean nonNullString(String str) {
		// Returns true only for text containing a non-whitespace character, e.g. "  " gives false.
		if (str == null) {
			return false;
		}
		if ("".equals(str.trim())) {
			return false;
		}
		return true;
	}
	
	public boolean	serializeXML(ContentHandler ch) throws IOException, SAXException {
		super.serializeXML(ch);
		logger.fine("serializeXML "+downloadConfig);
		// With a download requested, sacmTxnType 1 is recorded and no settings go out; otherwise
		// type 0 is recorded and the current manager and dialer settings are sent.
		if (downloadConfig) {
			cTaskManager.sacmTxnType = 1;
		} else {
			
			cTaskManager.sacmTxnType = 0;
			logger.fine("serializeXML starting");
			if (conman != null) {
				SDRStyleXMLHelper.sendSACMConf(this, ch, conman);
			}
			if (dialer != null)
				SDRStyleXMLHelper.sendDialerConf(this, ch, dialer);
		}
		return true;
	}
	
	private void setDialer(EntryList dialerEList,	Attributes atts) {
		if (atts != null && atts.getLength() > 0) {
			dialerBlank = new RHDialer(dialer, atts);
		} else {
			dialerBlank = null;
		}
	}
    	
	private void setSACM(EntryList entryEList, Attributes atts) {
		if (atts != null && atts.getLength() > 0) {
			// The new manager is built from the response attributes plus the stored entry's update
			// password; an element without attributes clears it so endTask skips the update.
			conmanBlank = new ConnectionManager(atts, conman.getCfgUpdatePassword());
		} else {
			conmanBlank = null;
		}
	}
	
	public void startElement(String namespaceURI, String localName, String qualifiedName, org.xml.sax.Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qualifiedName, atts);
		logger.fine("CatcherTaskSACM:In startElement:"+localName);
		if (entryEList != null){
			if ("SACM".equals(localName)) {
					setSACM(entryEList, atts);
			}
		}
		
		// DIALER elements are kept only when beginTask found a dialer list.
		if (dialerEList != null){
			//Process SERIAL Connection Object
			if ("DIALER".equals(localName)) {
				setDialer(dialerEList, atts);
			}
		}
	}
}
