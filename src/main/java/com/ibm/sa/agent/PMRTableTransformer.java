/*
 * Turns one incident entry into a single table row, or none. After init, get returns the Incident,
 * and an ancestor lookup from the parent context finds the NodeInfo that supplies the host name.
 * Common cells come from the Incident. A PMR also fills its status icon and text, number,
 * duplicate count and last occurrence, while an Err fills a caution icon, its error type, zero
 * duplicates and blanks. Calls on one instance run one at a time.
 */
package com.ibm.sa.agent;

import com.ibm.ecf.agent.AbstractTableTransformer;
import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.entry.Incident;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.SimpleEnumEntry;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxTable;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.Err;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;

import java.util.ArrayList;
import java.util.List;

/** This is a transformer class used to get a table from an entry list. see this
 *  class for specification of table.
 *  
 */
public class PMRTableTransformer extends AbstractTableTransformer {

	/** column indices of a table row */
	private static final int C_EL = 0;
	private static final int C_HOST = 1;
	private static final int C_TS = 2;
	private static final int C_IMAGE = 3;
	private static final int C_PMR_STATUS = 4;
	private static final int C_PMR_NO = 5;
	private static final int C_ID = 6;
	private static final int C_DESCRIPTION = 7;
	private static final int C_RESOURCE = 8;
	private static final int C_ERR_TYPE = 9;
	private static final int C_CLASS = 10;
	private static final int C_PMR_DUPS = 11;
	private static final int C_PMR_LAST = 12;
	
	
	/** size of a table row */
	private static final int C_SZ = 13;
	
	public synchronized List transform(EntryList el, ESpace space) throws Exception {
		init(el, space);
		List table = new ArrayList();
		Object[] row;
		Incident pmrEntry;

		// For an incident that is neither PMR nor Err, the type-specific cells stay null.
		row = new Object[C_SZ];
		pmrEntry = (Incident)get(new Incident());
		NodeInfo thisNode = (NodeInfo)ODSUtil.ancestorLookup(getESpace(),getParentContextEID(),new NodeInfo());

		row[C_EL] = wrap(el,space);
		// A missing timestamp shows as an empty string instead of a formatted date.
		row[C_TS] = (pmrEntry.timestamp == null )?"":DATE_FORMAT_2.format(pmrEntry.timestamp);
		row[C_RESOURCE] = pmrEntry.resource;
		row[C_DESCRIPTION] = pmrEntry.desc;
		row[C_HOST] = thisNode.name;
		row[C_ID] = pmrEntry.id;
		row[C_CLASS] = pmrEntry.errClass;
		
		if (pmrEntry instanceof PMR) {
			PMR pe = (PMR)pmrEntry;
			
			// Status is looked up only when set; a missing or unknown status gives an empty icon
			// name and empty status text.
			SimpleEnumEntry pmrStatus = pe.status == null ? null : (SimpleEnumEntry)EnumTable.lookup(space,pe.status);
			row[C_IMAGE] = new JxTable.IconValue(pmrStatus == null ? "" : pmrStatus.iconName);
			row[C_PMR_NO] = pe.pmrNo;
			row[C_PMR_STATUS] = pmrStatus == null ? "" : pmrStatus.toString();
			row[C_ERR_TYPE] = "";
			row[C_PMR_DUPS] = pe.dupCount;
			row[C_PMR_LAST] = (pe.lastOccurrence == null )?"":DATE_FORMAT_2.format(pe.lastOccurrence);
		} else if (pmrEntry instanceof Err) {
			Err ee = (Err)pmrEntry;
			
			row[C_IMAGE] = new JxTable.IconValue("caution");
			row[C_PMR_NO] = "";
			row[C_PMR_STATUS] = "";
			row[C_ERR_TYPE] = ee.errType;
			// Err rows report 0 duplicates, so the column holds a number for both kinds.
			row[C_PMR_DUPS] = new Integer(0);
			row[C_PMR_LAST] = "";
		}
		// The check comes after the cells are filled; for an InternalErr the returned list is
		// empty.
		if (!(pmrEntry instanceof InternalErr)) {
			table.add(row);
		} // Do not create table entries for InternalErr objects
		return table;
	}

}
