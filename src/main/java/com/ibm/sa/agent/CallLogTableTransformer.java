/*
 * Builds a one-row table for a call log entry. init binds the entry list and space, get pulls out
 * the CallLog, and the fields are copied into cells by fixed column indices. Dates are formatted,
 * a missing end time shows a localized "working" label, reason and status become icons through the
 * enum table, and the error details are run through message parsing.
 */
package com.ibm.sa.agent;

import com.ibm.ecf.agent.AbstractTableTransformer;
import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.entry.SimpleEnumEntry;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxTable;
import com.ibm.sa.entry.CallLog;
import com.ibm.sa.i18n.Messages_CALLLOG;
import com.ibm.sa.i18n.Messages_GUI;

import java.util.ArrayList;
import java.util.List;

/**
 * Transform EntryList to JxTable
 */
public class CallLogTableTransformer extends AbstractTableTransformer {

	/** column indices of a table row */
	private static final int C_EL = 0;
	private static final int C_START = 1;
	private static final int C_DESCRIPTION = 2;
	private static final int C_TRY = 3;
	private static final int C_BD = 4;
	private static final int C_SND = 5;
	private static final int C_RCV = 6;
	private static final int C_STATUS = 7;
	private static final int C_TYPE = 8;
	private static final int C_END = 9;
	
	/** size of a table row */
	private static final int C_SZ = 10;
	
	public List transform(EntryList el, ESpace space) throws Exception {
		init(el, space);
		List table = new ArrayList();
		Object[] row;
		CallLog jobLogEntry;

		// Cells whose condition below does not hold stay null.
		row = new Object[C_SZ];
		jobLogEntry = (CallLog)get(new CallLog());

		row[C_EL] = wrap(el,space);

		row[C_START] = DATE_FORMAT_4.format(jobLogEntry.startTime);
		row[C_SND] = jobLogEntry.outCount;
		row[C_RCV] = jobLogEntry.inCount;
		row[C_TRY] = jobLogEntry.attempt;
		row[C_DESCRIPTION] = jobLogEntry.errorDetails;
		row[C_BD] = jobLogEntry.Baud;
		// A null end time means the call has not ended, so the cell shows a label instead of a
		// date.
		if(jobLogEntry.endTime !=null)
		row[C_END] = DATE_FORMAT_3.format(jobLogEntry.endTime);
		else
		row[C_END] = Messages_GUI.getString("working");
		// A value not found in the enum table gets an icon with an empty name; a null reason
		// leaves the cell null.
		if (jobLogEntry.reason != null) {
			SimpleEnumEntry see = (SimpleEnumEntry)EnumTable.lookup(space,jobLogEntry.reason);
			
			if (see != null) {
				row[C_TYPE]=new JxTable.IconValue(see.iconName);
			} else {
				row[C_TYPE]=new JxTable.IconValue("");
			}
		}
		if (jobLogEntry.status != null) {
			SimpleEnumEntry see = (SimpleEnumEntry)EnumTable.lookup(space,jobLogEntry.status);
			
			if (see != null) {
				row[C_STATUS]=new JxTable.IconValue(see.iconName);
			} else {
				row[C_STATUS]=new JxTable.IconValue("");
			}
		}
		// Parsed only when details exist, so a null is not turned into the text "null" by
		// String.valueOf.
		if(row[C_DESCRIPTION] != null){
			row[C_DESCRIPTION]=Messages_CALLLOG.getParsedString(String.valueOf(row[C_DESCRIPTION]));
		}	
				
		// The table always holds this single row.
		table.add(row);

		return table;
	}

}
