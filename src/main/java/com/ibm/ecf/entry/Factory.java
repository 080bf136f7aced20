/*
 * Names a factory and pairs its icon with two classes, a bean factory class and an entry factory
 * class, which the no-argument constructor leaves null.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class Factory extends Name  {
		
	public Class	beanFactory;
	
	public Class	entryFactory;
	
	public String	icon;
	
	public Factory() {

		super();
	}

	public Factory(
		String	name,
		String	icon,
		Class	beanFactory,
		Class	entryFactory)
	{
		super(name);
		
		this.beanFactory = beanFactory;
		this.entryFactory = entryFactory;
		this.icon = icon;
	} 
}
