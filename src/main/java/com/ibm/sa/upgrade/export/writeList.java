/*
 * Writes each entry of each list in a lookup result through writeGeneric. Folder and
 * ConnectionManager entries are wrapped in their own elements, followed by a recursion into the
 * lists whose ParentContext is the containing list's ID. Each wrapper's opening and closing tags
 * share a level because the shared writeGeneric.tabs is raised before one and lowered after the
 * other.
 */
package com.ibm.sa.upgrade.export;

import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.connectionmanager.ConnectionManager;

import java.io.PrintWriter;
import java.util.List;

public class writeList
{
	ESpace space_;
	List l_;
	PrintWriter pw_;

	public writeList(ESpace espace, List list, PrintWriter pw)
		{
			l_ = list;
			pw_ = pw;
			space_ = espace;
		}
		
	public void process()
		{
			for (int i = 0; i < l_.size(); i++)
			{
				EntryList el = (EntryList) l_.get(i);
				for (int j = 0; j < el.size(); j++)
				{
					try
					{
						Entry entry = (Entry) el.get(j);
						if (entry instanceof Folder)
						{
							writeGeneric.tabs++;
							pw_.println(writeGeneric.getTab(writeGeneric.tabs) + "<Folder>");
						}
						else if (entry instanceof ConnectionManager)
						{
							writeGeneric.tabs++;
							pw_.println(writeGeneric.getTab(writeGeneric.tabs) + "<ConnectionManager>");
						}
						new writeGeneric(entry, pw_).process();
						if (entry instanceof Folder)
						{
							// A null or empty result leaves the wrapper holding only the entry's
							// own element.
							List cf = space_.lookup(new Entry[]
							{ null, new ParentContext(el.getID()) });
							if(cf != null && cf.size() > 0)
								new writeList(space_, cf, pw_).process();
							pw_.println(writeGeneric.getTab(writeGeneric.tabs) + "</Folder>");
							writeGeneric.tabs --;
						} else if(entry instanceof ConnectionManager) {
							List cf = space_.lookup(new Entry[]
							{ null, new ParentContext(el.getID()) });
							if(cf != null && cf.size() > 0)
								new writeList(space_, cf, pw_).process();
							pw_.println(writeGeneric.getTab(writeGeneric.tabs) + "</ConnectionManager>");
							writeGeneric.tabs --;							
						}
						
					} catch (Exception e)
					{
						// A failure on one entry is printed and the loop continues; if it came
						// after a wrapper opened, that wrapper's closing tag and decrement are
						// skipped.
						e.printStackTrace();
					}
				}
			}
		}

}
