package com.ibm.ecf.entry;

import com.ibm.ecf.jx.JxBeanWrapper;
import com.ibm.ecf.komo.entry.Entry;

/**
* A <CODE>Bean</CODE> that provides a <CODE>JavaBean</CODE>
*  interface to the {@link Factory Factory} entry.
* <BR>When wrapping is enabled, the <CODE>wrap()</CODE> method wraps the
*  bean factory class of the {@link Factory Factory}.
*/
public class FactoryBean extends AbstractBean {

	protected Factory assoc_;
	
	private Class 		impl_;
	
	private	boolean		wrap_;
	
	public FactoryBean() {

		super();
		makeLink(new Factory());
	}
		
	public ECFIcon _getDisplayIcon(boolean status) {

		return getECFIcon(getIcon(), status);
	}
	
	public String _getDisplayName() {

		return getName();
	}

	public Class getBeanFactoryClass() {

		return assoc_.beanFactory;
	}
	
	public Class getEntryFactoryClass() {

		return assoc_.entryFactory;
	}
	
	public String getIcon() {
		
		return assoc_.icon;
	}
	
	public String getName() {

		return assoc_.name;
	}
	
	public void makeLink(Entry entry) {
		
		assoc_ = (Factory)entry;
		super.makeLink(entry);
	}

	public void setBeanFactoryClass(Class value) {

		wrap(value);
		assoc_.beanFactory = value;
	}
	
	public void setEntryFactoryClass(Class value) {

		assoc_.entryFactory = value;
	}
	
	public void setName(String name) {

		assoc_.name = name;
	}

	public JxBeanWrapper wrap() {
		
		if (wrap_ && impl_ != assoc_.beanFactory) {

			wrap(assoc_.beanFactory);
			impl_ = assoc_.beanFactory;
		}
		
		return super.wrap();
	}

	public void wrap(boolean wrap) {
		wrap_ = wrap;
	}
}
