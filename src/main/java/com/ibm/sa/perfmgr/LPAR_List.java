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
	
	public void parseLPARList(String str) {
		lpar_list.clear();
		try {
			StringTokenizer st = new StringTokenizer(str, ";");
			while (st.hasMoreElements()) {
				String MTMS_str = st.nextToken();
				if (LPAR.checkLPAR(MTMS_str)) {
					LPAR lpar 	= new LPAR(MTMS_str);
					lpar_list.add(lpar);
				}
			}
		} catch (Exception e) {
		}
	}
}
