/*
 * Writes the entries of one entry list in list order through writeGeneric, skipping NodeInfo
 * entries.
 */
package com.ibm.sa.upgrade.export;

import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.IOException;
import java.io.PrintWriter;

public class writeEntryList
{
	EntryList el_;
	PrintWriter pw_;

	public writeEntryList(EntryList el, PrintWriter pw)
		{
			el_ = el;
			pw_ = pw;
		}

	public void process()
		{
			for (int i = 0; i < el_.size(); i++)
			{
				Entry entry = ((Entry) el_.get(i));
				//Don`t write NodesInfo here... it will be written as Node in DUMP
				if (entry instanceof NodeInfo)
					continue;
				// An IOException from one entry is printed and the loop goes on to the next entry.
				try
				{
					writeGeneric wg = new writeGeneric(entry, pw_);
					wg.process();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
}
