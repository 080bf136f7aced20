package com.ibm.sa.websm.svagent;

import com.ibm.websm.console.plugin.WPluginAction;
import com.ibm.websm.etc.HashVector;
import com.ibm.websm.property.MOXProperty;
import com.ibm.websm.property.WPropertyDisplayInfo;
import com.ibm.websm.property.WPropertyPageInfo;

import java.util.Hashtable;
import java.util.Vector;

public class ServiceAgentStatusInfo extends WPropertyDisplayInfo {
	
	static String sccs_id = "sccs @(#)15        1.12  src/sysmgt/dsm/com/ibm/sa/websm/ServiceAgentStatusInfo.java, wfsamples, websm510 12/21/99 14:23:04";

	// This method allows display property pages to be customized.
	public Vector customizePropertyPages(Hashtable properties) 
						throws Throwable {
		
		//
		// There are two pages to the notebook, General and Size
		//	
		Vector pageVector = new Vector(2);
	
		//TEMP this string is not i18n.  
		WPropertyPageInfo generalPageInfo=new WPropertyPageInfo("General", "General Properties");
		WPropertyPageInfo sizePageInfo=new WPropertyPageInfo("Size", "Size Properties");
		
		//
		// Fill up the General page with the properties manufacturer,
		//      connectionAddress, and remarks.
		//
		generalPageInfo.addProperty((MOXProperty)(properties.get("manufacturer_PROP")));
		generalPageInfo.addProperty((MOXProperty)(properties.get("connectionAddress_PROP")));
		generalPageInfo.addProperty((MOXProperty)(properties.get("remarks_PROP")));

		//
		// Fill up the Size page with the properties 
		// diskSize and usedDiskSpace
		//
		sizePageInfo.addProperty((MOXProperty)(properties.get("diskSize_PROP")));
		sizePageInfo.addProperty((MOXProperty)(properties.get("usedDiskSpace_PROP")));

		//
		// Add all the property pages to the vector to be
		// returned
		//
		pageVector.addElement(generalPageInfo);
		pageVector.addElement(sizePageInfo);
	
		return(pageVector);
	}
									
	//
	// This method allows Console Property objects to be customized.
	// The properties parameter is a Hashtable:
	//
	//         key: property name
	//      
	//         value: Property object
	//
	public void customizePropertyObjs(Hashtable properties) 
						throws Throwable {
										
		//
		// Set the shortDisplayName and property dialog label for each property.
		//
		
		MOXProperty manufacturerProp = (MOXProperty)properties.get("manufacturer_PROP");
				
		// TEMP this string is not i18n
		manufacturerProp.setPropertyDialogLabel("Manufacturer name");

		// TEMP this string is not i18n
		manufacturerProp.setShortDisplayName("Manufacturer");
		
		MOXProperty connectionAddressProp = (MOXProperty)
			properties.get("connectionAddress_PROP");
		connectionAddressProp.setShortDisplayName("Address");
				
		// This string is not i18n
		connectionAddressProp.setPropertyDialogLabel("Hardware Connection Address");

		// Cannot edit the connection address on modify
		connectionAddressProp.setWritableOnlyOnCreate(true);
		
		MOXProperty remarksProp = (MOXProperty)properties.get("remarks_PROP");
		remarksProp.setShortDisplayName("Remarks");
		remarksProp.setPropertyDialogLabel("Remarks");

		// Customize the two disk size properties
		MOXProperty diskSizeProp = (MOXProperty)properties.get("diskSize_PROP");
		diskSizeProp.setPropertyDialogLabel("Size (Megabytes)");
		diskSizeProp.setShortDisplayName("Size (MB)");

		MOXProperty usedDiskSpaceProp = (MOXProperty)properties.get("usedDiskSpace_PROP");
		usedDiskSpaceProp.setPropertyDialogLabel("Space Used (Megabytes)");
		usedDiskSpaceProp.setShortDisplayName("Used (MB)");
	}

	// Function: getCreateDialogTitle
    //
    // Description: Returns dialog title of create wizard.
	public String getCreateDialogTitle(String lang) throws Throwable {
		return(new String("*Service-Agent*"));
	}	

    // Function: customizeActionObjs
    //
    // Description: Action object customization
    //
    // Parameters:
    //              actions: a HashVector object containing the action name as key, 
    //                       WPluginAction object as value.
    protected void customizeActionObjs(HashVector actions) {		
		((WPluginAction)actions.get("dispSAStatus_ACTION")).putLabel("Service Agent Status");
		((WPluginAction)actions.get("startSAUI_ACTION")).putLabel("Service Agent Advanced");
		((WPluginAction)actions.get("startSABASIC_ACTION")).putLabel("Service Agent Basic");
	}
}
