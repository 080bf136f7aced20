package com.ibm.ecf.util;

import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.PMRBean;

import java.rmi.RemoteException;
import java.util.List;

public class PMRUtils {

	public static EntryList getPMRFolder(ESpace espace, EID parentId)
			throws RemoteException {
		
		EntryList result = null;
		
		List l;
		Folder f = new Folder(PMRBean.folderName);
		ParentContext ctx = new ParentContext(parentId);
		//check to see whether there is a PMR Folder already.
		l = espace.lookup(new Entry[] { f, ctx });
		if (l == null || l.size() == 0) {
			//make sure the parent context of this folder is set.
			EID folderId = espace
					.add(new Entry[] { f, ctx });
			result = espace.lookup(folderId);
		} else {
			result = (EntryList) l.get(0);
		}

		return result;
	}

}
