package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.JavaEnvUtils;

/**
 * Represents other information related to a node in an ODS container.
 */
public class extraNodeInfo extends AbstractEntry
{


	public extraNodeInfo()
	{
	}
	public extraNodeInfo(String odsVersion)
	{
		this.odsVersion_ = odsVersion;
	}
	public extraNodeInfo(String osName, String oslevel, String osArchitecture, String javaVersion, String javaVendor, String primaryLanguage)
	{
		osName_           = osName;
		oslevel_          = oslevel;
		osArchitecture_   = osArchitecture;
		javaVersion_      = javaVersion;
		javaVendor_       = javaVendor;
		primaryLanguage_  = primaryLanguage;
		osrevision_= "";
	}
	public extraNodeInfo(String osName, String oslevel, String osArchitecture, String javaVersion, String javaVendor, String primaryLanguage, String uid, String pwd, String underHMCControl)
	{
		osName_           = osName;
		oslevel_          = oslevel;
		osArchitecture_   = osArchitecture;
		javaVersion_      = javaVersion;
		javaVendor_       = javaVendor;
		primaryLanguage_  = primaryLanguage;
		UID               = uid;
		PWD               = pwd;
		underHMCControl_  = underHMCControl;
		osrevision_= "";
	}

    /**
     * This method performs general consistency checks or repairs on the entry 
     * before it may be used by the eSpace implementation.
     * @return the repaired entry.
     */
    public Entry repair()
    {
        super.repair();
        
        if(lpar_ == null) 
			lpar_ = "0";
			
		if (osrevision_ == null)
			osrevision_ = "";

        //for old entry, the value will be null
        if (odsVersion_ == null)
        {
			odsVersion_ = JavaEnvUtils.getOdsType();
        }
        
		return this;
    }                      
	
	public String osName_;

	public String oslevel_;

	public String osArchitecture_;

	public String javaVersion_;

	public String javaVendor_;

	public String primaryLanguage_;
	
    public String UID;
	
	public String PWD;
	
    public String saversion_;

	public String odsVersion_;

    public String lpar_;
	
	public Boolean lockout_;	
	
	public String pmaixversion_;

	public String underHMCControl_;

	public String osrevision_;	
}
