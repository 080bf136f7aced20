/*
 * Wraps one PMFile entry as a display bean, exposing its date, file name, file type, MTMS and
 * partition fields as getters. Each value getter has a matching static JxInfo descriptor getter,
 * numbered 1 to 10 in the same order. makeLink binds the bean to a real entry, and until then the
 * getters read an empty PMFile. The display name and icon are both derived from the linked entry's
 * MTMS, partition id and file type.
 */
package com.ibm.sa.perfmgr;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

import java.util.Date;

public class PMFileBean extends AbstractBean {

	/**
	 * Every value getter reads through this reference, so it must hold the linked entry before the
	 * bean is shown.
	 */
	protected PMFile assoc_ = new PMFile();

	/**
	 * These are static, so every bean instance shares the same ten descriptors.
	 */
	private static final JxInfo DATE_INFO = new JxInfo(1);
	private static final JxInfo FILENAME_INFO = new JxInfo(2);
	private static final JxInfo FILETYPE_INFO = new JxInfo(3);
	private static final JxInfo MTMS_INFO = new JxInfo(4);
	private static final JxInfo PARTID_INFO = new JxInfo(5);
	private static final JxInfo PARTIP_INFO = new JxInfo(6);
	private static final JxInfo PARTSTATUS_INFO = new JxInfo(7);
	private static final JxInfo PARTHOSTNAME_INFO = new JxInfo(8);
	private static final JxInfo PARTOS_INFO = new JxInfo(9);
	private static final JxInfo PARTLEVEL_INFO = new JxInfo(10);

	static {
		// Runs once at class load; only the date descriptor gets setField(2).
		DATE_INFO.setField(2);
	}
	
	public JxInfo getDate_info() {
		return DATE_INFO;
	}
	public JxInfo getFileName_info() {
		return FILENAME_INFO;
	}
	public JxInfo getFileType_info() {
		return FILETYPE_INFO;
	}
	public JxInfo getMtms_info() {
		return MTMS_INFO;
	}
	public JxInfo getPartId_info() {
		return PARTID_INFO;
	}
	public JxInfo getPartIp_info() {
		return PARTIP_INFO;
	}
	public JxInfo getPartStatus_info() {
		return PARTSTATUS_INFO;
	}
	public JxInfo getPartHostName_info() {
		return PARTHOSTNAME_INFO;
	}
	public JxInfo getPartOs_info() {
		return PARTOS_INFO;
	}
	public JxInfo getPartLevel_info() {
		return PARTLEVEL_INFO;
	}

	public Date getDate() {
		return assoc_.date;
	}

	public String getFileName() {
		return assoc_.filename;
	}

	public String getFileType() {
		return assoc_.filetype;
	}

	public String getMtms() {
		return assoc_.hsc_mtms.toStringForTableCell();
	}

	public String getPartId() {
		return assoc_.lpar.part_id;
	}

	public String getPartIp() {
		return assoc_.lpar.part_ip;
	}

	public String getPartStatus() {
		return assoc_.lpar.part_status;
	}

	public String getPartHostName() {
		return assoc_.lpar.part_hostname;
	}

	public String getPartOs() {
		return assoc_.lpar.part_os;
	}

	public String getPartLevel() {
		return assoc_.lpar.part_level;
	}

	/**
	 * The cast throws ClassCastException for any entry that is not a PMFile, and then
	 * super.makeLink is never reached.
	 */
	public void makeLink(Entry entry)
    {
        assoc_ = (PMFile)entry;
        super.makeLink( entry );
    }
    public boolean leaf()
    {
        return true;
    }
    public boolean can_delete()
    {
        return false;
    }
    /**
     * Joins MTMS cell text, partition id and file type with colons; for example, MTMS text T, id 5
     * and type daily give "T:5:daily".
     */
    public String _getDisplayName() {
		return (assoc_.hsc_mtms.toStringForTableCell()+":"+assoc_.lpar.part_id+":"+assoc_.filetype);
	}
    public ECFIcon _getDisplayIcon(boolean selected) {	   
	    // An empty file type keeps the "good" icon; otherwise the name is "pf_" plus the first
	    // character of the type, so type "daily" gives "pf_d".
	    String imageName = "good";
	        if ((assoc_.filetype == "") || assoc_.filetype.equals("")) 
	    	    return getECFIcon(imageName, selected);
	        else
			imageName = "pf_"+assoc_.filetype.substring(0,1); 	
			return getECFIcon(imageName, selected);
	}
}
