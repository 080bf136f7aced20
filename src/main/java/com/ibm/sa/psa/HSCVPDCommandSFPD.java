/*
 * Collects vital product data for the machines an HSC manages and keeps one VPDMicrocode entry per
 * machine in the ESpace under the VPD folder. execute first maps every stored entry by its key
 * string, then, unless only the machine list is wanted, gathers fsvpd output and runs sfpd per
 * machine through execSFPDScript, which writes the result to a temp file, uploads it and updates
 * or adds the entry. Each machine seen in the lshsc output is removed from the shared nodes map,
 * so whatever remains at the end is marked inactive and given an expiration lease. A text log and
 * success/fail counters are kept per run in instance fields, so one instance should serve one
 * execute call at a time.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.agent.AgentsUtil;
import com.ibm.ecf.agent.UploadFileAgent;
import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.CommandsManager;
import com.ibm.ecf.util.FileUtil;
import com.ibm.ecf.util.VPDUtils;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.vpd_microcode.FSVPD;
import com.ibm.sa.vpd_microcode.HSC_List;
import com.ibm.sa.vpd_microcode.HSC_MTMS;
import com.ibm.sa.vpd_microcode.VPDMicrocode;
import com.ibm.sa.vpd_microcode.VPDMicrocodeUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * VPD command that drives the sfpd, lshsc, fsvpd and sa_vpd_checksum tools for one HSC node.
 */
public class HSCVPDCommandSFPD  extends VPDCommandTypes 
{
	public static final String FORMATSFPD_HSCVPD   = "lshsc";
	/**
	 * Stored as vpdOutputFormat on entries written from per-machine sfpd output.
	 */
	public static final String FORMATSFPD_NODEVPD   = "invscout";
	/**
	 * Written as the first line of every partition report built by getSFPD_lspartition.
	 */
	public static final String FORMATSFPD_LPAR   = "Format:lspartition";
	public static final String FORMAT_FSVPD   = "fsvpd";

	/**
	 * Passed to the gateway upload and to the uploaded file-name lookup, so both resolve to the
	 * same stored file.
	 */
	public static final String DBTYPE = "vpd";
	private NodeInfo nodeinfo;
	private EID vpdFolderEID;
	private ESpace es;
	/**
	 * Stored entries keyed by VPDMicrocode.getString(); any key still present when execute
	 * finishes belongs to a machine not seen in the run.
	 */
	private HashMap nodes;
	private EID niEID;
	private StringBuffer logs;
	/**
	 * Counted only on the per-machine invscout path, which is skipped when only the machine list
	 * is wanted.
	 */
	private int cec_success;
	private int cec_fail;
	/**
	 * Leaves every field null; execute reads nodeinfo.name first, so it needs the three-argument
	 * constructor.
	 */
	public HSCVPDCommandSFPD(){}
	public HSCVPDCommandSFPD(NodeInfo nodeinfo,EID vpdFolderEID,ESpace es){
		this.nodeinfo = nodeinfo;
		this.vpdFolderEID = vpdFolderEID;
		this.es = es;
		// The node info EID is derived from the VPD folder so that internal errors can be attached
		// to that node.
		this.niEID = VPDUtils.getNodeInfoEIDByVPDFolderEID(es,this.vpdFolderEID);
	}	
	/**
	 * Returns an empty string until execute has run once, because the buffer is only created
	 * there.
	 */
	public String getLogs(){
		if (logs!=null)
			return logs.toString();
		else
			return "";
	}	
	/**
	 * Returns an empty string on success and a failure message when any exception escapes; the log
	 * is restarted on each call.
	 */
	public Object execute(Entry entity) 
	{
		logs = new StringBuffer();
		logs.append("=================================================================\n");
		logs.append("machine: "+nodeinfo.name+"\n");
		logs.append("-----------------------------------------------------------------\n");
		try
		{			
			String command=null;
			HSC_List hscList = null;
			boolean cecsOnly=false;
			// Only an instructor entity carrying SFPD_CECLIST_ONLY turns on list-only mode, which
			// skips the fsvpd and per-machine invscout collection but still refreshes partition
			// output.
			if(entity instanceof HSCVPDCommandSFPDInstructor)
				cecsOnly = ((HSCVPDCommandSFPDInstructor)entity).getInstruction() == HSCVPDCommandSFPDInstructor.SFPD_CECLIST_ONLY;
			nodes = new HashMap();			
			//save existing nodes in DB
			List lookupVPD = es.lookup(new Entry[]{
					new ParentContext(vpdFolderEID),
					new VPDMicrocode(null, null, null,"", null, null, null, null, null),
			});			
			for ( int i = 0; i < lookupVPD.size(); i ++ ) 
			{
				EntryList entries = (EntryList) lookupVPD.get(i);
				// The VPDMicrocode is found inside the entry list by matching an empty
				// VPDMicrocode.
				VPDMicrocode vpdFound = (VPDMicrocode)entries.get(entries.indexOf(new VPDMicrocode()));
				nodes.put(vpdFound.getString(),entries);
			} 
			if (!cecsOnly)
			{
				//the sfpd -h command line is built but not run
				command = "/usr/svcagent/bin/sfpd -h ";
				//then we run the fsvpd command
				FSVPD fsvpd = collectFSVPD();
			}
			//then we run lshsc to get the list of CEC's
			command = CommandsManager.getCommand(CommandsManager.CMDKEY_SFPD_LSHSC);
			// captureOutput may throw IOException, which is reported by the first catch below.
			String lshsc_output = CaptureBean.captureOutput(command);
			hscList = new HSC_List(lshsc_output);
			List mtmsList = hscList.getMTMSList();
			if(mtmsList.size()>0){
			}else{
				// An empty list means the loop below does nothing, so every stored entry will be
				// marked inactive and leased.
				logs.append("lshsc: no valid MTMS\n");
			}
			// Counters are reset before the loop; with list-only mode both stay zero and no
			// summary line is logged.
			cec_success = 0;
			cec_fail = 0;
			//then now run sfpd for each of those CEC's
			for (int m = 0;m<mtmsList.size();m++){
				HSC_MTMS mtms = (HSC_MTMS)mtmsList.get(m);
				if(!cecsOnly)
					execSFPD_Invscout(mtms);
				// Partition output is fetched for every machine, in both modes.
				String cec_output = getSFPD_lspartition(mtms);
				String type = mtms.getType();
				String model = mtms.getModel();
				String serial = mtms.getSerial();
				// The lookup matches on type, serial and model with an empty cec, the same key
				// execSFPD_Invscout uses.
				List lookupMicrocode = es.lookup(new Entry[]{
						new ParentContext(vpdFolderEID),
						new VPDMicrocode(type, serial, model, "", null, null, null, null, null),
				});
				
				//if we have a record for LPARs
				if((lookupMicrocode!=null) && (lookupMicrocode.size()>0)){
					EntryList entries = (EntryList) lookupMicrocode.get(0);
					VPDMicrocode vpdFound = (VPDMicrocode)entries.get(entries.indexOf(new VPDMicrocode()));
					// The partition report replaces lparOutput and marks the entry active before
					// it is written back into the same list position.
					vpdFound.lparOutput = VPD.stringToByteArray(cec_output);
					vpdFound.vpdActive = true;
					entries.set(entries.indexOf(new VPDMicrocode()), vpdFound);
					// Removing the key keeps this machine out of the expiration pass below.
					nodes.remove(vpdFound.getString());				

				}else{
					// A machine without a stored entry gets a new active entry that holds its
					// partition output.
					VPDMicrocode vpd = new VPDMicrocode(type, serial, model, "", true,"", "", "",cec_output);
					vpd.niName = nodeinfo.name;
					es.add(new Entry[]{vpd,new ParentContext(vpdFolderEID)});
				}
			}
			//for all the entries in the DB which have no associated running node, we have to renew their lease or let them expire
			Iterator it = nodes.values().iterator();
			while(it.hasNext()){
				EntryList entriesV = (EntryList)it.next();
				VPDMicrocode vpds = (VPDMicrocode)entriesV.get(entriesV.indexOf(new VPDMicrocode()));
				vpds.vpdActive = false;
				entriesV.set(entriesV.indexOf(new VPDMicrocode()),vpds);
				// The lease length comes from VPDMicrocodeUtils.getLease, so an entry not
				// refreshed in later runs can expire.
				entriesV.add(new Expiration(VPDMicrocodeUtils.getLease(es)));
			}
			if((cec_success+cec_fail)>0)
				logs.append("Collect VPD (Success: "+cec_success+", Fail: "+cec_fail+")\n");
			return "";
		}catch(IOException ioexception){
			logs.append("IOException : "+ioexception.getMessage()+"\n");
			return "Failed to execute HSCVPD SFPD";
		}catch(Exception e){
			logs.append("Exception (see the ODS log): "+e.getMessage()+"\n");
			e.printStackTrace();
			return "Failed to execute HSCVPD SFPD";
		}
	}
	/**
	 * Runs plain sfpd for one machine and stores it in invscout format with an empty cec, which
	 * makes it count toward the success/fail totals.
	 */
	public void execSFPD_Invscout(HSC_MTMS entry) throws Exception{
		String type = entry.getType();
		String model = entry.getModel();
		String serialNo = entry.getSerial();
		execSFPDScript("/usr/svcagent/bin/sfpd -t "+type+" -m "+model+" -s "+serialNo, 
				FORMATSFPD_NODEVPD, type, model, serialNo,"");
		
	}
	private void execSFPDScript(String commandline, String vpdOutputFormat,
			String machType, String machModel, String machSerial,String cec)
	throws Exception 
	{
		// With an empty cec the machine is counted as failed up front and moved to success only
		// where the run completes or is skipped as unchanged.
		if((cec==null)||(cec.trim().equals("")))
			cec_fail++;
		EID eidCEC = null;
		EntryList entriesCEC = null;
		VPDMicrocode vpdCEC = null;
		// runCommand returns stdout, stderr and the exit code as an Integer, in that order.
		Object[] rc = CaptureBean.runCommand(commandline);
		String outputLine = rc[0].toString().trim();
		String errorLine = rc[1].toString().trim();
		int returnCode = ((Integer)rc[2]).intValue();
		StringBuffer cmdoutput = new StringBuffer(outputLine);
		List lookupMicrocode;
		// A non-empty cec selects the entry by cec alone; otherwise type, serial, model and the
		// empty cec are matched.
		if((cec!=null)&&(!cec.trim().equals("")))
			lookupMicrocode = es.lookup(new Entry[]{
					new ParentContext(vpdFolderEID),
					new VPDMicrocode(null, null,null, cec, null, null, null, null, null),
			});
		else
			lookupMicrocode = es.lookup(new Entry[]{
					new ParentContext(vpdFolderEID),
					new VPDMicrocode(machType, machSerial, machModel, cec, null, null, null, null, null),
			});
		// If several entries match, the last one in the lookup order is the one updated.
		for ( int i = 0; i < lookupMicrocode.size(); i ++ ) 
		{
			EntryList entries = (EntryList) lookupMicrocode.get(i);
			VPDMicrocode vpdFound = (VPDMicrocode)entries.get(entries.indexOf(new VPDMicrocode()));
			entriesCEC = entries;
			vpdCEC = vpdFound;
			eidCEC = entries.getID();
		}
		//if we failed executing SFPD, we notify that in the ODS
		if (returnCode!=0){
			// stderr is preferred as detail; when it is empty, stdout is recorded instead.
			String err_detail = (errorLine!=null)&&(!errorLine.equals(""))?errorLine:outputLine;
			VPDUtils.addInternalErr(es, niEID,returnCode,err_detail,"invscout",machType,machModel,machSerial,nodeinfo.name);
		}
		//If sfpd ended with an error or returned nothing, we skip processing the result for an existing entry
		if ((vpdCEC!=null)&&((returnCode!=0)||(outputLine.equals(""))))
		{
			nodes.remove(vpdCEC.getString());
			System.out.println("Skipping SFPD because of exitValue<>0 or empty result");
			return;
		}
		//we check the DB and VPD Checksum to see whether we will continue or do not have to
		int vpdChecksum = this.calcVPDCheckSum(machType, machModel, machSerial);		

		//if it is new record
		if (vpdCEC==null)
		{
			vpdCEC = new VPDMicrocode(machType, machSerial, machModel, cec,Boolean.TRUE,"", "", "","");
			//create the tmp file in the org location
			byte[] byteArray = VPD.stringToByteArray(cmdoutput.toString(),"UTF8",true);
			// The same name is used to write the temp file and to build the absolute path handed
			// to the upload, so the two must stay in step.
			String filename = vpdCEC.toStringForFileName()+".vpd";
			String absFilename = FileUtil.TMP_DIR+filename;
			FileUtil.writeFile(FileUtil.TMP_DIR, vpdCEC.toStringForFileName()+".vpd", byteArray);
			AgentsUtil.uploadBinFile2Gateway(es, nodeinfo.name, DBTYPE, absFilename, true, false);
			vpdCEC.vpdOutputStatus = "Date Collected  : "+(new Date()).toString()+"\n";
			vpdCEC.vpdOutputStatus += "Original Size   : "+(cmdoutput==null?0:cmdoutput.length())+" bytes\n";
			// The status text labels the byte array length as the compressed size, next to the
			// character count of the raw output.
			vpdCEC.vpdOutputStatus += "Compressed Size : "+(byteArray==null?0:byteArray.length)+" bytes";
			vpdCEC.vpdOutputFilename = UploadFileAgent.getFileName(nodeinfo.name,DBTYPE, filename);
			vpdCEC.vpdOutputFormat = vpdOutputFormat;
			vpdCEC.niName = nodeinfo.name;
			System.out.println("Inserting VPDMicrocode = "+vpdCEC.getString());
			eidCEC = es.add(new Entry[]{vpdCEC,new ParentContext(vpdFolderEID)});
		}else{
			//remove the CEC entry from nodes-cec as it is still running
			nodes.remove(vpdCEC.getString());
			//check also if the checksum has changed
			boolean runupdate = true;
			if(vpdCEC.vpdActive)
				runupdate = (VPDMicrocodeUtils.getOldHash(nodeinfo.name, machType, machSerial, machModel, cec)==vpdChecksum)&&(vpdChecksum!=0)?false:true;
			if(!runupdate){
				System.out.println("Skipping Update VPDMicrocode = "+vpdCEC.getString());
				if((cec==null)||(cec.trim().equals(""))){
					cec_success++;
					// An unchanged machine still counts as a success, reversing the failure
					// counted on entry.
					cec_fail--;
				}
				return;
			}
			//the entry already exists so just update it
			System.out.println("Updating VPDMicrocode = "+vpdCEC.getString());
			vpdCEC.vpdOutputFormat = vpdOutputFormat;
			byte[] byteArray = VPD.stringToByteArray(cmdoutput.toString(),"UTF8",true);
			String filename = vpdCEC.toStringForFileName()+".vpd";
			String absFilename = FileUtil.TMP_DIR+filename;
			FileUtil.writeFile(FileUtil.TMP_DIR, vpdCEC.toStringForFileName()+".vpd", byteArray);
			AgentsUtil.uploadBinFile2Gateway(es, nodeinfo.name, DBTYPE, absFilename, true, false);
			vpdCEC.vpdOutputStatus = "Date Collected  : "+(new Date()).toString()+"\n";
			vpdCEC.vpdOutputStatus += "Original Size   : "+(cmdoutput==null?0:cmdoutput.length())+" bytes\n";
			vpdCEC.vpdOutputStatus += "Compressed Size : "+(byteArray==null?0:byteArray.length)+" bytes";
			vpdCEC.vpdOutputFilename = UploadFileAgent.getFileName(nodeinfo.name,DBTYPE, filename);
			vpdCEC.vpdActive=true;
			vpdCEC.machType   = machType;
			vpdCEC.machModel  = machModel;
			vpdCEC.machSerial = machSerial;
			vpdCEC.niName = nodeinfo.name;
			entriesCEC.set(entriesCEC.indexOf(new VPDMicrocode()), vpdCEC);
			// Any Expiration lease is dropped, such as the one execute attaches to entries of
			// machines not seen in a run, so the refreshed entry no longer expires.
			int lease_index = entriesCEC.indexOf(new Expiration());
			if (lease_index!=-1)
				entriesCEC.remove(lease_index);
		}
		//we add to the change folder for transfer only if there is a real invscout vpd output and it is not CEC
		if(((cec!=null)&&(!cec.trim().equals("")))||(outputLine.equals("")))
			System.out.println("Skipping putting the VPD to the Changed Folder for transfer to IBM");
		else
			VPDMicrocodeUtils.add2Changed(es, eidCEC,"Vpd");
		// The checksum is saved after every stored run so the next call can detect unchanged data.
		VPDMicrocodeUtils.setOldHash(vpdChecksum, nodeinfo.name, machType, machSerial, machModel, cec);
		if((cec==null)||(cec.trim().equals(""))){
			cec_success++;
			cec_fail--;
		}
	}	
	/**
	 * This function will calculate a checksum for a given type, model and serial of a sfpd call
	 * by running sa_vpd_checksum. It returns 0 if the output cannot be parsed.
	 * 
	 * @param type
	 * @param model
	 * @param serialNO
	 * @return the checksum
	 */
	public static int calcVPDCheckSum(String type, String model, String serialNO){
		int hash = 0;
		//run the sa_vpd_checksum command
		Object[] rc = CaptureBean.runCommand("/usr/svcagent/bin/sa_vpd_checksum -t "+type+" -m "+model+" -s "+serialNO);
		String stdout = rc[0].toString().trim();
		String stderr = rc[1].toString().trim();
		int exitValue = ((Integer)rc[2]).intValue();
		//remove everything after space if exists
		int pos = stdout.indexOf(" ");
		if (pos!=-1)
			stdout = stdout.substring(0,pos);
		//parse the string integer
		try{
			hash = Integer.parseInt(stdout);
		}catch(Exception e){}
		return hash;					
	}
	/**
	 * Runs sfpd -p for the given MTMS and returns the partition output
	 * prefixed with the lspartition format header.
	 * @param mtms
	 * @return
	 */

	public static String getSFPD_lspartition(HSC_MTMS mtms) {
		String type = mtms.getType();
		String model = mtms.getModel();
		String serial = mtms.getSerial();
		String command = "/usr/svcagent/bin/sfpd -t "+type+" -m "+model+" -s "+serial;
		Object[] rc = CaptureBean.runCommand(command+" -p");
		String stdout = rc[0].toString().trim();
		String stderr = rc[1].toString().trim();
		int exitValue = ((Integer)rc[2]).intValue();
		// The report has four lines: the format header, an error-code line (empty on success),
		// stderr when the exit code is non-zero and stderr is not empty (stdout otherwise), then
		// an empty tracer line.
		StringBuffer sb = new StringBuffer(FORMATSFPD_LPAR+"\n");
		String errorcode = "";
		if (exitValue!=0)
			errorcode = "ErrorCode=\""+exitValue+"";
		String tracer = "";
		sb.append(errorcode+"\n");
		sb.append(((exitValue!=0)&&(!stderr.equals(""))?stderr:stdout)+"\n");
		sb.append(tracer+"\n");		
		return sb.toString();
	}
	
	/**
	 * Returns raw sfpd output for one machine, adding -c when tracer is set; any exception is
	 * swallowed and yields an empty string.
	 */
	public static String getSFPD_Invscout(HSC_MTMS mtms, boolean tracer) {
		StringBuffer sb = new StringBuffer();
		String type = mtms.getType();
		String model = mtms.getModel();
		String serial = mtms.getSerial();
		//run sfpd with -t, -m and -s
		String command = "/usr/svcagent/bin/sfpd -t "+type+" -m "+model+" -s "+serial;
		if (tracer)
			command+=" -c ";
		try {
			sb.append(CaptureBean.captureOutput(command));
		} catch (Exception e) {
		}
		return sb.toString();

	}
	/**
	 * Returns null when the check command exits with 50 or 56, so nothing is run or stored;
	 * otherwise returns the built entry even after a failed run or an exception.
	 */
	private FSVPD collectFSVPD() {
		FSVPD key = new FSVPD();
		FSVPD vpd = new FSVPD("fsvpd",null,null);
		try
		{
			//check whether current fsvpd is running
			Object[] rc = CaptureBean.runCommand(CommandsManager.getCommand(CommandsManager.CMDKEY_SFPD_FSVPD_CHECK));
			int returnCode = ((Integer)rc[2]).intValue();
			System.out.println("collectFSVPD CHECK: returnCode : "+returnCode);
			if (returnCode==50){
				return null;
			}
			if (returnCode==56){
				return null;
			}
			List lookupVPD = es.lookup(new Entry[]{
					new ParentContext(vpdFolderEID),
					key,
			});
			EntryList entries = null;
			int index = -1;
			// When an FSVPD entry already exists, the first one found is updated in place instead
			// of adding another.
			if((lookupVPD!=null)&&(lookupVPD.size()>0)){
				entries = 
					(EntryList) lookupVPD.get(0);
				index = entries.indexOf(key);
			}
			//run sfpd fsvpd collection
			rc = CaptureBean.runCommand(CommandsManager.getCommand(CommandsManager.CMDKEY_SFPD_FSVPD));
			String stdout = rc[0].toString().trim();
			String stderr = rc[1].toString().trim();
			returnCode = ((Integer)rc[2]).intValue();
			System.out.println("collectFSVPD: returnCode : "+returnCode);
			if(returnCode==0){
				//stream the file to gateway
				//get the filename (first line in stdout
				int firstlineindex = stdout.indexOf("\n");
				// The first stdout line names the file; e.g. "a.vup\nDATA" gives file a.vup with
				// content DATA, while output without a newline falls back to a node-based .vup
				// name and, since the index is -1, keeps all of stdout as content.
				String filename = firstlineindex!=-1?stdout.substring(0,firstlineindex).trim():nodeinfo.toStringForFileName()+".vup";
				System.out.println("collectFSVPD: fileName = "+filename);
				//create the file in the org folder
				String content = stdout.substring(firstlineindex+1);
				byte[] byteArray = VPD.stringToByteArray(content.toString(),"UTF8",true);
				String absFilename = FileUtil.TMP_DIR+filename;
				FileUtil.writeFile(FileUtil.TMP_DIR, filename, byteArray);
				AgentsUtil.uploadBinFile2Gateway(es, nodeinfo.name, DBTYPE, absFilename, true, false);
				vpd.vpdOutputStatus = "Date Collected  : "+(new Date()).toString()+"\n";
				vpd.vpdOutputStatus += "Original Size   : "+(content==null?0:content.length())+" bytes\n";
				vpd.vpdOutputStatus += "Compressed Size : "+(byteArray==null?0:byteArray.length)+" bytes";
				vpd.vpdOutputFilename = UploadFileAgent.getFileName(nodeinfo.name,DBTYPE, filename);				
			}else{
				String err_detail = (stderr!=null)&&(!stderr.equals(""))?stderr:stdout;
				// Failures are recorded against the node's own type, model and serial, tagged
				// FSVPD.
				VPDUtils.addInternalErr(es, niEID,returnCode,err_detail,"fsvpd",nodeinfo.type,nodeinfo.model,nodeinfo.serialNo,nodeinfo.name,"FSVPD");
				vpd.vpdOutputStatus = "Date Collected  : "+(new Date()).toString()+"\n";
				vpd.vpdOutputStatus += "Error Code      : "+returnCode+"\n";
				vpd.vpdOutputStatus += "Error Details   : "+err_detail;				
			}
			//save the vpd entry to the db - update or add
			EID eid = null;
			// The new entry replaces the old one at the position indexOf found; without a stored
			// entry it is added under the VPD folder.
			if(entries!=null){
				entries.set(index, vpd);
				eid = entries.getID();
			}else
				eid = es.add(new Entry[]{vpd,new ParentContext(vpdFolderEID)});
			// Only a successful collection is queued for transfer; a failed one is saved with its
			// error status alone.
			if (returnCode==0)
				VPDMicrocodeUtils.add2Changed(es, eid, "FSVpd",true);
		} catch (Exception e){
			e.printStackTrace();
		}
		return vpd;
	}
	public static void main(String[] args) {
		// Runs the checksum tool for type, model and serial from the first three arguments and
		// discards the result.
		HSCVPDCommandSFPD.calcVPDCheckSum(args[0], args[1], args[2]);
	}
	
}
