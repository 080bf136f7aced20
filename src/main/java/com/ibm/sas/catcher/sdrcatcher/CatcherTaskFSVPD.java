/*
 * Uploads a VPD output file as external data attached to an SDR request. beginTask derives the
 * file's directory, name and length from the FSVPD entry. When no file name is given or the file
 * is absent, it skips the task and moves it from the failure count to the skip count. sendDoctype
 * declares the unparsed VPD_Data entity that the generic-data element names, and serializeXML
 * streams the file after closing the XML. The entry stays queued until a response reports success.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.sa.vpd_microcode.FSVPD;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CatcherTaskFSVPD extends CatcherTaskImpl
{
  /** The name of this catcher task */
  public final static String TASK_NAME = "FSVPD";

  /** The FSVPD transfer object */
  private FSVPD fsvpd;
  /** The file path for the FVPD transfer */
  private String filePath;
  /** The file name for the FVPD transfer */
  private String fileName;
  /** The file object */
  private File file;
  /** The data length */
  private int dataLength;
  /**
   * A flag to indicate that the VPD task has been skipped.
   */
  private boolean vpdskip;

  public String getTaskName()
  { return TASK_NAME; }

  public boolean removeFromQueue()
  {
    return analizedResponse.isSuccess();
  }

  public boolean beginTask()
    throws IOException
  {
    fsvpd = (FSVPD)entry;

    changeCountFail( + 1 );

    if( fsvpd != null && fsvpd.vpdOutputFilename != null )
    {
    	vpdskip = false;
		// Splits at the last slash: "a/b/out.xml" gives path "a/b/" and name "out.xml". With no
		// slash, pos is -1, the path is empty and the name is the whole string.
		int pos = fsvpd.vpdOutputFilename.lastIndexOf( "/" );
		filePath = ( pos != -1 ? fsvpd.vpdOutputFilename.substring( 0, pos + 1 ) : "" );
		fileName = fsvpd.vpdOutputFilename.substring( pos + 1 );
		file = new File( new StringBuffer( filePath ).append( fileName ).toString() );
		// Length is read before the existence check; File.length gives 0 for a missing file, and
		// that case is skipped below anyway.
		dataLength = (int) file.length();

		// missing VPD file: skip the task
		if( !file.exists() )
		{
			changeCountFail( -1 );
			changeCountSkip( + 1 );
			vpdskip = true;
			// Returns true without calling super.beginTask, so no request is started; vpdskip
			// makes endTask return early.
			return true;
		}

    	return super.beginTask();
    }

    // no VPD file requested: skip the task
    changeCountFail( -1 );
    changeCountSkip( + 1 );
    vpdskip = true;
    return true;
  }

  public void changeCountFail( int delta )
  { cTaskManager.failFSVPD += delta; }

  public void changeCountSuccess( int delta )
  { cTaskManager.countFSVPD += delta; }

  public boolean endTask()
  {
    log( "in endTask" );
    
    // A skipped task keeps the counters as beginTask left them and does not call super.endTask.
    if( vpdskip )
    {
    	log( "in endTask - do nothing because task was skipped" );
    	return true;
    }

    if( analizedResponse.isSuccess() )
    {
      changeCountFail( -1 );
      changeCountSuccess( +1 );
    }
    return super.endTask();
  }

  public void sendDoctype( XMLSerializer serializer )
      throws IOException, SAXException
  {
  	serializer.startDTD( 
  		"sessionless-sdr-request-v2", 
  		null, 
  		"sessionless-sdr-request-v2.dtd" );

  	// declare the external VPD data entity
   String s = "<!ENTITY VPD_Data SYSTEM \"\" NDATA PSERIES_VPD> ";
   // Passes the ready-made entity declaration text to the serializer through ignorableWhitespace,
   // inside the DTD being written.
   serializer.ignorableWhitespace(
   		s.toCharArray(), 0, s.length() );

	// Declares the PSERIES_VPD notation that the NDATA entity above refers to.
	serializer.notationDecl( "PSERIES_VPD", null, 
		"" );

  	serializer.endDTD();
  }
  
  /**
   * Serialize this bean's class data as SDR request XML.
   * @param dh the document handler to which the object data are to be
   * serialized.
   */
  public boolean serializeXML(ContentHandler dh)
    throws IOException, SAXException
  {
  	super.serializeXML(dh);
    // The collection timestamp comes from the ID of the entry list, not from the current time.
    Date ts = new Date( entryEList.getID().getTime() );

    dh.startElement("", "", "sessionless-sdr-request-v2", null);
    SDRStyleXMLHelper.sendSendingSystem( this, dh, enrollSS );
    SDRStyleXMLHelper.sendOwningSystem( this, dh, enrollOS );

    AttributesImpl attrGenericData = new AttributesImpl();
    attrGenericData.addAttribute("", "", "external", "CDATA", "TRUE");
    attrGenericData.addAttribute("", "", "name", "CDATA", "VPD_Data");
    // The length attribute carries the byte count measured in beginTask.
    attrGenericData.addAttribute(
    	"", "", "length", "CDATA", String.valueOf(dataLength));

    dh.startElement("", "", "generic-data", attrGenericData);


    AttributesImpl attrProcessingParm = new AttributesImpl();
    attrProcessingParm.addAttribute( "", "", "name", "CDATA", "date-collected" );
    attrProcessingParm.addAttribute( "", "", "type", "CDATA", "TIMESTAMP" );
    attrProcessingParm.addAttribute( "", "", "value", "CDATA", 
            SDRStyleXMLHelper.getTimestamp(ts) );
    dh.startElement("", "", "processing-parm", attrProcessingParm);
    dh.endElement("", "", "processing-parm");

    attrProcessingParm.clear();
    attrProcessingParm.addAttribute( "", "", "name", "CDATA", "format" );
    attrProcessingParm.addAttribute( "", "", "type", "CDATA", "CHAR" );
    attrProcessingParm.addAttribute( "", "", "value", "CDATA", 
    		fsvpd.vpdOutputFormat );
    dh.startElement("", "", "processing-parm", attrProcessingParm);
    dh.endElement("", "", "processing-parm");

    attrProcessingParm.clear();
    attrProcessingParm.addAttribute( "", "", "name", "CDATA", "filename" );
    attrProcessingParm.addAttribute( "", "", "type", "CDATA", "CHAR" );
    attrProcessingParm.addAttribute( "", "", "value", "CDATA", fileName );
    dh.startElement("", "", "processing-parm", attrProcessingParm);
    dh.endElement("", "", "processing-parm");

    dh.endElement( "", "", "generic-data" );

    dh.endElement("", "", "sessionless-sdr-request-v2");

    // send file
    sendFile( file );

    return true;
  }
}
