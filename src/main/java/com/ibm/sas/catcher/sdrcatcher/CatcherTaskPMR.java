package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.ecf.apps.SAversion;
import com.ibm.ecf.entry.TelephoneNumber;
import com.ibm.ecf.espace.EntryList;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 
 * Title: CatcherTaskPMR Description: Set of functions that control the sending
 * and receiving of SDR Problem Records (PMRs)
 */

public class CatcherTaskPMR extends CatcherTaskImpl {

	public static final String TASK_NAME = "PMR";

	private PMR pmr;
	private String email = " ";
	private String countrycode = "000";
	private String host = " ";
	private String newPmrNo = null;
	private String newStatus = "";
	private String newBranchNum = "";
	private String newCountryCode = "";
	private String newSdrProblemNumber = "";
	private boolean pmrSkipped = false;

	/**
	 * return task name
	 */
	public String getTaskName() {
		return TASK_NAME;
	}

	private boolean nonNullString(String s) {
		if (s == null)
			return false;
		if ("".equals(s.trim()))
			return false;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#beginTask()
	 */
	public boolean beginTask() throws IOException {
		pmr = (PMR) entry;
		if (pmr == null)
			return false;
		// only process pending PMR's
		if (!pmr.status.equals(PMRStatusEnum.PENDING)) {
			log("Task: " + getTaskName() + ": not Pending, so skip it...");
			cTaskManager.skipPMR++;
			pmrSkipped = true;
			// skipped PMRs are not pending, so removeFromQueue drops them
			return true;
		}
		cTaskManager.failPMR++;
		return super.beginTask();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#endTask()
	 */
	public boolean endTask() {
		if (pmrSkipped) {
			log("in endTask - do nothing because task was skipped");
			return true;
		}
		// a PMR number in the response means the PMR was opened;
		// take over the values returned for it
		if (newPmrNo != null && newPmrNo.trim().length() > 0) {
			pmr.pmrNo = newPmrNo;
			if (nonNullString(newStatus)) {
				pmr.status = PMRStatusEnum.fromString(newStatus);
			}
			if (nonNullString(newBranchNum))
				pmr.branchNum = newBranchNum;
			if (nonNullString(newCountryCode))
				pmr.countryCode = newCountryCode;
			if (nonNullString(newSdrProblemNumber))
				pmr.sdrProblemNumber = newSdrProblemNumber;
			pmr.statusDetails = analizedResponse.toString();
			if (analizedResponse.isSuccess()) {
				cTaskManager.countPMR++;
				cTaskManager.failPMR--;
				pmr.statusDetails += "\nPMR sent to IBM";
			}
			pmr.whenStatusChecked = new Date();
			entryEList.set((entryEList.indexOf(new PMR())), pmr);
		} else {
			// if the response does not ask for a retry, increment
			// the retry count and remove the entry list from the space
			if (!analizedResponse.retryTask()) {
				pmr.incRetryCount();
				try {
					espace.remove(eidEntryEList.getID());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				log("Retry incremented in CatcherTaskPMR.endTask; retryCount = "
						+ pmr.getRetryCount());
			}
			boolean failed = nonNullString(newStatus) ? PMRStatusEnum
					.fromString(newStatus).equals(PMRStatusEnum.FAILED) : false;
			if (failed || analizedResponse.rejectTask()
					|| pmr.retryCountExceeded(cTaskManager)) {
				// failed, rejected or out of retries: stop retrying
				// and set its status to FAILED
				pmr.retryCount = new Integer(0);
				pmr.status = PMRStatusEnum.FAILED;
				pmr.statusDetails = analizedResponse.toString();
				log("Retry exceeded in CatcherTaskPMR.endTask.");
			} else {
				pmr.statusDetails = analizedResponse.toString()
						+ "\nPMR not yet sent; will retry ("
						+ pmr.getRetryCount() + " of "
						+ cTaskManager.getMaxRetries() + ")";
				log("CatcherTaskPMR will retry PMR...");
			}
		}
		entryEList.set((entryEList.indexOf(new PMR())), pmr);
		return super.endTask();
	}

	/**
	 * Get the number of the first TelephoneNumber in the given EntryList.
	 * 
	 * @param phoneEList
	 *            EntryList
	 * @return String The number if a TelephoneNumber with a non-empty number
	 *         is found. Otherwise the empty string is returned.
	 */
	private String getPhoneEntity(EntryList phoneEList) {
		String result = "";
		int idx = phoneEList.indexOf(new TelephoneNumber());
		if (idx != -1) {
			TelephoneNumber telephoneNumber = (TelephoneNumber) phoneEList
					.get(idx);
			if (telephoneNumber.number != null
					&& telephoneNumber.number.length() > 0) {
				result = telephoneNumber.number;
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#getResponseType()
	 */
	public int getResponseType() {
		return RESPONSE_AS_SAX;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#removeFromQueue()
	 */
	public boolean removeFromQueue() {
		return !(pmr.status.equals(PMRStatusEnum.PENDING));
	}

	// ====================================
	// Parsing
	// ====================================

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#serializeXML(org.xml.
	 * sax.ContentHandler)
	 */
	public boolean serializeXML(ContentHandler ch) throws IOException,
			SAXException {
		super.serializeXML(ch);

		// define the main tag
		ch.startElement("", "", "sessionless-sdr-request-v2", null);

		// send the owner system
		SDRStyleXMLHelper.sendSendingSystem(this, ch, enrollSS);
		SDRStyleXMLHelper.sendOwningSystem(this, ch, enrollOS);

		AttributesImpl atts = new AttributesImpl();

		if (address != null)
			countrycode = "".equals(address.country.key.toString()) ? "000"
					: address.country.key.toString();
		atts.addAttribute("", "", "country-code", "CDATA", countrycode);
		atts.addAttribute("", "", "country-code-type", "CDATA", "RETAIN");

		String cname = "";
		String cp1 = "";
		String cp2 = "";
		if (ibm_contact != null) {
			cname = "".equals(ibm_contact.name) ? "unknown" : ibm_contact.name;
			cp1 = "".equals(ibm_contact.phoneNumber) ? "unknown"
					: ibm_contact.phoneNumber;
		}
		atts.addAttribute("", "", "contact-name", "CDATA", cname);
		if (telephone_number != null)
			cp2 = (telephone_number.number != null) ? telephone_number.number
					: "";
		String ph = getPhoneEntity(cTaskManager.getHostEList());
		if (ph.length() > 0) {
			cp2 = cp1;
			cp1 = ph;
		}
		atts.addAttribute("", "", "contact-phone1", "CDATA", cp1);
		if (!"".equals(cp2))
			atts.addAttribute("", "", "contact-phone2", "CDATA", cp2);

		atts.addAttribute("", "", "error-number", "CDATA",
				pmr.id != null ? pmr.id : "000-000");
		atts.addAttribute("", "", "hostname", "CDATA", nodeInfo.name);
		if (nonNullString(pmr.nType) && nonNullString(pmr.nSerial)) {
			atts.addAttribute("", "", "failing-device-type", "CDATA",
					limitedString(pmr.nType));
			atts.addAttribute("", "", "failing-device-serial", "CDATA",
					limitedString(pmr.nSerial));
			atts.addAttribute("", "", "failing-device-model", "CDATA",
					limitedString(pmr.nModel));
			atts.addAttribute("", "", "failing-device-lpar", "CDATA",
					limitedString(pmr.partition));
		}

		atts.addAttribute("", "", "severity", "CDATA", "2");
		atts.addAttribute("", "", "resource", "CDATA", pmr.resource);

		// if there are cluster plex details, add them as an attribute, too
		SDRStyleXMLHelper.addCluster(this, atts, pmr);
		ch.startElement("", "", "pseries-open-pmr", atts);

		// limit pmr-comment to 54 characters
		ch.startElement("", "", "pmr-comment", null);
		int iPos = 54;
		if (iPos > pmr.desc.length()) {
			iPos = pmr.desc.length();
		}
		ch.characters(pmr.desc.toCharArray(), 0, iPos);
		ch.endElement("", "", "pmr-comment");

		ch.startElement("", "", "pmr-details", null);
		// limit pmr-details to 4096 characters
		StringBuffer sb = new StringBuffer(pmr.errorDetails);
		sb.append("******************************************\n");
		sb.append("Additional information:\n");
		sb.append("Host: " + host + "\n");
		if (email != null) {
			sb.append("Customer e-mail: " + email + "\n");
		}
		if (pmr.partition != null && pmr.partition.trim().length() > 0) {
			sb.append("Partition=" + pmr.partition + "\n");
		}
		if (pmr.partitionName != null
				&& pmr.partitionName.trim().length() > 0) {
			sb.append("PartitionName=" + pmr.partitionName + "\n");
		}
		if (pmr.specialHandling != null
				&& pmr.specialHandling.trim().length() > 0) {
			sb.append("SpecialHandling=" + pmr.specialHandling + "\n");
		}
		sb.append("Error class: " + pmr.errClass + "\n");
		sb.append("S.A. Version : " + SAversion.VERSION
				+ "\n");
		sb.append("******************************************\n");
		iPos = 4096;
		if (iPos > sb.length()) {
			iPos = sb.length();
		}
		ch.characters(sb.toString().toCharArray(), 0, iPos);
		ch.endElement("", "", "pmr-details");

		ch.endElement("", "", "pseries-open-pmr");
		ch.endElement("", "", "sessionless-sdr-request-v2");
		return true;
	}

	public void startElement(String nsUri, String lName, String qName,
			Attributes atts) throws SAXException {
		super.startElement(nsUri, lName, qName, atts);

		// only look at this if it's in the pmr tag
		if ("pmr".equals(lName)) {
			if (atts != null) {
				newPmrNo = atts.getValue("pmr-num");
				newStatus = atts.getValue("status");
				newBranchNum = atts.getValue("branch-num");
				newCountryCode = atts.getValue("country-code");
				newSdrProblemNumber = atts.getValue("sdr-problem-number");
			}
		}
	}

}
