/*
 * Checks the status of one queued PMR with the service and updates that PMR in entryEList.
 * beginTask takes the queued entry as a PMR and counts the check as failed until endTask records
 * success. serializeXML sends the PMR's problem number, PMR number, branch and country in a check
 * element, and startElement captures the attributes of the response's pmr element. On success with
 * a received status, endTask updates numbers, status, details and check time; on failure it marks
 * the PMR FAILED with the response text. In both of those cases the PMR replaces the list element
 * found by indexOf(new PMR()).
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.i18n.Messages_GUI;
import com.ibm.sa.util.Logger;

import java.io.IOException;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CatcherTaskOpenPMRCheck extends CatcherTaskImpl
{
	private PMR pmr;
	/**
	 * newStatus stays null when no pmr element arrives, and endTask then only updates the
	 * counters.
	 */
	private String newPmrNo = null;
	private String newStatus = null;
	/**
	 * The "" defaults are overwritten by getValue, which returns null for a missing attribute;
	 * endTask's null checks then keep the PMR's old values.
	 */
	private String newBranchNum = "";
	private String newCountryCode = "";
	private String newSdrProblemNumber = "";
	private Logger logger = Logger.getLogger("CatcherTaskOpenPMRCheck");
	
	public final static String TASK_NAME = "PMRStatusCheck";

	/**
	 * Starts the PMR status check for the queued PMR.
	 */
	public boolean beginTask() throws IOException
	{
		logger.info("Initiating " + TASK_NAME + " transaction");
		internalErrorGenerated = true;
		this.pmr = (PMR)entry;
		// Counted before the null check, so a null entry stays counted as failed and beginTask
		// returns false.
		cTaskManager.failPMRCheck++;
		if (this.pmr == null)
			return false;
		
		return super.beginTask();
	}
	/**
	 * Updates the PMR with the received status.
	 */
	
	public boolean endTask()
	{
		logger.info("Concluding " + TASK_NAME + " transaction with SDR rc = " + analizedResponse.getReturnCode() + " and reason = " + analizedResponse.getReasonCode());
		
		if (analizedResponse.isSuccess())
		{
			cTaskManager.countPMRCheck ++ ;
			cTaskManager.failPMRCheck -- ;
			
			if (newStatus != null)
			{
				if (newPmrNo != null)
					pmr.pmrNo = newPmrNo;
				// The received status text is converted together with the PMR's current status.
				pmr.status = PMRStatusEnum.fromString(newStatus, pmr.status);
				if (newBranchNum != null)
					pmr.branchNum = newBranchNum;
				String statusDetails = "";
				// Only OPENED and CLOSED get a message; other statuses start their details with an
				// empty string.
				if (pmr.status.equals(PMRStatusEnum.OPENED))
				{
					statusDetails = Messages_GUI.getString("CatcherTaskOpenPMR.status_update_still_opened");
				}
				else if (pmr.status.equals(PMRStatusEnum.CLOSED))
				{
					statusDetails = Messages_GUI.getString("CatcherTaskOpenPMR.status_update_closed");
				}
				if (newCountryCode != null)
					pmr.countryCode = newCountryCode;
				if (newSdrProblemNumber != null)
					pmr.sdrProblemNumber = newSdrProblemNumber;
				// The details end with the response's text after "Ref : ", and the check time is
				// updated as well.
				pmr.statusDetails = statusDetails + "\nRef : " + analizedResponse.toString();
				pmr.whenStatusChecked = new Date();
				this.entryEList.set(entryEList.indexOf(new PMR()), pmr);
			}
		}
		else
		{
			// A failed response overwrites the details and sets FAILED, whatever status was
			// received.
			pmr.statusDetails = analizedResponse.toString();
			pmr.status = PMRStatusEnum.FAILED;
			this.entryEList.set(entryEList.indexOf(new PMR()), pmr);
		}
		return super.endTask();
	}

	/**
	 * get response type
	 */
	public int getResponseType()
	{
		return RESPONSE_AS_SAX;
	}

	/**
	 * get task name
	 */
	public String getTaskName()
	{
		return TASK_NAME;
	}

	/**
	 * Writes the PMR check request.
	 */
	public boolean serializeXML(ContentHandler handler) throws IOException, SAXException
	{
		super.serializeXML(handler);
		
		handler.startElement("", "", "sessionless-sdr-request-v2", null);	
		
		SDRStyleXMLHelper.sendSendingSystem(this, handler, enrollSS);
		SDRStyleXMLHelper.sendOwningSystem( this, handler, enrollOS);
		
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "sdr-problem-number", "CDATA", this.pmr.sdrProblemNumber);
		atts.addAttribute("", "", "pmr-number", "CDATA", this.pmr.pmrNo);
		atts.addAttribute("", "", "branch-num", "CDATA", this.pmr.branchNum);
		atts.addAttribute("", "", "country-code", "CDATA", this.pmr.countryCode);
		handler.startElement("", "", "pseries-check-pmr", atts);
		
		handler.endElement("", "", "pseries-check-pmr");	
		handler.endElement("", "", "sessionless-sdr-request-v2");	
	
		return true;
	}
	/** 
	* Event: start element
	*/
	public void startElement(String namespace, String localname, String qname, Attributes atrs) throws SAXException
	{
		super.startElement(namespace, localname, qname, atrs);

		String elementName = localname;

		// Only the local name is compared; each attribute that is absent gives null.
		if ("pmr".equals(elementName) && atrs != null)
		{
			newPmrNo = atrs.getValue("pmr-num");
			newStatus = atrs.getValue("status");
			newBranchNum = atrs.getValue("branch-num");
			newCountryCode = atrs.getValue("country-code");
			newSdrProblemNumber = atrs.getValue("sdr-problem-number");
		}
	}

}
