package com.ibm.sa.psa;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.IOException;
import java.io.Serializable;

public interface VPDCommand extends Serializable {
	/**
	 * Sets the host entry and the space that this command
	 * may use.
	 * @param host entry resident on the hosting computer
	 * @param space The space to perform lookups on
	 */
	public void setProperties(EID vpdFolderEID, ESpace space);
	
	/**
	 * Called once the command has been looked up for the node,
	 * before it is executed.
	 * @param info the node information of the host
	 */
	public void init(NodeInfo info);

	/**
	 * Runs this command to collect the VPD.
	 * @param cause the event that caused this poll command.
	 * @return an object containing the VPD. This could be a collection
     * of other data entries that are set to be added to this bean.
	 */
	public Object execute(Entry cause) 
		throws IOException;
}
