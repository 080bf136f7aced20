/*
 * Sends a PMR's identifying numbers in an empty pSeries-close-pmr element and picks up the PMR's
 * new state from the pmr element of the SAX response. beginTask binds the PMR and counts a
 * provisional failure. startElement captures the response attributes as the reply is parsed.
 * endTask then uses the captured status to update and store the PMR.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.sa.entry.PMR;

import java.io.IOException;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CatcherTaskClosePMRCheck extends CatcherTaskImpl
{
	private PMR		pmr;

	public final static String TASK_NAME = "PMRStatusCheck";

	private String	newPmrNo		= null;
	/**
	 * Starts as "" so the update in endTask runs even if no pmr element arrives. It becomes null
	 * when a pmr element has no status attribute.
	 */
	private String	newStatus		= "";
	private String	newBranchNum	= "";
	private String	newCountryCode	= "";
	private String	newSdrProblemNumber	= "";

	public CatcherTaskClosePMRCheck()
	{
		super();
	}

	public boolean beginTask() throws IOException
	{
		this.pmr = (PMR) entry;
		if (this.pmr == null) {
			return false;
		}
		// Lowered again in endTask only when the response is a success.
		cTaskManager.failPMRCheck++;
		return super.beginTask();
	}

	public boolean endTask()
	{
		if (analizedResponse.isSuccess())
		{
			cTaskManager.countPMRCheck++;
			cTaskManager.failPMRCheck--;

			// A null status skips the PMR update, but the success counters have already changed.
			if (newStatus != null)
			{
				pmr.statusDetails = analizedResponse.toString();
				// Only the exact value "CLOSED" adds the closing note.
				if ("CLOSED".equals(newStatus))
					pmr.statusDetails += "\nPMR Closed at IBM";
				pmr.whenStatusChecked = new Date();
				entryEList.set(entryEList.indexOf(new PMR()), pmr);
			}
		}

		return super.endTask();
	}

	public boolean serializeXML(ContentHandler handler) throws IOException, SAXException
	{
		super.serializeXML(handler);

		handler.startElement("", "", "sessionless-sdr-request-v2", null);

		SDRStyleXMLHelper.sendSendingSystem(this, handler, enrollSS);

		SDRStyleXMLHelper.sendOwningSystem(this, handler, enrollOS);

		AttributesImpl attr = new AttributesImpl();
		String l = "";
		String u = "";
		// All four identifiers are sent as attributes of the empty request element.
		attr.addAttribute(u, l, "sdr-problem-number", "CDATA", pmr.sdrProblemNumber);
		attr.addAttribute(u, l, "pmr-number", "CDATA", pmr.pmrNo);
		attr.addAttribute(u, l, "branch-num", "CDATA", pmr.branchNum);
		attr.addAttribute(u, l, "country-code", "CDATA", pmr.countryCode);
		handler.startElement("", "", "pSeries-close-pmr", attr);
		handler.endElement("", "", "pSeries-close-pmr");

		handler.endElement("", "", "sessionless-sdr-request-v2");

		return true;
	}

	public void startElement(String uri, String localName, String rawName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, rawName, attributes);

		if ("pmr".equals(localName))
		{
			if (attributes != null)
			{
				// Each call overwrites all five fields, so when several pmr elements arrive the
				// last one wins.
				newPmrNo = attributes.getValue("pmr-num");
				newStatus = attributes.getValue("status");
				newBranchNum = attributes.getValue("branch-num");
				newCountryCode = attributes.getValue("country-code");
				newSdrProblemNumber = attributes.getValue("sdr-problem-number");
			}
		}

	}

	public int getResponseType()
	{
		return RESPONSE_AS_SAX;
	}

	public String getTaskName()
	{
		return TASK_NAME;
	}

}
