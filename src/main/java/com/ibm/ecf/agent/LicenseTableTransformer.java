/*
 * Builds one display row for a license entry. It finds the entry's Host ancestor and the
 * ServiceInfo under the factory context, shows health and lock state as icons, and fills the
 * status, expiry, node, vendor, module and comment cells. The C_* constants are the column indexes
 * of that row, and C_SZ is its width. The result is a one-row list, or null when no host or
 * service info is found, which TableAgent treats as no rows.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.entry.Host;
import com.ibm.ecf.entry.License;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.SimpleEnumEntry;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxTable;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.komo.lookup.entry.ServiceInfo;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.extraNodeInfo;

import java.util.ArrayList;
import java.util.List;

public class LicenseTableTransformer extends AbstractTableTransformer {

	public static final int C_EL = 0;

	public static final int C_STATUS_ICON = 1;

	public static final int C_LOCK_ICON = 2;

	public static final int C_STATUS_DESC = 3;

	public static final int C_EXPIRY = 4;

	public static final int C_NODE = 5;

	public static final int C_VENDOR = 6;

	public static final int C_MODULE = 7;

	public static final int C_COMMENT = 8;

	public static final int C_SZ = 9;

	public List transform(EntryList topElement, ESpace espace) throws Exception {
		// init runs first so that the inherited helpers used below (get, getESpace, getEID,
		// getFactoryContextEID) work against this entry and space.
		init(topElement, espace);
		List v = new ArrayList();

		// Nine slots, matching C_SZ. C_EL and C_LOCK_ICON stay null when no extraNodeInfo is
		// found.
		Object[] row = new Object[9];

		Entry nl = new Host();
		Host h = (Host) ODSUtil.ancestorLookup(espace, topElement.getID(), nl);
		if (h == null) {
			//no host ancestor: skip this entry
			return null;
		}
		EID hostEid = getFactoryContextEID();

		//look up the ServiceInfo under the factory context
		EntryList al = getESpace().lookup(hostEid, new Entry[] { new ServiceInfo() });

		License l = (License) get(new License());

		//get Vendor/Module
		int i = al.indexOf(new ServiceInfo());
		ServiceInfo si = (i < 0) ? null : (ServiceInfo) al.get(i);
		if (si == null)
			return null;
		SimpleEnumEntry s = (SimpleEnumEntry) EnumTable.lookup(espace, l.status);

		// look for C_STATUS_ICON
		List elist = getESpace().lookup(new Entry[] { new Comment("Health Check Marker"), new ParentContext(topElement.getID()) });
		// The good icon appears only when at least one "Health Check Marker" comment sits directly
		// under this entry.
		if (elist.size() > 0) {
			row[C_STATUS_ICON] = new JxTable.IconValue("good");
		} else {
			row[C_STATUS_ICON] = new JxTable.IconValue("error");
		}
		try {
			// look for lock status and C_EL
			EID hstEid = ODSUtil.findHostEID(getESpace(), this.getEID());
			List e = getESpace().lookup(new Entry[] { new extraNodeInfo(), new ParentContext(hstEid) });
			EntryList el = null;
			extraNodeInfo ep = null;
			if (e.size() > 0) {
				el = (EntryList) getESpace().lookup(new Entry[] { new extraNodeInfo(), new ParentContext(hstEid) }).get(0);
				ep = (extraNodeInfo) el.get(el.indexOf(new extraNodeInfo()));
				row[LicenseTableTransformer.C_EL] = wrap(el, espace);
				// A missing lockout flag counts as unlocked, so only an explicit true gives the
				// error icon.
				if (ep.lockout_ == null)
					row[LicenseTableTransformer.C_LOCK_ICON] = new JxTable.IconValue("good");
				else if (ep.lockout_.booleanValue())
					row[LicenseTableTransformer.C_LOCK_ICON] = new JxTable.IconValue("error");
				else
					row[LicenseTableTransformer.C_LOCK_ICON] = new JxTable.IconValue("good");
			} else {
				System.out.println("Cannot find extraNodeInfo");
			}

		} catch (Exception e) {
			// A failure in the host or extraNodeInfo lookups is logged and shown as the error lock
			// icon instead of dropping the row.
			e.printStackTrace();
			System.out.println("Error in ERROR GIF");
			row[C_LOCK_ICON] = new JxTable.IconValue("error");
		}
		row[C_STATUS_DESC] = s.toString();
		// A null expiry becomes an empty cell rather than a formatted date.
		row[C_EXPIRY] = (l.expiry == null) ? "" : DATE_FORMAT_1.format(l.expiry);
		row[C_NODE] = (h == null) ? "" : h.name;
		row[C_VENDOR] = si.vendor;
		row[C_MODULE] = si.name;
		row[C_COMMENT] = l.comment;
		v.add(row);
		return v;
	}
}
