/*
 * Sends one performance-monitor data file as a sessionless SDR request and keeps success, fail and
 * skip counts. beginTask splits the entry's filename into path and name and records the file size;
 * it counts the task as failed up front. serializeXML writes a generic-data element that describes
 * the external data: its length, collection timestamp, OS type, OS level and PM type. It then
 * streams the file itself. endTask moves the count from fail to success when the response
 * succeeds, and disposeTask deletes the file and removes the entry from the space once it was sent
 * successfully or skipped.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.sa.perfmgr.PMFile;

import java.io.File;
import java.io.IOException;

import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 
 * Title: CatcherTaskPM Description: Set of functions that control the sending and
 * receiving of SDR Performance Monitor records
 */

public class CatcherTaskPM extends CatcherTaskImpl {

	/**
	 * Returned by getTaskName to identify this task type.
	 */
	public static final String TASK_NAME = "PM";

	private PMFile pmfile;
	private String filePath;
	private String fileName;
	private File file; // data portion of the pm
	/**
	 * Byte count sent as the length attribute of generic-data; File.length gives 0 for a missing
	 * file, but that case is skipped before serialization.
	 */
	private int dataLength;
	/**
	 * Set when the file is absent, so removeFromQueue and disposeTask treat the entry as finished
	 * although nothing was sent.
	 */
	private boolean pmskip;

	/**
	 * return task name
	 */
	public String getTaskName() {
		return TASK_NAME;
	}

	public void changeCountSuccess(int n) {
		// Counters live on the shared task manager; n may be negative to move one count from one
		// bucket to another.
		cTaskManager.countPM += n;
	}

	public void changeCountFail(int n) {
		cTaskManager.failPM += n;
	}

	public void changeCountSkip(int n) {
		cTaskManager.skipPM += n;
	}

	public boolean removeFromQueue() {
		// The entry leaves the queue when it was skipped or the response succeeded, and stays
		// queued otherwise.
		return (pmskip || analizedResponse.isSuccess());
	}

	// ====================================
	// Parsing
	// ====================================

	/*
	 * Called when the XML header is sent.
	 */
	public void sendDoctype(XMLSerializer serializer) throws IOException,
			SAXException {

		// send DTD parameter - SDR compatible!
		serializer.startDTD("sessionless-sdr-request-v2", null,
				"sessionless-sdr-request-v2.dtd");

		// send dtd entity and notation declaration
		String entityDecl = "<!ENTITY PMData SYSTEM \"\" NDATA PMAIX> ";
		// The entity declaration is passed as raw text inside the DTD so the serializer emits it
		// verbatim; it declares the PMData entity named by generic-data, whose notation PMAIX is
		// declared next.
		serializer.ignorableWhitespace(entityDecl.toCharArray(), 0, entityDecl
				.length());
		serializer.notationDecl("PMAIX", null, "");

		serializer.endDTD();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#beginTask()
	 */
	public boolean beginTask() throws IOException {

		// initialize
		pmfile = (PMFile) entry;
		// Counted as a failure first; the skip branch or a successful endTask reverses this, so a
		// task that stops in between stays counted as failed.
		changeCountFail(1);
		pmskip = false;

		// get full path and filename
		int ix = pmfile.filename.lastIndexOf("/");
		// Example: "/var/pm/x.pm" gives ix 7, path "/var/pm/" and name "x.pm"; with no slash ix is
		// -1, path is empty and substring(0) keeps the whole name.
		if (ix != -1)
			filePath = pmfile.filename.substring(0, ix + 1);
		else
			filePath = "";
		fileName = pmfile.filename.substring(ix + 1);
		file = new File(filePath + fileName);
		dataLength = (int) file.length(); // get data len of file

		if (!file.exists()) {
			changeCountFail(-1);
			changeCountSkip(1);
			pmskip = true;
			// Returns true without calling super.beginTask, so the base-class setup does not run
			// for a missing file.
			return true;
		}

		return super.beginTask();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#serializeXML(org.xml.sax.ContentHandler)
	 */
	public boolean serializeXML(ContentHandler ch) throws IOException,
			SAXException {
		super.serializeXML(ch);

		ch
				.startElement("", "", "sessionless-sdr-request-v2",
						null);

		SDRStyleXMLHelper.sendSendingSystem(this, ch, enrollSS);
		SDRStyleXMLHelper.sendOwningSystem(this, ch, enrollOS);

		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "external", "CDATA", "TRUE");
		atts.addAttribute("", "", "name", "CDATA", "PMData");
		atts.addAttribute("", "", "length", "CDATA", String.valueOf(dataLength));
		ch.startElement("", "", "generic-data", atts);
		atts.clear();

		// date - tag
		atts.addAttribute("", "", "name", "CDATA", "date-collected");
		atts.addAttribute("", "", "type", "CDATA", "TIMESTAMP");
		atts.addAttribute("", "", "value", "CDATA", SDRStyleXMLHelper
				.getTimestamp(pmfile.date));
		ch.startElement("", "", "processing-parm", atts);
		ch.endElement("", "", "processing-parm");
		atts.clear();

		// OS type - tag
		atts.addAttribute("", "", "name", "CDATA", "ostype");
		atts.addAttribute("", "", "type", "CDATA", "CHAR");
		atts.addAttribute("", "", "value", "CDATA", String
				.valueOf(pmfile.lpar.part_os));
		ch.startElement("", "", "processing-parm", atts);
		ch.endElement("", "", "processing-parm");
		atts.clear();
		// OSLEVEL - tag
		atts.addAttribute("", "", "name", "CDATA", "oslevel");
		atts.addAttribute("", "", "type", "CDATA", "CHAR");
		atts.addAttribute("", "", "value", "CDATA", String
				.valueOf(pmfile.lpar.part_level));
		ch.startElement("", "", "processing-parm", atts);
		ch.endElement("", "", "processing-parm");
		atts.clear();
		// PMTYPE - tag
		SDRStyleXMLHelper.addPMType(this, atts, pmfile);
		ch.startElement("", "", "processing-parm", atts);
		ch.endElement("", "", "processing-parm");

		ch.endElement("", "", "generic-data");
		ch.endElement("", "", "sessionless-sdr-request-v2");
		// The file's bytes follow the closed request, matching the length announced on
		// generic-data.
		sendFile(file);

		return true;
	}

	public boolean endTask() {
		log("in endTask");
		if (analizedResponse.isSuccess()) {
			changeCountFail(-1);
			changeCountSuccess(1);
		}
		return super.endTask();
	}

	public void disposeTask() {
		super.disposeTask();
		// Same condition as removeFromQueue, so the file and the space entry are removed when the
		// entry leaves the queue.
		if (pmskip || analizedResponse.isSuccess()) {
			try {
				// Each removal swallows its own exception, so a failed delete does not prevent
				// removing the space entry.
				if (file != null)
					file.delete();
			} catch (Exception e) {
			}
			try {
				espace.remove(entryEList.getID());
			} catch (Exception e) {
			}
		}
	}
}
