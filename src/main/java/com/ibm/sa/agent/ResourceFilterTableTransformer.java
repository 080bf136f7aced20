package com.ibm.sa.agent;

import com.ibm.ecf.agent.AbstractTableTransformer;
import com.ibm.ecf.entry.TopologyEntry;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.sa.entry.ResourceFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This is a transformer class used to get a table from an entry list. see this
 *  class for specification of table.
 *  
 */
public class ResourceFilterTableTransformer extends AbstractTableTransformer {

	/** column indices of a table row */
	private static final int C_EL = 0;
	private static final int C_SOURCE = 1;
	private static final int C_RESOURCEFROM = 2;
	private static final int C_RESOURCETO = 3;
	
	
	/** size of a table row */
	private static final int C_SZ = 4;
	
	public synchronized List transform(EntryList el, ESpace space) throws Exception {
		init(el, space);
		List table = new ArrayList();
		Object[] row;

		String name="";
		Iterator it;
		it = el.iterator();
		while(it.hasNext()) {
			Object entry = it.next();
			if (entry instanceof TopologyEntry){
				name = getName();
				break;
			}
		}
		
		
		it = el.iterator();

		while (it.hasNext()) 
		{
			Object entry = it.next();
			if (entry instanceof ResourceFilter) 
			{
				ResourceFilter resourceFilterEntry = (ResourceFilter)entry;
				row = new Object[C_SZ];
				try{
					row[C_EL] = wrap(el,space);
					row[C_SOURCE] = name;
					row[C_RESOURCEFROM]= resourceFilterEntry.resourceFrom;
					row[C_RESOURCETO]= resourceFilterEntry.resourceTo;
					table.add(row);
				}
				catch(Exception e){
					
				}
			}
		}

		return table;
	}

}
