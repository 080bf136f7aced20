/*
 * Uploads the file named by an EEDEntry: it writes an XML request that refers to an external
 * unparsed entity, then sends the file's bytes. beginTask splits the path, measures the file and
 * marks the task skipped if the file is missing. endTask counts success or, on failure, keeps the
 * entry marked NOTIFY under an Expiration lease. disposeTask deletes the file and removes the
 * entry list unless endTask chose to keep it.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.sa.applets.eed.EEDEntry;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CatcherTaskEED extends CatcherTaskImpl
{
	private EEDEntry	eed;
	private String		filePath;
	private String		fileName;
	private File		file;
	private int			dataLength;

	/**
	 * True by default. endTask clears it only after a failure has been fully recorded in the entry
	 * list.
	 */
	private boolean		removeEEDEntry;
	/**
	 * Lets endTask tell a skipped task from one that actually ran.
	 */
	private boolean		eedskip;
	
	public final static String TASK_NAME = "EED";

	public CatcherTaskEED()
	{
		super();
	}

	public boolean beginTask() throws IOException
	{
		this.eed = (EEDEntry) entry;

		changeCountFail(1);

		eedskip = false;
		removeEEDEntry = true;
		// For example, "/data/x.eed" gives filePath "/data/" and fileName "x.eed". A name without
		// a slash gives filePath "" and the whole name as fileName.
		int lastslash = eed.filename.lastIndexOf("/");
		filePath = (lastslash != -1) ? eed.filename.substring(0, lastslash + 1) : "";
		fileName = eed.filename.substring(lastslash + 1);
		file = new File(filePath + fileName);
		// Read before the existence check; File.length returns 0 for a missing file. The cast to
		// int limits the length attribute to int range.
		dataLength = (int) file.length();
		// A missing file moves the provisional failure to the skip counter and reports success
		// without calling super.beginTask.
		if (!file.exists())
		{
			changeCountFail(-1);
			changeCountSkip(1);
			eedskip = true;
			return true;
		}
		return super.beginTask();
	}

	public void changeCountFail(int inc)
	{
		cTaskManager.failEED += inc;
	}

	public void changeCountSkip(int inc)
	{
		cTaskManager.skipEED += inc;
	}

	public void changeCountSuccess(int inc)
	{
		cTaskManager.countEED += inc;
	}

	public void disposeTask()
	{
		super.disposeTask();
		try
		{
			// The file is deleted whatever the outcome, and delete errors are swallowed.
			if (file != null) file.delete();
		}
		catch (Exception e)
		{}
		if (removeEEDEntry)
		{
			try
			{
				espace.remove(entryEList.getID());
			}
			catch (Exception e)
			{}
		}
	}

	public boolean endTask()
	{
		log("in endTask");
		if (eedskip)
		{
			log("in endTask - do nothing because task was skipped");
			// A skipped task returns without calling super.endTask.
			return true;
		}
		
		if (analizedResponse.isSuccess())
		{
			changeCountFail(-1);
			changeCountSuccess(1);
		}
		else
		{
			eed.status = "NOTIFY";
			eed.error = "EED transfer to IBM Failed!\n";
			eed.error += "FileName = " + fileName + "\n";
			eed.error += analizedResponse.toString();
			try
			{
				// removeEEDEntry is cleared only when the update, and the lease add if one was
				// needed, both succeed. If either throws, the entry is still removed in
				// disposeTask.
				entryEList.set(entryEList.indexOf(new EEDEntry()), eed);
				// make sure there is an Expiration lease
				if ((entryEList.indexOf(new Expiration())) == -1)
				{
					entryEList.add(new Expiration(ESpaceUtils.getLease(espace)));
				}
				removeEEDEntry = false;
			}
			catch (Exception e)
			{
			}

		}

		return super.endTask();
	}

	public String getTaskName()
	{
		return TASK_NAME;
	}

	public void sendDoctype(XMLSerializer serializer)
		throws IOException, SAXException
	{
		serializer.startDTD("sessionless-sdr-request-v2", null, "sessionless-sdr-request-v2.dtd");

		// Declares EED_Data as an unparsed entity of notation PSERIES_EED. This declaration is
		// passed as characters through ignorableWhitespace rather than as a declaration event.
		String external_data = "<!ENTITY EED_Data SYSTEM \"\" NDATA PSERIES_EED> ";
		serializer.ignorableWhitespace(external_data.toCharArray(), 0, external_data.length());

		serializer.notationDecl("PSERIES_EED", null, "");

		serializer.endDTD();
	}

	public boolean serializeXML(ContentHandler handler) throws IOException, SAXException
	{
		super.serializeXML(handler);

		handler.startElement("", "", "sessionless-sdr-request-v2", null);

		SDRStyleXMLHelper.sendSendingSystem(this, handler, enrollSS);

		SDRStyleXMLHelper.sendOwningSystem(this, handler, enrollOS);

		AttributesImpl customAttribs = new AttributesImpl();
		String uri = "";
		String localName = "";
		customAttribs.addAttribute(uri, localName, "external", "CDATA", "TRUE");
		customAttribs.addAttribute(uri, localName, "name", "CDATA", "EED_Data");

		// The length of the file bytes sent after the document, as measured in beginTask.
		customAttribs.addAttribute(uri, localName, "length", "CDATA", String.valueOf(dataLength));

		handler.startElement("", "", "generic-data", customAttribs);

		// insert date_collected as TIMESTAMP
		customAttribs.clear();
		customAttribs.addAttribute(uri, localName, "name", "CDATA", "date-collected");
		customAttribs.addAttribute(uri, localName, "type", "CDATA", "TIMESTAMP");
		// The collection date is the file's last-modified time, not the time the file is sent.
		customAttribs.addAttribute(uri, localName, "value", "CDATA", SDRStyleXMLHelper.getTimestamp(new Date(file.lastModified())));
		handler.startElement("", "", "processing-parm", customAttribs);
		handler.endElement("", "", "processing-parm");

		// insert the file name as a parm
		customAttribs.clear();
		customAttribs.addAttribute(uri, localName, "name", "CDATA", "filename");
		customAttribs.addAttribute(uri, localName, "type", "CDATA", "CHAR");
		customAttribs.addAttribute(uri, localName, "value", "CDATA", fileName);
		handler.startElement("", "", "processing-parm", customAttribs);
		handler.endElement("", "", "processing-parm");

		handler.endElement("", "", "generic-data");

		handler.endElement("", "", "sessionless-sdr-request-v2");

		// The file bytes are sent after the root element has closed.
		sendFile(file);

		return true;
	}

}
