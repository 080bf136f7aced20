package com.ibm.sa.applets.eed;

import com.ibm.ecf.agent.AgentsUtil;
import com.ibm.ecf.agent.UploadFileAgent;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSEvent;

import java.util.List;

/**
*
* Handles the zipping up of the compressed files 
* 
*/

public class CollectExtendedDataBean extends AbstractODSBean implements EntryBean {
	
	private static ZipEEDFiles zipFiles = null;
	private static String _zipFile = "";
	private static String _hostname = "";
	private static String _DBType = "";
	
	public boolean can_delete() { return false; }

	public CollectExtendedDataBean() {
		this.makeLink(new CollectExtendedData());
	}

	public String _getDisplayName() { return "Process CollectEED" + AbstractBean.hiddenTreeNodeStr; }

	public ECFIcon _getDisplayIcon(boolean opened) { return getECFIcon("eed", opened); }

	/**
	 *  This 'workflow' consists of the following actions:
	 *  1) Creates a zip file of the files to be transfered to the server.
	 *  2) uploads the zip file to the gateway for transfer to the server
	 *  3) Creates the EED Entry and links it into the Changed folder,
	 *     unless it is there already.
	 */
	
	public void notify(ODSEvent event) {
		System.out.println("------------------ start " + "CollectExtendedDataBean.notify"); 
		try {  
			CollectExtendedData collectEED = (CollectExtendedData) event.getEntry(); 
			
			// get list of files to zip up and create zip archive.
			_zipFile = "/var/svcagent/"+collectEED.eedFiles.getZipFileName();
			_hostname = collectEED.eedFiles.getHostName();
			_DBType = collectEED.eedFiles.getDBType();
			zip(collectEED);
			
			// Upload zip file to the gateway
			AgentsUtil.uploadBinFile2Gateway (context_.getESpace(), _hostname, 
					_DBType, _zipFile, true, false); 
			
			// place file in Changed folder
			System.out.print("Adding EEDEntry in the Changed folder...");
			String filename = UploadFileAgent.getFileName (_hostname,_DBType, _zipFile);				 
			Network changed = new Network ("Changed"); 
			List ret = context_.getESpace().lookup(new Entry[] {changed});
			EID changed_eid = ((EntryList) ret.get(0)).getID();
			
			// make sure the file hasn't already been added
			
			boolean addFile = true;
			
			EEDEntry findFile = new EEDEntry (filename, "TRANSFER", null);
			List listEntries = context_.getESpace().lookup(new Entry[]{findFile,new ParentContext(niEID)});
			if (listEntries != null && listEntries.size() > 0) {
				EntryList retlist = (EntryList) listEntries.get(0);
				if (retlist.indexOf(findFile) != -1) {
					// found the file!
					addFile = false;
				}
			}
			
			if (addFile) {
				EEDEntry odsFile = new EEDEntry(filename, "TRANSFER","");
			
				EID ret_eed = context_.getESpace().add(new Entry[] { odsFile, 
																	 new ParentContext(niEID) }); 
				context_.getESpace().add(new Entry[] {
						new EIDEntry("EED", ret_eed), new ParentContext(changed_eid) }); 
				System.out.println("done");
			}
			else {
				System.out.println("skipped " + filename + " because it is in the Changed folder already");
			}
        } catch (Exception ex) { 
            ex.printStackTrace(); 
        }
		System.out.println("-------------------- end " + "CollectExtendedDataBean.notify"); 
	} 
	private void zip(CollectExtendedData collectEED) {
		zipFiles = new ZipEEDFiles(context_.getESpace(), niEID, _zipFile, collectEED.eedFiles);
		zipFiles.createZipFile();
	}

}
