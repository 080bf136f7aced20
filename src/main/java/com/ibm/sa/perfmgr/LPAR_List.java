/*
 * Splits text on semicolons into LPAR records and keeps only those that pass LPAR.checkLPAR. The
 * resulting list is exposed directly.
 */
package com.ibm.sa.perfmgr;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class LPAR_List {
	private List lpar_list;
	
	public LPAR_List() {
		lpar_list = new ArrayList();
	}
	
	public LPAR_List(String str) {
		this();
		parseLPARList(str);
	}
	
	public List getLPARList() {
		return lpar_list;
	}
	
	/**
	 * Clears first, so a reparse replaces earlier records. Null text throws inside the try and
	 * leaves the list empty.
	 */
	public void parseLPARList(String str) {
		lpar_list.clear();
		try {
			StringTokenizer st = new StringTokenizer(str, ";");
			while (st.hasMoreElements()) {
				String lparStr = st.nextToken();
				if (LPAR.checkLPAR(lparStr)) {
					LPAR lpar 	= new LPAR(lparStr);
					lpar_list.add(lpar);
				}
			}
		} catch (Exception e) {
		}
	}
}
