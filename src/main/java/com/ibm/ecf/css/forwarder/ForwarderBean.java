package com.ibm.ecf.css.forwarder;

import com.ibm.ecf.css.ess.ESSBean;

/**
 * Forwarder bean.
 * <p>
 * This is an ESpace Forwarder, that is, a forwarder to an underlying ESpace.
 * <p>
 * When added to the ODS, this bean binds a ForwarderImpl over the context's
 * ESpace at the ExportURL (rmi://&lt;machine&gt;[:&lt;port&gt;]/&lt;bean id&gt;).
 */
public class ForwarderBean
    extends com.ibm.ecf.ods.AbstractODSBean
    implements com.ibm.ecf.komo.lookup.entry.EntryBean
{
    protected transient Forwarder assoc_;
    
    public ForwarderBean() { 
        super();
        
        makeLink(new Forwarder(""));
	}
	
	public com.ibm.ecf.entry.ECFIcon _getDisplayIcon(boolean active) {
		return getECFIcon("phone", active);
	}
	
	public void addedToODS(com.ibm.ecf.ods.ODSContext context) {
		super.addedToODS(context);
		
		// register the ESpace as an rmi service
		try {
			System.err.println("ForwarderBean(1):: " + getExportURL());
			com.ibm.ecf.util.URLParser purl = new com.ibm.ecf.util.URLParser(getExportURL());
			System.err.println("ForwarderBean(2):: " + purl);
			
			ForwarderBean.registerESpace(getExportURL(), 
		        new com.ibm.ecf.espace.server.ForwarderImpl(context.getESpace().getProvider()));
				com.ibm.ecf.espace.ESpace localspace=com.ibm.ecf.espace.ESpaceManager.getESpace(getExportURL());
				System.err.println("ForwarderBean(3):: " + localspace.getProvider());
		} catch (com.ibm.ecf.espace.ESpaceException e) {	
			context.log("ESpaceException in Forwarder Bean: Unable to lookup ESpace!!", e);
		} catch (java.rmi.RemoteException e) {
			context.log("RemoteException in Forwarder Bean: Unable to create ForwarderImpl!", e);
		} catch (java.net.MalformedURLException e) {
			context.log("Malformed ExportURL in Forwarder Bean: '"+getExportURL()+"'", e);
		}
	}
	
    // this bean may be deleted
    public boolean can_delete() { return true; }

	public String getExportURL() {
		return assoc_.exportURL;
	}
	
	public void makeLink(com.ibm.ecf.komo.entry.Entry entry) {
		assoc_ = (Forwarder) entry;
		super.makeLink(entry);
	}
	
	public static void registerESpace(String urlStr,
	com.ibm.ecf.espace.server.ESpaceServer espace) throws java.net.MalformedURLException {
		ESSBean.registerESpace(urlStr, espace);
	}
	
	public void removedFromODS() { super.removedFromODS(); }
	
	public void setExportURL(String exportURL) {
		assoc_.exportURL = exportURL;
	}
}
