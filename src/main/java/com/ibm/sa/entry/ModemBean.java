/*
 * Exposes a linked Modem entry through getters and setters that read and write its fields
 * directly. The bean is shown by its description with a phone icon and is marked as a leaf, so it
 * has no children.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.komo.entry.Entry;

public class ModemBean extends AbstractBean {
	protected Modem assoc_;
	
	public ModemBean() {
		makeLink(new Modem());
	}
	
	public String  getDescription(){
		return  assoc_.description;  
	}

	public void setDescription(String description){
		assoc_.description = description;
	}
	
	public String  getResetString(){
		return  assoc_.resetString;
	}

	public void setResetString(String resetString){
		assoc_.resetString = resetString;
	}
	
	public String  getInitString(){
		return  assoc_.initString;
	}
	
	public void setInitString(String initString){
		assoc_.initString = initString;
	}
	
	public Boolean getTested(){
		return  assoc_.tested;
	}

	public void setTested(Boolean tested){
		 assoc_.tested = tested;
	}
	/**
	 * The entry is cast before delegating, so a non-Modem entry fails with ClassCastException and
	 * every accessor works on the entry just linked.
	 */
	public void makeLink(Entry entry) {
		assoc_ = (Modem) entry;
		super.makeLink(entry); 
	}
		
	public String _getDisplayName() {
		return  getDescription();
	}
		  
	/*
	 * Uses the "phone" icon.
	 */
	public ECFIcon _getDisplayIcon(boolean expanded) {
		return getECFIcon("phone", expanded);
	}
	
	public boolean leaf() {
		return true;
	}
}
