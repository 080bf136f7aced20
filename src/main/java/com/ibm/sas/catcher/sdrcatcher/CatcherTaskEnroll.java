/*
 * Enrolls the node with the remote service and stores the credentials it returns. beginTask binds
 * the Enroll entry; when isHMC() holds, it also loads the node's License and refreshes the machine
 * fields. The uid and pwd come from either the SAX callback startElement or the DOM callback
 * receivedTransResponse. On success, endTask stores them on the Enroll entry and, for isHMC(),
 * writes a 50-year license. On failure it records an internal error and marks the license FAILED.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.ecf.entry.License;
import com.ibm.ecf.entry.LicenseBean;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.DialerUtils;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.security.Codec;
import com.ibm.sa.util.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CatcherTaskEnroll extends CatcherTaskImpl
{
	private Enroll		enroll;

	/**
	 * Filled from the enrollment-output attributes of the response and used by endTask.
	 */
	private String		uid;
	private String		pwd;

	private Logger		logger			= Logger.getLogger("CatcherTaskEnroll");

	private License		license;
	private License		licenseBlank;
	/**
	 * Set together with license and licenseBlank in beginTask, and only when isHMC() holds.
	 */
	private EntryList	licenseEList;

	/**
	 * A static value, so a change here affects the platform attribute of every later enrollment
	 * request.
	 */
	public static String computing_platform = "RS6000";
	
	public final static String TASK_NAME = "Enroll";

	public CatcherTaskEnroll()
	{
		super();
	}

	public boolean beginTask() throws IOException
	{
		logger.fine("Initiating Enroll transaction");
		enroll = (Enroll) this.entry;
		if (enroll.isHMC())
		{
			// init the client info with current hmc_attrs
			enroll.machType = nodeInfo.type;
			enroll.machSerial = nodeInfo.serialNo;
			enroll.machModel = nodeInfo.model;
		}

		// Counted before the address check, so a task aborted for a missing address stays counted
		// as a failure.
		changeCountFail(1);
		if (enroll.isHMC())
		{
			licenseBlank = new License();
			// Expects the lookup under ParentContext(hostEid) to return at least one list, and
			// uses the first one.
			licenseEList = (EntryList)espace.lookup(new Entry[] { licenseBlank, new ParentContext(hostEid) }).get(0);
			license = (License) licenseEList.get(licenseEList.indexOf(licenseBlank));
		}


		// Check if address is already in place to support enrollment.  
		// If not, task will be aborted
		if (address != null) {
			// Enrollment proceeds only when both address and its country are set; otherwise
			// beginTask returns false.
			if (address.country != null) {
				return super.beginTask();
			}
		}
		return false;
	}

	public void changeCountFail(int inc)
	{
		cTaskManager.failEnroll += inc;
	}

	public void changeCountSuccess(int inc)
	{
		cTaskManager.countEnroll += inc;
	}

	public void characters(char ch[], int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
	}

	public boolean endTask()
	{
		// see if task successfull
		logger.fine("Concluding Enroll transaction with SDR rc = " + analizedResponse.getReturnCode() + " and reason = " + analizedResponse.getReasonCode());
		if (analizedResponse.isSuccess())
		{
			logger.fine("uid = " + uid);
			changeCountFail(-1);
			changeCountSuccess(1);
			enroll.uid = uid;
			// The password is stored only in the form Codec.encryptPassword produces, with uid as
			// its second argument.
			enroll.pwd = Codec.encryptPassword(pwd, uid);
			enroll.comment = "Enrolled on " + now.toString() + "\n" + analizedResponse.toString();

			entryEList.set(entryEList.indexOf(new Enroll()), enroll);

			// HMC: init the license now!
			if (enroll.isHMC())
			{
				// Expiry is now plus 50 years, with hour, minute, second and millisecond set to 0.
				// A now in year Y therefore gives an expiry in year Y+50.
				GregorianCalendar c = new GregorianCalendar();
				c.setTime(now);
				c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 50);

				// get rid of the hours
				c.set(Calendar.HOUR, 0);
				// get rid of the minutes
				c.set(Calendar.MINUTE, 0);
				// get rid of the secs
				c.set(Calendar.SECOND, 0);
				// get rid of the milliseconds
				c.set(Calendar.MILLISECOND, 0);

				license.status = LicenseStatusEnum.LICENSED;
				license.expiry = c.getTime();
				// The license value is derived from the rounded expiry and the node serial, so
				// both must be set first.
				license.license = LicenseBean.generateLicense(license.expiry, nodeInfo.serialNo, "PRIVATE_MODULE_KEY");
				license.comment = "Enrolled on " + now.toString();

				licenseEList.set(licenseEList.indexOf(licenseBlank), license);
			}
		}

		else
		{
			try
			{
				String desc = "Enroll Failed";
				String res = "Enroll";
				logger.fine("desc = " + desc);
				logger.fine("resource = " + res);
				// Failure details go to DialerUtils.addInternalErr, and internalErrorGenerated
				// records that this happened. An exception there is only logged, and endTask
				// continues.
				String errDetails = "<%Failed Enrollment on%> " + now.toString() + "\n" + analizedResponse.toString();
				DialerUtils.addInternalErr(odsContext, nodeInfo, errDetails, res, desc);
				internalErrorGenerated = true;		
			} catch(Exception e){
				logger.severe("Exception in endTask (addInternalErr)");
				logger.severe(e.toString());
				logger.severe(Logger.getStackTrace(e));
			}

			enroll.comment = "Failed Enrollment on " + now.toString() + "\n" + analizedResponse.toString();
			entryEList.set(entryEList.indexOf(new Enroll()), enroll);

			if (enroll.isHMC())
			{
				license.status = LicenseStatusEnum.FAILED;
				license.license = "";
				license.comment = "Failed Enrollment on " + now.toString();
				// An existing expiry is kept; only a missing one is set to now.
				if (license.expiry == null)
				{
					license.expiry = now;
				}
				licenseEList.set(licenseEList.indexOf(licenseBlank), license);
			}
		}

		return super.endTask();
	}

	public String getRequestAsXML()
	{
		super.getRequestAsXML();
		// Always returns null, whatever the superclass produces.
		return null;
	}

	public int getResponseType()
	{
		return RESPONSE_AS_SAX;
	}

	public String getTaskName()
	{
		return TASK_NAME;
	}

	public boolean receivedTransResponse(Document response)
	{
		super.receivedTransResponse(response);
		// The DOM path reads uid and pwd from the first enrollment-output element's attributes,
		// and only when the response succeeded.
		if (analizedResponse.isSuccess())
		{
			NodeList nl = response.getElementsByTagName("enrollment-output");
			int paraNum = nl.getLength();
			if (paraNum > 0)
			{
				Node xmlNode_0 = nl.item(0);

				NamedNodeMap xmlAttr = xmlNode_0.getAttributes();
				Node uidNode = xmlAttr.getNamedItem("uid");
				uid = uidNode.getNodeValue();
				Node pwdNode = xmlAttr.getNamedItem("pwd");
				pwd = pwdNode.getNodeValue();

			}
		}

		// Returns true whether or not credentials were found.
		return true;
	}

	public boolean serializeXML(ContentHandler handler) throws IOException, SAXException
	{
		super.serializeXML(handler);

		SDRStyleXMLHelper.getTimestamp(now);

		handler.startElement("", "", "sessionless-sdr-request-v2", null);

		AttributesImpl customAttribs = new AttributesImpl();
		String uri = "";
		String localName = "";
		customAttribs.addAttribute(uri, localName, "platform", "CDATA", computing_platform);
		handler.startElement("", "", "enrollment", customAttribs);

		// The helper calls set the order of the children inside enrollment, so reordering them
		// changes the document.
		SDRStyleXMLHelper.sendIbmSystemIdentifier(this, handler, enroll);

		SDRStyleXMLHelper.sendClientLocation(this, handler, enroll);

		SDRStyleXMLHelper.sendCompanyIdentifier(this, handler, enroll);

		SDRStyleXMLHelper.sendLicenseAcceptance(this, handler, enroll);

		SDRStyleXMLHelper.sendRegisterUsers(this, handler, enroll);

		SDRStyleXMLHelper.sendPseriesEnrollment(this, handler, enroll);

		handler.endElement("", "", "enrollment");

		handler.endElement("", "", "sessionless-sdr-request-v2");

		return true;
	}

	public void startElement(String uri, String localName, String rawName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, rawName, attributes);

		// The SAX path mirrors the DOM path. Null attributes leave earlier uid and pwd values in
		// place.
		if (localName.equals("enrollment-output")) {
			if (attributes != null) {
				uid = attributes.getValue("uid");
				pwd = attributes.getValue("pwd");
			}
		}

	}

}
