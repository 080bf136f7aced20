/*
 * Downloads one microcode file from the service. beginTask takes the file name, and an optional
 * HSC descriptor, from the queued entry's name. serializeXML sends a request for that file, and
 * receivedTransResponse reads the XML header of the streamed response line by line and parses it.
 * startElement records the expected length from the generic-data element, and when the closing
 * return element is parsed, endElement copies the rest of the stream to disk and checks the file's
 * size. endTask moves the task from the failure counter to the success counter only when both the
 * response and that size check succeeded.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.sa.vpd_microcode.HSC_MTMS;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CatcherTaskMicroCodeFile extends CatcherTaskImpl
{
	/**
	 * Basename that is both requested from the server and used as the local file name; set in
	 * beginTask.
	 */
	private String			fileNameDownload;

	/**
	 * Text of the length attribute of the response's generic-data element; saveAttachement
	 * compares it with the saved file's size.
	 */
	private String 			fileLength;
	/**
	 * Becomes true only after saveAttachement has written a file of exactly the announced length;
	 * endTask reads it.
	 */
	private boolean 			microCodeOK = false;
	private int 				dataLength;
	/**
	 * Exception caught while saving; endElement adds it to the failure log line.
	 */
	private Throwable 		downloadFailure;
	private byte[] 			byteArray;
	private String 			binFileName;
	/**
	 * Stays null when the entry name has no '|' part, and then files are saved under
	 * MICROCODE_DIR.
	 */
	private HSC_MTMS 			hsc_mtms;

	public static final String	TASK_NAME			= "MicroCodeFile";
	public static final String	MICROCODE_DIR		= "/var/svcagent/ibmmicrocode/";

	/**
	 * Parses the name of the file to download and the optional HSC MTMS
	 * from the entry name.
	 */
	public boolean beginTask() throws IOException
	{
		// Counted as a failure up front; endTask reverses this only on full success, so a task
		// that stops early stays counted as failed.
		cTaskManager.failMicroCodeFile++;
		
		String fileName = eidEntry.name.trim();
		// Example: "abc:fw01.img|M" has its colon at 3 and its pipe at 12, so the file name is
		// substring(4, 12) = "fw01.img" and "M" goes to HSC_MTMS.parseAll. Without a colon,
		// lastIndexOf gives -1 and the name starts at index 0.
		int indexOfColon = fileName.lastIndexOf(":");
		int indexOfVPipe = fileName.lastIndexOf("|");
		
		if (indexOfVPipe != -1)
		{
			fileNameDownload = fileName.substring(indexOfColon +1, indexOfVPipe);
			hsc_mtms = HSC_MTMS.parseAll(fileName.substring(indexOfVPipe + 1));
		}
		else
		{
			fileNameDownload = fileName.substring( indexOfColon + 1).trim();
		}
		return super.beginTask();
	}
	/** 
	 * Event: end element
	 */
	public void endElement(String namespace, String localname, String qname) throws SAXException
	{
		super.endElement(namespace, localname, qname);

		// The local name is empty when the parser reports only qualified names, so the qname is
		// used instead.
		String elementName = localname;
		if ("".equals(elementName))
			elementName = qname;
		// readXmlResponse has already consumed the header lines up to this closing tag, so the
		// bytes left in istream are the file body that saveAttachement copies.
		if ("sessionless-sdr-return-v2".equals(elementName))
		{
			microCodeOK = saveAttachement();
			if (microCodeOK)
				log("microcode file downlod status: SUCCESS");
			else
				log("microcode file downlod status: FAILED: " + (downloadFailure != null ? downloadFailure.toString() : ""));
		}
	}
	/**
	 * Updates the counters when the microcode file was downloaded.
	 */
	public boolean endTask()
	{
		log("in endTask");
		// Both checks are needed: the SDR return code and the local length check made while
		// saving.
		if( analizedResponse.isSuccess() && microCodeOK )
		{
		    cTaskManager.failMicroCodeFile--;
			cTaskManager.countMicroCodeFile ++;
		}
		return super.endTask();
	}

	/**
	 * Returns "README" for html, htm and txt files, "IMAGE" otherwise.
	 */
	public String getFileType(String binFile)
	{
		int indexOfDot = binFile.lastIndexOf('.');
		String fileExt = null;
		// Example: "readme.txt" has its dot at 6, so the extension is "txt" and the result is
		// README. ".htm" (dot at 0), "name." (dot last) and names without a dot leave fileExt null
		// and give IMAGE.
		if (indexOfDot > 0 && indexOfDot < binFile.length() - 1)
		{
			fileExt = binFile.substring(indexOfDot + 1).trim();
		}
		if ("html".equalsIgnoreCase(fileExt) || "htm".equalsIgnoreCase(fileExt) || "txt".equalsIgnoreCase(fileExt))
			return "README";
		else
			return "IMAGE" ;
	}
	/**
	 * @return the file the downloaded microcode is written to
	 */
	private File getMicroCodeFileToSave()
	{
		String userDataDir = MICROCODE_DIR;
		if (hsc_mtms != null)
			userDataDir = "/var/svcagent/machines/" + hsc_mtms.getNiName() + "/microcode/download" + hsc_mtms.toStringForFileName() + "/";;
		return new File( userDataDir  , fileNameDownload);
	}

	/**
	 * get response type
	 */
	public int getResponseType()
	{
		// A stream response lets this task read both the XML header and the raw file bytes that
		// follow it from istream.
		return RESPONSE_AS_STREAM;
	}

	/**
	 * get task name
	 */
	public String getTaskName()
	{
		return TASK_NAME;
	}

	/**
	 * read the XML part of the response
	 * @throws IOException 
	 */
	private String readXmlResponse() throws IOException
	{		
		String line;
		StringBuffer buf;
		
		if (istream == null)
		{
			log("istream is null");
			throw new IOException("istream is null");
		}

		distream = new DataInputStream(istream);
		buf = new StringBuffer();
		
		// Stops at the first line ending with the closing return tag, or at end of stream. Line
		// terminators are dropped, so the lines are joined without newlines.
		while ((line = distream.readLine()) != null)
		{
			buf.append(line);
			if (line.endsWith("</sessionless-sdr-return-v2>"))
				break;
		}			

		return buf.toString();
	}

	/**
	 * receive Responses
	 * @throws IOException 
	 */
	public boolean receivedTransResponse(SAXParser parser) throws IOException, SAXException
	{		
		log("in receivedTransResponse stream");
	    String xml = this.readXmlResponse();
	    // Parsing the header is what leads endElement to save the file body. The method returns
	    // true once the parse finishes without an exception.
	    parser.parse(new InputSource(new StringReader(xml)));
		
		return true;
	}

	/**
	 * @param file
	 * @throws IOException
	 */
	private void save2BinFile(File file, InputStream in) throws IOException
	{
		FileOutputStream fout = null;
		int readCount = 0;
		byte[] buffa;
		final int BUFSIZE = 8192;
		buffa = new byte[BUFSIZE];
		try
		{
			// check to see the path, if not exist, create it.
			File pathF = file.getParentFile();
			// mkdirs creates the whole missing directory chain before the output file is opened.
			if (!pathF.exists())
			{
				pathF.mkdirs();
			}

			fout = new FileOutputStream(file);

			// Copies until read returns -1 at end of stream, in blocks of up to 8192 bytes.
			BufferedInputStream bistream = new BufferedInputStream(in);

			// read binaries stream and write into the file

			while ((readCount = bistream.read(buffa, 0, BUFSIZE)) > 0)
			{
				fout.write(buffa, 0, readCount);
			}
		}
		finally
		{
			// Closing in finally releases the file handle even when a read or write throws; errors
			// from close itself are ignored.
			if (fout != null)
				try
				{
					fout.close();
				}
				catch (Exception e)
				{}
		}
	}

	/**
	* save Attachement
	*/
	private boolean saveAttachement()
	{			 
		File fileToSave = null;
		try
		{
			if (istream == null)
			{
				log("istream is null");
				return false;
			}
			fileToSave = getMicroCodeFileToSave();
			save2BinFile(fileToSave,istream);
			// The length must match exactly. For example, a length of "1048576" needs 1048576
			// bytes on disk. On a mismatch the file is deleted. A null or non-numeric fileLength
			// makes parseLong throw, which is handled by the catch below.
			if (fileToSave.exists() && fileToSave.length() == Long.parseLong(fileLength))
			{
				return true;	
			}
			else
			{
				if(fileToSave.exists())	
					fileToSave.delete();
				return false;
			}
		}
		catch (Throwable th)
		{
			// Any Throwable, including an IOException from the copy, is kept for the log message,
			// and the partial file is removed.
			this.downloadFailure = th;
			if (fileToSave != null && fileToSave.exists())
				fileToSave.delete();
			return false;
		}

	}
	/**
	 * Writes the microcode download file request.
	 */
	public boolean serializeXML(ContentHandler handler) throws IOException, SAXException
	{
		super.serializeXML(handler);
		
		handler.startElement("", "", "sessionless-sdr-request-v2", null);	
	
		SDRStyleXMLHelper.sendSendingSystem(this, handler, enrollSS);
		// When no owning system is enrolled, the sending system is stored as the owner as well, so
		// sendOwningSystem receives it.
		if ( enrollOS == null)
		{
			enrollOS = enrollSS ;
			log("enrollOS is null, set to enrollSS") ;
			
		}
		System.out.println( "this.enrollOS=" + this.enrollOS + "enrollSS=" + this.enrollSS) ;
	
		SDRStyleXMLHelper.sendOwningSystem( this, handler, enrollOS);
		
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "microcode-basename", "CDATA", fileNameDownload);
		// The type sent is README or IMAGE, as chosen by getFileType from the extension.
		atts.addAttribute("", "", "type","CDATA",this.getFileType(fileNameDownload));
		handler.startElement("", "", "microcode-download-file", atts);
		handler.endElement("", "", "microcode-download-file");	
		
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
		if ("".equals(elementName))
		{
			elementName = qname;
		}

		// generic-data announces the attached file; if it has no attributes, the previous name and
		// length are kept.
		if ("generic-data".equals(elementName))
		{
			if (atrs != null)
			{
				this.binFileName = atrs.getValue("name");
				this.fileLength = atrs.getValue("length");
			}
		}
	}
}
