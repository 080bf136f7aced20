/*
 * Exposes an EventType entry to callers as bean properties whose getters and setters read and
 * write the linked entry's public fields directly. The constructor links a fresh, empty EventType,
 * and every later makeLink moves assoc_ to the new entry, so each accessor always works on the
 * current link.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

public class EventTypeBean extends AbstractBean {

	protected EventType assoc_;
	
	public EventTypeBean() {

		super();
		makeLink(new EventType());
	}
	
	public String getName() {
		
		return assoc_.name;
	}
	
	public String getShortDescription() {
		
		return assoc_.shortDescription;
	}
	
	public void setShortDescription(String shortDescription) {
		
		assoc_.shortDescription = shortDescription;
	}
	
	public String getIcon() {
		
		return assoc_.icon;
	}
	
	public String getColor() {
		
		return assoc_.color;
	}
	
	public void setColor(String color) {
		
		assoc_.color = color;
	}
	
	public boolean leaf() {
		
		return true;
	}
		
	public String _getDisplayName() {
		
		return assoc_.shortDescription;
	}
	
	public ECFIcon _getDisplayIcon(boolean open) {
		
		return getECFIcon(getIcon(), open);
	}
	
	public void makeLink(Entry entry) {
		
		// The cast throws ClassCastException for any entry that is not an EventType, and assoc_ is
		// set before the superclass records the link.
		assoc_ = (EventType)entry;
		super.makeLink(entry);
	}
		
}
