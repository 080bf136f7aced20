/*
 * Holds an event type's short description, icon name, color and entry class as public fields on a
 * named entry, and the no-argument constructor leaves all four null.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class EventType extends Name {

	public String  shortDescription;
	public String  icon;
	public String  color;
	public Class   entryClass;
	
	public EventType() {

		super();
	}
	
	public EventType(
		String name,
		String shortDescription,
		String icon,
		String color,
		Class  entryClass)
	{
		super(name);
		
		this.shortDescription = shortDescription;
		this.icon = icon;
		this.color = color;
		this.entryClass = entryClass;
	}
	
}
