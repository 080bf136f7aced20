/*
 * Builds one row for each Threshold in the entry list. A first pass checks whether any
 * TopologyEntry exists and, if so, takes getName() once as the source label shared by every row;
 * otherwise the label is empty. A second pass fills each row with the error id, that label, the
 * action resolved through the enum table, and the count, days, hours and minutes. A row whose
 * filling throws is dropped and the loop goes on.
 */
package com.ibm.sa.agent;

import com.ibm.ecf.agent.AbstractTableTransformer;
import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.entry.TopologyEntry;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.sa.entry.Threshold;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This is a transformer class used to get a table from an entry list. see this
 *  class for specification of table.
 *  
 */
public class ThresholdTableTransformer extends AbstractTableTransformer {

	/** column indices of a table row */
	private static final int C_EL = 0;
	private static final int C_SRN = 1;
	private static final int C_SOURCE = 2;
	private static final int C_ACTION = 3;
	private static final int C_COUNT = 4;
	private static final int C_DAYS = 5;
	private static final int C_HOURS = 6;
	private static final int C_MINUTES = 7;
	
	
	/** size of a table row */
	private static final int C_SZ = 8;
	
	public synchronized List transform(EntryList el, ESpace space) throws Exception {
		init(el, space);
		List table = new ArrayList();
		Object[] row;

		// Stays empty when the list holds no TopologyEntry.
		String name="";
		Iterator it;
		it = el.iterator();
		while(it.hasNext()) {
			Object entry = it.next();
			if (entry instanceof TopologyEntry){
				name = getName();
				// getName takes no entry argument, so the first match is enough.
				break;
			}
		}
		
		
		// A fresh iterator, because the first loop may have consumed part of the list.
		it = el.iterator();

		while (it.hasNext()) 
		{
			Object entry = it.next();
			if (entry instanceof Threshold) 
			{
				Threshold thresholdEntry = (Threshold)entry;
				row = new Object[C_SZ];
				try{
					// Every row wraps the whole list, not its own entry.
					row[C_EL] = wrap(el,space);
					row[C_SRN] = thresholdEntry.errorID;
					row[C_SOURCE] = name;
					// The cell holds the object returned by the lookup, not a string.
					row[C_ACTION] = EnumTable.lookup(space,thresholdEntry.action);
					row[C_COUNT] = thresholdEntry.count;
					row[C_DAYS] = thresholdEntry.days;
					row[C_HOURS] = thresholdEntry.hours;
					row[C_MINUTES] = thresholdEntry.minutes;
					// Added last inside the try, so an exception above leaves no partial row in
					// the table.
					table.add(row);
				}
				catch(Exception e){
					
				}
			}
		}

		return table;
	}

}
