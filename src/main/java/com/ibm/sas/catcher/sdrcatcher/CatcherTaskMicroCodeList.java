/*
 * Requests a customized microcode list for one machine and stores it as a tab-separated file list.
 * beginTask takes the queued entry as VPDMicrocode, creates the machine's microcode directory and
 * opens the list file. serializeXML sends a request whose generic-data element announces the
 * machine's microcode output, then writes that output after the XML. characters and endElement
 * collect the text of the response's customized-list element. On success, endTask has that text
 * parsed into packages and rewrites the file with one line per package; on failure it closes the
 * file, deletes it if empty, and removeFromQueue keeps the task queued.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.sa.microcode.MicroCodeListParser;
import com.ibm.sa.microcode.MicroCodePackage;
import com.ibm.sa.psa.VPD;
import com.ibm.sa.vpd_microcode.VPDMicrocode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CatcherTaskMicroCodeList extends CatcherTaskImpl
{
	private VPDMicrocode 			vpdMicrocode;
	/**
	 * Holds the directory first and then the full path of the list file; on success it is added to
	 * micoCodeListNames.
	 */
	private String 				fileName;
	/**
	 * Opened in beginTask; processMicroCodeList closes it on success and endTask closes it on
	 * failure.
	 */
	private RandomAccessFile 		raFile;
	/**
	 * Text of the microcode-customized-list element; stays null if that element never closes.
	 */
	private StringBuffer 			microcodeList;
	private Throwable 				downloadFailure;
	/**
	 * Gathers character chunks and is reset at every end element.
	 */
	private StringBuffer 			textBuffer;
	
	public static final String 	TASK_NAME = "MicroCodeList";
	public static final String 	PATH_MICROCODE_LIST	= "/var/svcagent/machines/";
	

	/**
	 * Opens the file list the microcode list is written to.
	 */
	public boolean beginTask() throws IOException
	{
		log("in beginTask"); 
		this.vpdMicrocode = (VPDMicrocode)this.entry;
		cTaskManager.failMicroCodeList++;
		// create the microcode directory and the file list
		fileName = PATH_MICROCODE_LIST + vpdMicrocode.niName + "/microcode/";
		File fnameF = new File(fileName);
		// The directories must exist before RandomAccessFile can create the file inside them.
		fnameF.mkdirs();
		
		fileName += "filelist" + vpdMicrocode.toStringForFileName();
		
		
		try
		{
			// Mode "rw" creates a missing file and keeps an existing one's content;
			// processMicroCodeList truncates it before writing. If opening fails, false is
			// returned without calling super.beginTask.
			raFile = new RandomAccessFile(fileName, "rw");
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
			return false;
		}
		
		return super.beginTask();
	}

	/** 
	 * Event: character
	 */
	public void characters(char ch[], int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		// SAX may deliver one text node in several calls, so the chunks are joined.
		String bufferCh = new String(ch, start, length);
		if (textBuffer == null)
		{
			textBuffer = new StringBuffer(bufferCh);
		}
		else
		{
			textBuffer.append(bufferCh);
		}
	}

	/** 
	 * Event: end element
	 */
	public void endElement(String namespace, String localname, String qname) throws SAXException
	{
		super.endElement(namespace, localname, qname);
		String elementName = localname;

		if ("".equals(elementName))
			elementName = qname;

		if ("microcode-customized-list".equals(elementName))
		{
			microcodeList = textBuffer;
		}
		// Because of this reset, microcodeList holds only the text since the previous end tag,
		// which is the list element's own text when it has no nested elements.
		textBuffer = null;
	}

	/**
	 * Writes the received microcode list and updates the counters.
	 */
	public boolean endTask()
	{
		log("in endTask");
		
		if (analizedResponse.isSuccess())
		{
			// log downloaded message
			if (processMicroCodeList())
			{
				log("MicrocodeList downloaded");
				// The file path is registered only once the list has been written successfully.
				cTaskManager.micoCodeListNames.add(fileName);
				cTaskManager.failMicroCodeList--;
				cTaskManager.countMicroCodeList ++;
			}
			else
			{
				// log failure to download message
				if (this.downloadFailure != null)
					log("MicrocodeList download failure: " + downloadFailure.toString());
			}
		}
		else
		{
			try
			{
				// On success the file is closed in processMicroCodeList. Here it is closed so that
				// removeIfEmpty can delete a file that the "rw" open created but nothing wrote; an
				// older non-empty list is kept.
				if (raFile != null)
					raFile.close();
			}
			catch (Exception exc)
			{ // ignore
			}
			
			// remove the file list if zero length
			removeIfEmpty();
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
	 * Parses the received microcode list and writes one tab separated line per package.
	 * @return true if the list was written
	 */
	private boolean processMicroCodeList()
	{		
		try
		{	
			// The received text is passed through replaceEscapeChars and wrapped in an XML
			// declaration and a root element, so the parser gets a complete document.
			StringBuffer xbuffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"US-ASCII\"?>");
			xbuffer.append("<microcode-customized-list>");
			
			// If the list element was never received, microcodeList is null and the exception is
			// handled by the catch below, giving false.
			String temp = MicroCodeListParser.replaceEscapeChars(this.microcodeList.toString());
			
			xbuffer.append(temp);
			xbuffer.append("</microcode-customized-list>");	
			
			 Vector microCodePackageVec = MicroCodeListParser.parseCustomizedMicroCodeList(xbuffer.toString()).getMicrocodePackages();
			 // Truncates so that a shorter list doesn't leave old lines behind.
			 raFile.setLength(0);
			 for(int i=0; i<microCodePackageVec.size(); i++)
			 {
				MicroCodePackage microCodePackage = (MicroCodePackage)microCodePackageVec.elementAt(i);
				// Column order: NI name, description, name, HTML file, bin file, date updated, the
				// literal "Unknown", impact, severity. Each column ends with a tab, including the
				// last, and then a newline follows. writeBytes keeps only the low byte of each
				// char.
				raFile.writeBytes(vpdMicrocode.niName + "\t");
				raFile.writeBytes(microCodePackage.getDescription() + "\t");
				raFile.writeBytes(microCodePackage.getName() + "\t");
				raFile.writeBytes(microCodePackage.getHtmlFileName() + "\t");
				raFile.writeBytes(microCodePackage.getBinFileName() + "\t");
				raFile.writeBytes(microCodePackage.getDateUpdated() + "\t");
				raFile.writeBytes("Unknown" + "\t");
				raFile.writeBytes(microCodePackage.getImpactStatement()  + "\t");
				raFile.writeBytes(microCodePackage.getSeverity() + "\t");
				raFile.writeBytes("\n");
			 }
			 return true;
		}
		catch (Throwable th)
		{
			// Any failure is kept so that endTask can log it; the finally block closes the file on
			// both paths.
			this.downloadFailure = th;
			return false;
		}
		finally
		{
			try
			{
				if (raFile != null)
					raFile.close();
			}
			catch (IOException e)
			{}
		}
	}

	/**
	 * Removes the task from the queue only on success.
	 */
	public boolean removeFromQueue()
	{
		// Tasks whose response was not successful stay in the queue.
		return analizedResponse.isSuccess();
	}

	/**
	 * Deletes the file list if it is empty.
	 */
	private void removeIfEmpty()
	{
		File file = new File(this.fileName);
		if (file.exists() && file.length()==0)
			file.delete();
	}

	/**
	 * send DOCTYPE
	 */
	public void sendDoctype(XMLSerializer serializer) throws IOException, SAXException
	{
		// Declares Customized_Microcode_List as an unparsed NDATA entity with its notation,
		// matching the name attribute that serializeXML puts on generic-data. The entity
		// declaration is written as raw text through ignorableWhitespace.
		serializer.startDTD("sessionless-sdr-request-v2", null, "sessionless-sdr-request-v2.dtd");
		String temp = "<!ENTITY Customized_Microcode_List SYSTEM \"\" NDATA Microcode_Customized_List> ";
		serializer.ignorableWhitespace(temp.toCharArray(), 0, temp.length());
		serializer.notationDecl("Microcode_Customized_List", null, "");
		serializer.endDTD();
	}

	/**
	 * Writes the customized microcode list request followed by the microcode output.
	 */
	public boolean serializeXML(ContentHandler handler) throws IOException, SAXException
	{
		super.serializeXML(handler);
		
		// Defaults to a single space when there is no microcode output, so the body is never empty
		// and its length is 1.
		String strCustomizedMicrocodeList = " ";

		// send to server the array of bytes (in String representation) that is given by server
		if(vpdMicrocode.microCodeOutput != null)
			strCustomizedMicrocodeList = VPD.byteArrayToString(vpdMicrocode.microCodeOutput);
	
		handler.startElement("", "", "sessionless-sdr-request-v2", null);	
		
		SDRStyleXMLHelper.sendSendingSystem( this, handler, enrollSS);

		SDRStyleXMLHelper.sendOwningSystem( this, handler, enrollOS);
		
		handler.startElement("", "", "microcode-customized-list", null);
		
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "external", "CDATA", "TRUE");
		atts.addAttribute("", "", "name", "CDATA", "Customized_Microcode_List");
		// The length is the byte count of the body in the default charset; for example, "abc"
		// gives "3".
		atts.addAttribute("", "", "length", "CDATA", String.valueOf(strCustomizedMicrocodeList.getBytes().length));
		
		handler.startElement("", "", "generic-data", atts);
		handler.endElement("", "", "generic-data");
		
		handler.endElement("", "", "microcode-customized-list");	
	
		handler.endElement("", "", "sessionless-sdr-request-v2");	
	
		// The body follows the closing request element on the same writer, matching the external
		// attribute on generic-data.
		pwriter.write(strCustomizedMicrocodeList);
		pwriter.flush();
	
		return true;
	}

}
