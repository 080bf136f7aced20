/*
 * Sends one PMR entry as a pseries-cuod request inside a sessionless-sdr-request-v2 document and
 * writes the result back onto that PMR. beginTask takes the PMR from the inherited entry and
 * counts the attempt as a failure up front. serializeXML builds the request from the PMR and from
 * the inherited node, contact and address data. endTask then reads analizedResponse and either
 * closes the PMR, schedules a retry or marks it FAILED. removeFromQueue keeps the task queued only
 * while the PMR is still PENDING.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.ecf.apps.SAversion;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CatcherTaskCUoD extends CatcherTaskImpl
{
	/**
	 * Set by beginTask and read by every later step, so beginTask must run first.
	 */
	private PMR				pmr;

	public static final String		TASK_NAME	= "CUoD";

	public boolean beginTask() throws IOException
	{
		this.pmr = (PMR) entry;
		// With no PMR the task stops here, before any counter changes.
		if (this.pmr == null) {
			return false;
		}
		// The failure count is raised before the request is sent. endTask lowers it only on
		// success, so any other outcome stays counted as a failure.
		cTaskManager.failCUoD++;
		return super.beginTask();
	}

	public boolean endTask()
	{
		if (analizedResponse.isSuccess())
		{
			cTaskManager.countCUoD++;
			// Undoes the provisional failure count from beginTask.
			cTaskManager.failCUoD--;
			pmr.status = PMRStatusEnum.CLOSED;
			pmr.statusDetails = new StringBuffer(String.valueOf(analizedResponse.toString())).append("\nPMR for CUoD Closed at IBM").toString();
		}
		else
		{
			// The retry count grows only when the response does not ask for a retry. In that case
			// the command list under eidEntryEList is also removed from espace. A RemoteException
			// from that removal is printed and otherwise ignored.
			if (!analizedResponse.retryTask())
			{
				pmr.incRetryCount();
				try
				{
					espace.remove(eidEntryEList.getID()); // remove the commands upon failure
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
				log("Retry incremented in CatcherTaskCUoD.endTask; retryCount = " + pmr.getRetryCount());
			}

			// Either a rejection or an exceeded retry limit ends the PMR as FAILED, with its retry
			// count reset to 0.
			if (analizedResponse.rejectTask() || pmr.retryCountExceeded(cTaskManager))
			{
				pmr.retryCount = new Integer(0);
				pmr.status = PMRStatusEnum.FAILED;
				pmr.statusDetails = analizedResponse.toString();
				log("Retry count exceeded for PMR " + pmr.pmrNo);
			}
			else
			{
				// The detail text shows progress against the limit. For example, a retry count of
				// 2 with getMaxRetries() of 5 appends "(2 of 5)".
				pmr.statusDetails = new StringBuffer(String.valueOf(analizedResponse.toString())).append("\nPMR for CUoD not yet sent; will retry (").append(pmr.getRetryCount()).append(" of ").append(cTaskManager.getMaxRetries()).append(")").toString();
				log("CatcherTaskCUoD will retry this CUoD...");
			}
		}

		// The check time is stamped for all three outcomes.
		pmr.whenStatusChecked = new Date();
		// Puts the updated PMR back into the slot that indexOf finds for a blank PMR, so the
		// change reaches the stored entry list.
		entryEList.set(entryEList.indexOf(new PMR()), pmr);

		return super.endTask();
	}

	public int getResponseType()
	{
		return RESPONSE_AS_SAX;
	}

	public String getTaskName()
	{
		return TASK_NAME;
	}

	/**
	 * Rejects null and "" only, so a whitespace-only string still counts as present.
	 */
	private boolean nonNull(String s)
	{
		if (s == null)
			return false;
		if ("".equals(s))
			return false;
		return true;
	}

	public boolean removeFromQueue()
	{
		// Only a PENDING PMR stays queued. CLOSED, FAILED and every other status let the task
		// leave the queue.
		if (pmr.status.equals(PMRStatusEnum.PENDING))
			return false;
		else
			return true;
	}

	public boolean serializeXML(ContentHandler handler) throws IOException, SAXException
	{
		// The superclass output comes first; the SDR request element follows it.
		super.serializeXML(handler);
		handler.startElement("", "", "sessionless-sdr-request-v2", null);

		SDRStyleXMLHelper.sendSendingSystem(this, handler, enrollSS);

		SDRStyleXMLHelper.sendOwningSystem(this, handler, enrollSS);

		handler.startElement("", "", "pseries-cuod", null);

		handler.startElement("", "", "service-agent-version", null);
		handler.characters(SAversion.VERSION.toCharArray(), 0, SAversion.VERSION.length());
		handler.endElement("", "", "service-agent-version");

		// Host, contact and address fields are optional: each element is written only when nonNull
		// accepts its value.
		String s = nodeInfo.name;
		if (nonNull(s))
		{
			handler.startElement("", "", "host-name", null);
			handler.characters(s.toCharArray(), 0, s.length());
			handler.endElement("", "", "host-name");
		}

		String sContact = this.ibm_contact.name;
		if (nonNull(sContact))
		{
			handler.startElement("", "", "contact-name", null);
			handler.characters(sContact.toCharArray(), 0, sContact.length());
			handler.endElement("", "", "contact-name");
		}
		String sOrg = this.address.organization;
		if (nonNull(sOrg))
		{
			handler.startElement("", "", "organization", null);
			handler.characters(sOrg.toCharArray(), 0, sOrg.length());
			handler.endElement("", "", "organization");
		}
		String sAddress = this.address.street;
		if (nonNull(sAddress))
		{
			handler.startElement("", "", "address", null);
			handler.characters(sAddress.toCharArray(), 0, sAddress.length());
			handler.endElement("", "", "address");
		}
		String sState = this.address.stateOrProvince;
		if (nonNull(sState))
		{
			handler.startElement("", "", "state", null);
			handler.characters(sState.toCharArray(), 0, sState.length());
			handler.endElement("", "", "state");
		}
		String sZipCode = this.address.postalCode;
		if (nonNull(sZipCode))
		{
			handler.startElement("", "", "zip-code", null);
			handler.characters(sZipCode.toCharArray(), 0, sZipCode.length());
			handler.endElement("", "", "zip-code");
		}
		String sPhone = this.ibm_contact.phoneNumber;
		if (nonNull(sPhone))
		{
			handler.startElement("", "", "phone", null);
			handler.characters(sPhone.toCharArray(), 0, sPhone.length());
			handler.endElement("", "", "phone");
		}
		String sPhoneAlt = this.telephone_number.number;
		if (nonNull(sPhoneAlt))
		{
			handler.startElement("", "", "phone-alternate", null);
			handler.characters(sPhoneAlt.toCharArray(), 0, sPhoneAlt.length());
			handler.endElement("", "", "phone-alternate");
		}
		String sEmail = this.ibm_contact.email;
		if (nonNull(sEmail))
		{
			handler.startElement("", "", "email", null);
			handler.characters(sEmail.toCharArray(), 0, sEmail.length());
			handler.endElement("", "", "email");
		}

		// The four cuod elements below are always written, each passed through limitedString.
		handler.startElement("", "", "cuod-text", null);
		// The per-element limits differ: 60 for text, 15 for identifier, 4096 for details and 15
		// for error code.
		s = limitedString(pmr.desc, 60);
		handler.characters(s.toCharArray(), 0, s.length());
		handler.endElement("", "", "cuod-text");

		handler.startElement("", "", "cuod-identifier", null);
		s = limitedString(pmr.resource, 15);
		handler.characters(s.toCharArray(), 0, s.length());
		handler.endElement("", "", "cuod-identifier");

		handler.startElement("", "", "cuod-details", null);
		s = limitedString(pmr.errorDetails, 4096);
		handler.characters(s.toCharArray(), 0, s.length());
		handler.endElement("", "", "cuod-details");

		handler.startElement("", "", "error-code", null);
		s = limitedString(pmr.id, 15);
		handler.characters(s.toCharArray(), 0, s.length());
		handler.endElement("", "", "error-code");

		// send Cluster information
		if (!"".equals(pmr.cType) && !"".equals(pmr.cSerial) && !"".equals(pmr.cModel))
		{
			// Reached only when cType, cSerial and cModel all differ from "". The three values
			// travel as attributes of an empty cluster element.
			AttributesImpl customAttribs = new AttributesImpl();
			String uri = "";
			String localName = "";
			customAttribs.addAttribute(uri, localName, "type", "CDATA", pmr.cType);
			customAttribs.addAttribute(uri, localName, "serial-number", "CDATA", pmr.cSerial);
			customAttribs.addAttribute(uri, localName, "model", "CDATA", pmr.cModel);

			handler.startElement("", "", "cluster", customAttribs);
			handler.endElement("", "", "cluster");
		}

		// Elements close in reverse order of opening to keep the SAX stream well nested.
		handler.endElement("", "", "pseries-cuod");

		handler.endElement("", "", "sessionless-sdr-request-v2");

		return true;
	}

}
