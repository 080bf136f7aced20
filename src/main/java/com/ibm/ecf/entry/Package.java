package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

/**
 * Name:  Package  
 * Description:  A description of a package.
 */
public class Package extends Name {
	public String url;
	
  /**
   * Constructor
   */  
	public Package() {
		super();
	}

  /**
   * Constructor
   * @param n package name
   * @param url package url
   */  
	public Package(String n, String url) {
		super(n);
		this.url = url;
	}
}
