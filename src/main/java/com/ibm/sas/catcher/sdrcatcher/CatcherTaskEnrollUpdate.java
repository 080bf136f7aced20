/*
 * Sends an enrollment-update request to the service and records the outcome on the local entries.
 * beginTask caches the Enroll entry. For an HMC it also fills in machine type, serial and model
 * from the node and finds the host's License entry. endTask reads the analyzed response and
 * updates the counters, the Enroll comment and, for an HMC, the license. The task is counted as
 * failed when it begins and moves to the success count only when the response reports success.
 * serializeXML builds the request body from the same Enroll entry.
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
import com.ibm.sa.util.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class CatcherTaskEnrollUpdate extends CatcherTaskImpl
{
  /** The name of this catcher task */
  public final static String TASK_NAME = "EnrollUpdate";
  
  /** The multi name of this catcher task */
  public final static String TASK_NAME_MULTI = "EnrollUpdateMulti";

  private Logger logger = 
	  Logger.getLogger("CatcherTaskEnrollUpdate");

  /** The enrollment object */
  private Enroll enroll;
  /** The license object */
  private License license;
  /** The license object without any data*/
  private License licenseBlank;
  /** The license entry list */
  private EntryList licenseEList;

  /**
   * Build the enrollment update task.
   */
  public CatcherTaskEnrollUpdate() { }

  public int getResponseType()
  { return RESPONSE_AS_SAX; }

  public String getTaskName()
  { return TASK_NAME; }

  public boolean beginTask()
    throws IOException
  {
    logger.fine( "Initiating EnrollUpdate transaction" );
	// shortcut to the enrollment object
	enroll = (Enroll)entry;
	if( enroll.isHMC() )
	{
		enroll.machType   = nodeInfo.type;
		enroll.machSerial = nodeInfo.serialNo;
		enroll.machModel  = nodeInfo.model;
	}
    // Counted as a failure up front; endTask reverses this only on success.
    changeCountFail( +1 );
    if( enroll.isHMC() )
    {
		// only the first license found under the host is used
		licenseBlank = new License();
		// Takes only the first entry list found holding a License under the host, so an empty
		// lookup result makes get(0) throw. The blank License is kept as the indexOf key so
		// endTask can reach the same slot again.
		licenseEList = (EntryList)espace.lookup( new Entry[]{ licenseBlank, new ParentContext( hostEid ) } ).get( 0 );
		license = (License)licenseEList.get( licenseEList.indexOf( licenseBlank ) );
	}
    return super.beginTask();
  }

  /**
   * Adjusts the failure counter shared on the task manager; callers in this class pass +1 or -1.
   */
  public void changeCountFail( int delta )
  { cTaskManager.failEnrollUpdate = cTaskManager.failEnrollUpdate + delta; }

  public void changeCountSuccess( int delta )
  { cTaskManager.countEnrollUpdate = cTaskManager.countEnrollUpdate + delta; }

  public boolean endTask()
  {
    logger.fine( "Concluding EnrollUpdate transaction with SDR rc = " + 
		     analizedResponse.getReturnCode() + 
		     " and reason = " + 
		     analizedResponse.getReasonCode() );
    if( analizedResponse.isSuccess() )
    {
	    changeCountFail( -1 );
	    changeCountSuccess( +1 );
	    // The comment records the current time and the full response text, replacing any earlier
	    // comment.
	    enroll.comment = new StringBuffer( "EnrollmentUpdate on " ).
		    append( now.toString() ).
		    append( "\n" ).append( analizedResponse.toString() ).
		    toString();
	    // A fresh Enroll serves as the lookup key for the Enroll's position in the task's entry
	    // list, where the updated bean is written back.
	    entryEList.set( entryEList.indexOf( new Enroll() ), enroll );
	    if( enroll.isHMC() )
	    {
			// modify the license upon the successful enroll
			GregorianCalendar calendar = new GregorianCalendar();
			// Expiry is the current time moved 50 years ahead, with the hour, minute, second and
			// millisecond fields set to zero; year N becomes N+50.
			calendar.setTime( now );
			calendar.set( Calendar.YEAR, calendar.get( Calendar.YEAR ) + 50 );
			calendar.set( Calendar.HOUR, 0 );
			calendar.set( Calendar.MINUTE, 0 );
			calendar.set( Calendar.SECOND, 0 );
			calendar.set( Calendar.MILLISECOND, 0 );
			license.status = LicenseStatusEnum.LICENSED;
			license.expiry = calendar.getTime();
			// The license text is generated from the new expiry and the node serial number, so it
			// must come after the expiry assignment above.
			license.license = LicenseBean.generateLicense( license.expiry, nodeInfo.serialNo, "PRIVATE_MODULE_KEY" );
			license.comment = new StringBuffer( "Enrolled on " ).append( now.toString() ).toString();
			// Writes the license back into the slot located in beginTask, using the same blank
			// key.
			licenseEList.set( licenseEList.indexOf( licenseBlank ), license );
		}
    }
    else
    {
    	// report the failed enrollment update as an ODS internal error
    	try
    	{
    		Object tmp[] = {CatcherTaskEnrollUpdate.TASK_NAME};
	    	String desc = "EnrollUpdate Failed";
    		String resource = "Enroll";
    		
	    	logger.fine( "desc = " + desc );
	    	logger.fine( "resource = " + resource );
	    	
	    	String comment;
    		comment =
    			new StringBuffer( "<%Failed EnrollmentUpdate on%> " ).
    		    append( now.toString() ).
    		    append( "\n" ).append( analizedResponse.toString() ).
    		    toString();
    		// Raises an internal error for this node in the ODS context; an exception here is only
    		// logged, so the Enroll comment below is still written.
    		DialerUtils.addInternalErr( odsContext, nodeInfo, comment, resource, desc ); 
    		// Set only when addInternalErr returned without throwing.
    		internalErrorGenerated = true;
    	}
    	catch( Exception e ) {
    		logger.severe( "Exception in endTask (addInternalErr)" );
    		logger.severe( e.toString() );
    		logger.severe( Logger.getStackTrace( e ) );
    	};
    	
	    enroll.comment = new StringBuffer( "Failed EnrollmentUpdate on " ).
	      append( now.toString() ).
	      append( "\n" ).append( analizedResponse.toString() ).
	      toString();
	    entryEList.set( entryEList.indexOf( new Enroll() ), enroll );
	}
    // The base class finishes the task whichever branch ran.
    return super.endTask();
  }

  /**
   * Serialize this bean's class data as SDR request XML.
   * @param dh the document handler to which the object data are to be
   * serialized. 
   */
  public boolean serializeXML( ContentHandler dh )
    throws IOException, SAXException
  {
    super.serializeXML( dh );

    SDRStyleXMLHelper.getTimestamp( now );

    // The request layout is the sending system, then the owning system, then an enrollment-update
    // body with six sections taken from the Enroll, in this order.
    dh.startElement( "", "", "sessionless-sdr-request-v2", null );
    SDRStyleXMLHelper.sendSendingSystem( this, dh, enrollSS );
    SDRStyleXMLHelper.sendOwningSystem( this, dh, enrollOS );
    dh.startElement( "", "", "enrollment-update", null );

    SDRStyleXMLHelper.sendIbmSystemIdentifier( this, dh, enroll );
    SDRStyleXMLHelper.sendClientLocation( this, dh, enroll );
    SDRStyleXMLHelper.sendCompanyIdentifier( this, dh, enroll );
    SDRStyleXMLHelper.sendLicenseAcceptance( this, dh, enroll );
    SDRStyleXMLHelper.sendRegisterUsers( this, dh, enroll );
    SDRStyleXMLHelper.sendPseriesEnrollment( this, dh, enroll );
    dh.endElement( "", "", "enrollment-update" );
    dh.endElement( "", "", "sessionless-sdr-request-v2" );
    return true;
  }
}
