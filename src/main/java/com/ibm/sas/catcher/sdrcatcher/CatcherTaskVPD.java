/*
 * Uploads a VPD/microcode output file named by the entry. beginTask resolves the file and counts
 * the task as failed, or as skipped when there is no name or no file. serializeXML writes an SDR
 * request whose generic-data element declares the file as external data of the given length, then
 * streams the file itself. endTask turns the failure into a success when the response succeeds; a
 * skipped task ends without calling the superclass.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.sa.vpd_microcode.VPDMicrocode;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CatcherTaskVPD extends CatcherTaskImpl {
	public static final String	TASK_NAME	= "VPD";
	private VPDMicrocode vpdm;
	private File file;
	private int	dataLength;
	private String fileName;
	private String filePath;
	private boolean vpdskip;
	
	public boolean beginTask() throws IOException {
		vpdm = (VPDMicrocode) entry;
		// Counted as failed first; each skip path below moves the count from failure to skip, and
		// endTask moves it to success.
		changeCountFail(1);
		
		if (vpdm == null || vpdm.vpdOutputFilename == null) {
			//no V/M label generated, therefore, no v/m data to upload
			changeCountFail(-1);
			changeCountSkip(1);
			vpdskip = true;
			return true;
		}
		
		vpdskip = false;
		
		// Splits at the last slash, e.g. "/a/b/x.vpd" gives index 4, filePath "/a/b/" and fileName
		// "x.vpd"; with no slash the index is -1, so filePath is empty and fileName is the whole
		// name.
		int pathLength = vpdm.vpdOutputFilename.lastIndexOf("/");
		
		if (pathLength != -1)
			filePath = vpdm.vpdOutputFilename.substring(0, pathLength+1);
		else
			filePath = "";
		
		fileName = vpdm.vpdOutputFilename.substring(pathLength + 1);
		file = new File(filePath + fileName);
		// Taken before the existence check; File.length returns 0 for a missing file, and the long
		// is narrowed to int for the length attribute.
		dataLength = (int) file.length();
		
		
		if (!file.exists()){
			//no V/M label generated, therefore, no v/m data to upload
			changeCountFail(-1);
			changeCountSkip(1);
			vpdskip = true;
			return true;
		}
		
		return super.beginTask();
	}
	
	public void changeCountFail(int cntFail) {
		cTaskManager.failVPD += cntFail;		
	}

	public void changeCountSuccess(int cntSucc) {	
		cTaskManager.countVPD += cntSucc;
	}
	
	public boolean endTask() {
		log("in endTask");
		// Skipped tasks return true here, leaving the counters as beginTask set them.
		if (vpdskip) {
			log("in endTask - do nothing because task was skipped");
			return true;
		}
		if (analizedResponse.isSuccess()) {
			changeCountFail(-1);		
			changeCountSuccess(1);
		}
		return super.endTask();
	}

	public String getTaskName() {
		return TASK_NAME;
	}

	/**
	 * The entry leaves the queue only after a successful response, so failed uploads stay queued.
	 */
	public boolean removeFromQueue(){
		return (analizedResponse.isSuccess());
	}
	public void sendDoctype(XMLSerializer ser) throws IOException, SAXException
	{
		String		e;
		// Declares VPD_Data as an unparsed entity of notation PSERIES_VPD, matching the name
		// attribute of the generic-data element written in serializeXML.
		ser.startDTD("sessionless-sdr-request-v2",null,"sessionless-sdr-request-v2.dtd");
		e = "<!ENTITY VPD_Data SYSTEM \"\" NDATA PSERIES_VPD> ";
		ser.ignorableWhitespace(e.toCharArray(),0,e.length());
		ser.notationDecl("PSERIES_VPD",null,"");
		ser.endDTD();
	}

	public boolean	serializeXML(ContentHandler ch) throws IOException, SAXException {
		super.serializeXML(ch);

		// The collection time comes from the entry list's ID, not from the current clock.
		Date dateCollected = new Date(entryEList.getID().getTime());
		// <sessionless-sdr-request-v2>
		ch.startElement("", "", "sessionless-sdr-request-v2", null);
        
		SDRStyleXMLHelper.sendSendingSystem(this, ch, enrollSS);
		SDRStyleXMLHelper.sendOwningSystem(this, ch, enrollOS);

		AttributesImpl ci = new AttributesImpl(); 

		// <generic-data>
		ci.addAttribute("", "", "external", "CDATA", "TRUE");
		ci.addAttribute("", "", "name", "CDATA", "VPD_Data");
		ci.addAttribute("", "", "length", "CDATA", String.valueOf(dataLength));				
		ch.startElement("", "", "generic-data", ci);
		// One attribute object is reused, so it is cleared before the next element's attributes
		// are added.
		ci.clear();

		// <processing-parm name="date-collected" type="TIMESTAMP" value="..."/> 
		ci.addAttribute("", "", "name", "CDATA", "date-collected");
		ci.addAttribute("", "", "type", "CDATA", "TIMESTAMP");
		ci.addAttribute("","", "value", "CDATA", SDRStyleXMLHelper.getTimestamp(dateCollected));			
		ch.startElement("", "", "processing-parm", ci);
		ch.endElement("","","processing-parm");
		ci.clear();	
		
		// <processing-parm name="format" type="CHAR" value="..."/> 
		ci.addAttribute("", "", "name", "CDATA", "format");
		ci.addAttribute("", "", "type", "CDATA", "CHAR");
		ci.addAttribute("","", "value", "CDATA", vpdm.vpdOutputFormat);			
		ch.startElement("", "", "processing-parm", ci);
		ch.endElement("","","processing-parm");

		// closes the generic-data start tag
		ch.endElement("","","generic-data");
			
		// </sessionless-sdr-request-v2>
		ch.endElement("", "", "sessionless-sdr-request-v2");
		
		//Send ECF file
		sendFile(file);

		return true;
	}
}
