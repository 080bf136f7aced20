/*
 * Writes one <Node> element for an entry list holding a NodeInfo: first the NodeInfo's fields,
 * then the list's other entries, then, through writeList, the Folder and ConnectionManager subtree
 * under the list's ID.
 */
package com.ibm.sa.upgrade.export;

import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.PrintWriter;

public class writeNode
{
	ESpace space_;
	EntryList el_;
	PrintWriter pw_;

	public writeNode(ESpace espace, EntryList el, PrintWriter pw)
		{
			el_ = el;
			pw_ = pw;
			space_ = espace;
		}

	/**
	 * Returns true if Node NodeInfo must be written into dump file
	 * @param nodeInfo NodeInfo to be checked
	 * @return true if yes, false if no
	 */
	public boolean includeNode(NodeInfo nodeInfo) {
		return true;
	}
	
	public void process()
		{
			NodeInfo nodeInfo = null;
			try
			{
				nodeInfo = (NodeInfo) el_.get(el_.indexOf(new NodeInfo()));

				if(!includeNode(nodeInfo))
					return;

				writeGeneric.tabs++;
				pw_.println(writeGeneric.getTab(writeGeneric.tabs) + "<Node>");
				new writeGeneric(nodeInfo, pw_).process();
			} catch (Exception e)
			{
				e.printStackTrace();
				// If the NodeInfo cannot be obtained, nothing is written; a failure after that
				// point still writes the rest of the node and closes it.
				if (nodeInfo == null)
					return;
			}
			new writeEntryList(el_, pw_).process();
			try
			{
				new writeList(space_, space_.lookup(new Entry[]
				{ null, new ParentContext(el_.getID()) }), pw_).process();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			pw_.println(writeGeneric.getTab(writeGeneric.tabs) + "</Node>");
			writeGeneric.tabs--;
		}
}
