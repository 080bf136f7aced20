/*
 * Collects a health status for each enrolled node in the machine map and for the enrolled CECs
 * under it, and reports them as one inventory set. Each enrolled node gets one item, UP when a
 * health-check marker entry exists under its standards list. Each enrolled CEC with a blank
 * machine name gets one item, UP or DOWN from its VPD active flag, with the node's uid as parent.
 * When nothing is collected the task does not start. serializeXML writes each item as an item-set
 * inside the pSeries_healthcheck inventory set.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.ecf.css.health.HealthCheckBean;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.psa.VPD;
import com.ibm.sa.standard.StandardTemplate;
import com.ibm.sa.vpd_microcode.VPDMicrocode;
import com.ibm.sa.vpd_microcode.VPDMicrocodeUtils;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CatcherTaskHealthCheck extends CatcherTaskImpl
{
	/** The name of this catcher task */
	public final static String TASK_NAME = "HealthCheck";

	/**
	 * The health check items to be serialized
	 */
	private ArrayList itemListCollection;

	/**
	 * Build the health check task.
	 */
	public CatcherTaskHealthCheck()
	{
		itemListCollection = new ArrayList();
	}

	public String getTaskName()
	{
		return TASK_NAME;
	}

	public boolean beginTask() throws IOException
	{
		// Counted as a failure first; endTask moves it to the success count only when the response
		// succeeds.
		cTaskManager.failHealth++;
		initHealthCheckInfo();
		// With no items collected, returns false without calling super.beginTask, and the failure
		// increment above stays in place.
		if( itemListCollection.size() <= 0 )
		{
			return false;
		}
		return super.beginTask();
	}

	public boolean endTask()
	{
		log( "in endTask" );
		if( analizedResponse.isSuccess() )
		{
			cTaskManager.failHealth--;
			cTaskManager.countHealth++;
		}
		return super.endTask();
	}


	private void initHealthCheckInfo()
	{
		Entry entry;
		EntryList entryList;

		StandardTemplate template = new StandardTemplate();
		Map entryMap = ODSUtil.getMachineMap( espace );
		Iterator it = entryMap.keySet().iterator();
		while( it.hasNext() )
		{
			// Each node is handled inside its own try, so an exception on one node is printed and
			// the loop goes on with the next.
			try
			{

				entry = (NodeInfo) it.next();
				if( entry != null )
				{
					EID cssEID = (EID)entryMap.get( entry );

					// set the current node
					setNodeInfo( cssEID, (NodeInfo) entry );

					Enroll enroll = cTaskManager.getEnroll( (NodeInfo) entry, null );
					if ( enroll != null && enroll.isEnrolled() )
					{
						// Takes the first entry list holding a standards template under the node.
						// The health-check marker lookup is made under that list's ID, and
						// hmcItemList reports UP if it returns any entry.
						entryList = (EntryList) espace.lookup( new Entry[]{ template, new ParentContext( cssEID ) } ).get( 0 );		// StandardsEL
						hmcItemList( enroll, espace.lookup( new Entry[]{ new ParentContext( entryList.getID() ), HealthCheckBean.HEALTH_CHECK_MARKER } ) );	// HealthCheckBean

						// Get CEC info
						List cecList = VPDMicrocodeUtils.getAllVPDMicrocode( espace, cssEID );
						Iterator iterator = cecList.iterator();
						while( iterator.hasNext() )
						{
							entryList = (EntryList) iterator.next();
							entry = (VPDMicrocode) entryList.get( entryList.indexOf( new VPDMicrocode() ) );
							// Only CEC records whose machine name is null or blank are reported.
							if( ((VPDMicrocode) entry).machName == null || ((VPDMicrocode) entry).machName.trim().length() <= 0 )
							{
								cecItemList( enroll, (VPDMicrocode) entry );
							}
						}
					}
				}
			}
			catch( RemoteException ex )
			{
				ex.printStackTrace();
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
		}
	}

	private void cecItemList( Enroll enroll, VPDMicrocode entry )
	{
		boolean status = false;
		String endpoint, details, parent;
		try
		{
			// The CEC needs its own enrollment; without it no item is added.
			Enroll cEnroll = cTaskManager.getEnroll( entry, null );
			if( cEnroll != null && cEnroll.isEnrolled() )
			{
				endpoint = cEnroll.uid;
				// A null vpdActive makes booleanValue throw; the catch below prints the exception
				// and no item is added.
				status = entry.vpdActive.booleanValue();
				details = VPD.byteArrayToString( entry.lparOutput ).toString();
				details = details.trim();
				// Parent links the CEC item to the node's uid.
				parent = enroll.uid;

				itemListCollection.add( new HealthItem( endpoint, status == true ? "UP" : "DOWN", details, parent ) );
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	private void hmcItemList( Enroll enroll, List list )
	{
		String endpoint, details, parent;
		boolean status = false;

		endpoint = enroll.uid;

		// UP only when the marker lookup returned a non-empty list; null or empty gives DOWN. Node
		// items carry empty details and parent.
		status = list != null && list.size() > 0 ? true : false;
		details = parent = "";
		itemListCollection.add( new HealthItem( endpoint, ( status == true ? "UP" : "DOWN" ), details, parent ) );
	}

	/*
	 * Declares the external inventory-set parameter entity in the DTD.
	 */
	public void sendDoctype( XMLSerializer serializer ) throws IOException, SAXException
	{
		String s = "%inventory-set;";
	    serializer.startDTD( "sessionless-sdr-request-v2", null, "sessionless-sdr-request-v2.dtd" );
	    // The entity name carries "% inventory-set SYSTEM", so the declaration written reads as an
	    // external parameter entity for ../inventory-set.dtd. The characters call then writes its
	    // reference, which pulls that file into the DTD.
	    serializer.internalEntityDecl( "% inventory-set SYSTEM", "../inventory-set.dtd" );
	    serializer.characters( s.toCharArray(), 0, s.length() );
		serializer.endDTD();
	}

	/**
	 * Serialize this bean's class data as SDR request XML.
	 * @param dh the document handler to which the object data are to be
	 * serialized.
	 */
	public boolean serializeXML( ContentHandler dh ) throws IOException, SAXException
	{
		super.serializeXML( dh );
		AttributesImpl atts;

		dh.startElement( "", "", "sessionless-sdr-request-v2", null );
		SDRStyleXMLHelper.sendSendingSystem( this, dh, enrollSS );
		SDRStyleXMLHelper.sendOwningSystem( this, dh, enrollSS );
        SDRStyleXMLHelper.sendInventory( this, dh );

		atts = new AttributesImpl();
		dh.startElement( "", "", "inventory-group", null );
		atts.addAttribute( "", "", "name", "CDATA", "pSeries_healthcheck" );
		dh.startElement( "", "", "inventory-set", atts );

		Iterator iterator = itemListCollection.iterator();
		while( iterator.hasNext() )
		{
			( (HealthItem) iterator.next() ).toXML( dh );
		}
		
		dh.endElement( "", "", "inventory-set" );
		dh.endElement( "", "", "inventory-group" );
		// The inventory element is closed here but not opened in this method, so sendInventory
		// must leave that element open.
		dh.endElement( "", "", "inventory" );
		dh.endElement( "", "", "sessionless-sdr-request-v2" );

		return true;
	}

	/**
	 * Holds one reported row; all four fields are written as character data, so none may be null.
	 */
	class HealthItem
	{
		public String endpoint;
		public String status;
		public String details;
		public String parent;

		public HealthItem( String endpoint, String status, String details, String parent )
		{
			this.endpoint = endpoint;
			this.status = status;
			this.details = details;
			this.parent = parent;
		}

		public void toXML( ContentHandler dh ) throws SAXException
		{
			// Writes the fields in the fixed order endpoint, status, details, parent, each as an
			// item identified by its name attribute.
			dh.startElement( "", "", "item-set", null );

			xmlItem( dh, "endpoint", endpoint );
			xmlItem( dh, "status", status );
			xmlItem( dh, "details", details );
			xmlItem( dh, "parent", parent );

			dh.endElement( "", "", "item-set" );
		}

		private void xmlItem( ContentHandler dh, String name, String value ) throws SAXException
		{
			AttributesImpl atts = new AttributesImpl();
			atts.addAttribute( "", "", "name", "CDATA", name );
			dh.startElement( "", "", "item", atts );
			dh.characters( value.toCharArray(), 0, value.length() );
			dh.endElement( "", "", "item" );
		}
	}
}
