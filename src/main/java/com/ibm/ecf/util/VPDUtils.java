/*
 * Records a failed command as an InternalErr entry in an ESpace, tied to an agent through a
 * ParentContext, and offers two further space lookups: a folder's parent EID and the lease for new
 * entries. addInternalErr searches for an entry with the same package and reference names under
 * that parent, adds a new one with getLease's lease when none exists, and otherwise overwrites the
 * InternalErr inside the first match.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.agent.LeaseAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public class VPDUtils
{

	public VPDUtils()
	{
		super();
	}

	public static void addInternalErr(ESpace espace,
							   EID agentID,
							   int errorCode,
							   String errorDetails,
							   String command,
							   String fixName,
							   String fixID,
							   String featureName,
							   String detectedOnHostname)
	{
		// Fixes the reference name to "VPD", which labels the entry and prefixes its message.
		addInternalErr(espace,agentID,errorCode,errorDetails,command,fixName,fixID,featureName,detectedOnHostname, "VPD");
	}

	public static void addInternalErr(ESpace espace,
		   EID agentID,
		   int errorCode,
		   String errorDetails,
		   String command,
		   String fixName,
		   String fixID,
		   String featureName,
		   String detectedOnHostname,
		   String refName)
{

		// A null agentID records nothing and gives no sign of it.
		if(agentID != null) {
			try {
				EID eid = agentID;

				ParentContext PC = new ParentContext(eid);

				// Joins the three fix fields with single spaces; a null field appears as the text
				// "null".
				String pkgName = fixName+" "+fixID+" "+featureName;
				String acc = refName+" command failed: "+command;
				String errCode = String.valueOf(errorCode);

				StringBuffer buf = new StringBuffer();

				if(detectedOnHostname != null && !(detectedOnHostname.trim().equals("")))
					buf.append("Detected on = "+detectedOnHostname+"\n");

				buf.append("Time = "+new Date()+"\n");
				buf.append("Command = "+command+"\n");
				buf.append("ErrorCode = "+errorCode+"\n");
				buf.append("ErrorDetails = "+errorDetails);
				String errDetails = buf.toString();

				InternalErr errObj1 = new InternalErr(new Date(),
													  pkgName,
													  acc,
													  refName,
													  errCode,
													  errDetails);

				//look up to see if one is present
				InternalErr errTemplate = new InternalErr(null,
														  pkgName,
														  null,
														  refName,
														  null,
														  null);

				// The template fills only the package and reference names, leaving the rest null;
				// with PC it selects the entry to replace.
				List entries = espace.lookup(new Entry[] { errTemplate, PC });

				if(entries == null || entries.size() == 0) {
					//no previous internal error
					System.out.println("Adding a new "+refName+" InternalErr...");
					espace.add(new Entry[] { errObj1, PC }, getLease(espace));
				} else {
					System.out.println("Changing an existing "+refName+" InternalErr...");
					//there was previous data replace it
					EntryList oldFound = (EntryList)entries.get(0);
					// indexOf with a blank InternalErr locates the InternalErr within the first
					// match, and set puts the new one at that position.
					int index = oldFound.indexOf(new InternalErr());
					oldFound.set(index,errObj1);
				}
			} catch(java.rmi.RemoteException ex) {
				System.out.println("Unable to record "+refName+" InternalErr: "+ex);
				ex.printStackTrace();
			}
		}
}

	/**
	 * Gets the NodeInfo EID associated to the given NodeInfo VPDFolder EID.
	 */
	public static EID getNodeInfoEIDByVPDFolderEID( ESpace espace, EID vpdFolderEID )
	{
		EID nodeInfoEID = null;

		try
		{
			EntryList parentCwithComment = espace.lookup(vpdFolderEID);
			// The same blank-entry search finds the ParentContext among the folder's entries; a
			// RemoteException leaves the result null.
			int parentCIndex = parentCwithComment.indexOf(new ParentContext());
			ParentContext parentCObject1 = (ParentContext) parentCwithComment.get(parentCIndex);
			nodeInfoEID = parentCObject1.parentID;
		}
		catch ( RemoteException ex )
		{
			// Log and return null
			System.out.println("Unable to look up VPDFolder "+vpdFolderEID+": "+ex);
			ex.printStackTrace();
		}

		return nodeInfoEID;
	}


	/**
	 * Gets the lease from the space, or one month if that fails.
	 */
	public static long getLease(ESpace espace)
	{
		long lease = 0L;

		try
		{
			lease = ((Long) espace.execute(new LeaseAgent())).longValue();
		}
		catch (Exception ex)
		{
			// Any exception, including a non-Long result, lands here: 31 days, 2,678,400,000 ms,
			// computed in long because it exceeds int's maximum.
			lease = 60L * 60L * 24L * 31L * 1000L; //1 Month
		}

		return lease;

	}

}
