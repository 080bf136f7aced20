package com.ibm.sa.psa;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.File;

public class HSCVPDCommands implements VPDCommand 
{
	protected VPDCommandTypes vpdcommands_; 	
	private EID vpdFolderEID;
	private ESpace es;
	public void setProperties(EID vpdFolderEID,ESpace es){
		this.vpdFolderEID = vpdFolderEID;
		this.es = es;		
	}	
	public void init(NodeInfo nodeInfo)
	{
		String command = checkCommands();
		if (command==null)
			return;		
		//based on the available command we decide whether HSC VPD commands can be run
		if (command.startsWith("sfpd"))
			vpdcommands_ = new HSCVPDCommandSFPD(nodeInfo,vpdFolderEID,es);
		else
			return;
	}
	public Object execute(Entry nodeInfo)
	{
		if (vpdcommands_==null)
			return "No HSC VPD Command available for execution";
		return vpdcommands_.execute(nodeInfo);
	}
	//Returns "sfpd" if the sfpd binary is available, "" otherwise
	public String checkCommands()
	{
		String availableCommand = null;
		File cmd = null;		
		try 
		{
			//check whether sfpd is available for executing on that node
			cmd = new File("/usr/svcagent/bin/sfpd");
			if(!cmd.isFile())
				return "";
			availableCommand = "sfpd";	
		}catch(Exception ex){}
		return availableCommand;
	}
}
