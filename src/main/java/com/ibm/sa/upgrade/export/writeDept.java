/*
 * Writes, depth-first, the Department and Node elements whose ParentContext is one ID. Each
 * matching HostGroup list becomes a <Department> holding the HostGroup's fields and, by recursion
 * on that list's own ID, its sub-departments and nodes. After that, the nodes directly under the
 * ID go to writeNode.
 */
package com.ibm.sa.upgrade.export;

import com.ibm.ecf.entry.HostGroup;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.PrintWriter;
import java.util.List;

public class writeDept
{
	EID ed_;
	PrintWriter pw_;
	ESpace espace_;

	public writeDept(ESpace espace, EID ed, PrintWriter pw)
		{
			ed_ = ed;
			pw_ = pw;
			espace_ = espace;
		}

	public void process()
		{
			try
			{

				List lDept = espace_.lookup(new Entry[]
				{ new HostGroup(), new ParentContext(ed_) });
				for (int i = 0; i < lDept.size(); i++)
				{
					EntryList eld = (EntryList) lDept.get(i);
					HostGroup hg = (HostGroup) eld.get(eld.indexOf(new HostGroup()));
					// The shared tabs counter is raised before the opening tag and lowered after
					// the closing one, so both tags sit at the same level.
					writeGeneric.tabs++;
					pw_.println(writeGeneric.getTab(writeGeneric.tabs) + "<Department>");
					new writeGeneric(hg, pw_).process();
					writeDept wd = new writeDept(espace_, eld.getID(), pw_);
					wd.process();
					pw_.println(writeGeneric.getTab(writeGeneric.tabs) + "</Department>");
					writeGeneric.tabs--;
				}

				List lNode = espace_.lookup(new Entry[]
				{ new NodeInfo(), new ParentContext(ed_) });
				for (int i = 0; i < lNode.size(); i++)
				{
					EntryList eln = (EntryList) lNode.get(i);
					writeNode wn = new writeNode(espace_, eln, pw_);
					wn.process();
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
}
