package com.ibm.sa.websm.svagent;

import com.ibm.websm.property.MOXProperty;
import com.ibm.websm.property.WOverviewStatusInfo;
import com.ibm.websm.property.WPropertyDisplayInfo;

import java.util.Hashtable;

/**
 * A WPropertyDisplayInfo subclass.
 */

public class ServiceAgentPropertyDisplayInfo extends WPropertyDisplayInfo {
    static String sccs_id = "sccs @(#)15        1.12  src/sysmgt/dsm/com/ibm/sa/websm/ServiceAgentStatusInfo.java, wfsamples, websm510 12/21/99 14:23:04";

    /**
     * Allow customization of WOverviewStatusInfo object.
     *
     * This overrides the method in WPropertyDisplayInfo
     *
     * @return WOverviewStatusInfo Can be customized
     *
     * @exception Throwable Indicates that an exception was thrown
     */
    public WOverviewStatusInfo customizeOverviewStatus( Hashtable props )
    	throws Throwable
    {
	WOverviewStatusInfo overviewStatus = new WOverviewStatusInfo();
	overviewStatus.addProperty((MOXProperty)props.get("overviewConfig_PROP"));
	overviewStatus.addProperty((MOXProperty)props.get("overviewServername_PROP"));
	overviewStatus.addProperty((MOXProperty)props.get("overviewClientname_PROP"));
	overviewStatus.addProperty((MOXProperty)props.get("overviewSecServerName_PROP"));
	overviewStatus.addProperty((MOXProperty)props.get("overviewTerServerName_PROP"));
	overviewStatus.addProperty((MOXProperty)props.get("overviewSAStatus_PROP"));
    	return overviewStatus;
    }

    /**
     * Allow customization of the status objects.
     *
     * This overrides the method in WPropertyDisplayInfo
     *
     * @param props Properties whose overview labels are set
     *
     * @exception Throwable Indicates that an exception was thrown
     */
    public void customizeOverviewStatusObjs(Hashtable props)
    	throws Throwable
    {
    
    ((MOXProperty) props.get("overviewConfig_PROP")).
    setOverviewLabel(ServiceAgent.getString("SA_CONFIGURATION_TYPE"));
    
    ((MOXProperty) props.get("overviewServername_PROP")).
    setOverviewLabel(ServiceAgent.getString("SA_PRIMARY_SERVER"));
			  
    ((MOXProperty) props.get("overviewClientname_PROP")).
    setOverviewLabel(ServiceAgent.getString("SA_CLIENT_NAME"));
    
    ((MOXProperty) props.get("overviewSecServerName_PROP")).
    setOverviewLabel(ServiceAgent.getString("SA_SECONDARY_SERVER"));
    
    ((MOXProperty) props.get("overviewTerServerName_PROP")).
    setOverviewLabel(ServiceAgent.getString("SA_TERTIARY_SERVER"));
    
    ((MOXProperty) props.get("overviewSAStatus_PROP")).
    setOverviewLabel(ServiceAgent.getString("SA_SA_STATUS"));
    }

}
