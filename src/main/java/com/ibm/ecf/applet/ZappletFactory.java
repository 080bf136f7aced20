/*
 * Lookup entry that pairs a display name with an icon and the fully qualified class name of the
 * applet to create.
 */
package com.ibm.ecf.applet;

import com.ibm.ecf.komo.lookup.entry.Name;

public class ZappletFactory extends Name {

	public String appletClass;
	public String icon;

	public ZappletFactory() {}
  	/**
  	 * Arguments come in the order name, icon, class, which differs from the field order.
  	 */
  	public ZappletFactory(
  		String name,
  		String icon,
		String appletClass) {
		super(name);
		this.appletClass = appletClass;
		this.icon = icon;
	}

  }
