/*
 * Finds and caches the bean that stands for a factory context, then passes display name, icon and
 * wrapping on to that bean. getFactoryBean looks up the entry at getContextID in the space, takes
 * its FactoryBean, and prefers the bean found for that factory's entry factory class, falling back
 * to the FactoryBean itself. The result is cached in impl_, so wrap(boolean) must be called before
 * the first lookup for the flag to reach the FactoryBean.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.jx.JxBeanWrapper;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.EntryListWrapper;

public class FactoryContextBean extends AbstractBean
{
	protected FactoryContext assoc_;
	
	protected AbstractBean impl_;
	
	protected boolean wrap_;
	
	public FactoryContextBean() {

		super();
		makeLink(new FactoryContext());
	}
	
	public ECFIcon _getDisplayIcon(boolean status) {
		
		AbstractBean factory = getFactoryBean();
		
		return factory == null
			? getECFIcon("error", status)
			: factory._getDisplayIcon(status);
	}
	
	public String _getDisplayName() {

		AbstractBean factory = getFactoryBean();
		
		return factory == null
			? "ERROR"
			: factory._getDisplayName();
	}
	
	public EID getContextID() {

		return assoc_.parentID;
	}
	
	public AbstractBean getFactoryBean() {
		
		// When a lookup fails, impl_ stays null, so the next call tries again.
		if (impl_ == null) {

			try {

				EntryListWrapper elw = new EntryListWrapper(
					getESpace(),
					getESpace().lookup(getContextID()));

				FactoryBean fb = elw.getFactoryBean();
				
				if (fb != null) {

					fb.wrap(wrap_);
				}

				// If fb is null or this lookup throws, the exception is dropped and the
				// FactoryBean, possibly null, is used instead.
				try {

					impl_ = elw.lookup(fb.getEntryFactoryClass());
					impl_._setDisplayIcon(fb._getDisplayIcon(false));

				} catch (Exception ex) {
				}				
			
				if (impl_ == null) {
					impl_ = fb;
				}
				
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}
		
		return impl_;
	}
	
	public Entry getFactoryBeanEntry() {
		
		AbstractBean factoryBean = getFactoryBean();
		
		return factoryBean == null ? null : factoryBean.followLink();
	}
	
	public boolean hidden() {
		
		return true;
	}
	
	public void makeLink(Entry assoc) {
		assoc_ = (FactoryContext)assoc;
		super.makeLink(assoc);
	}
		
	public String toString() {
		
		String result = "";
		
		try {

			result = 
				((FactoryBean)getFactoryBean())
					.getEntryFactoryClass().getName();
			
			// Keeps only the simple class name, so a.b.Foo becomes Foo, and any failure above
			// leaves the empty string.
			result = result.substring(result.lastIndexOf('.') + 1);

		} catch (Exception ex) {
		}
		
		return result;
	}

	public JxBeanWrapper wrap() {

		AbstractBean factory = getFactoryBean();
		
		return factory == null
			? super.wrap()
			: factory.wrap();
	}

	public void wrap(boolean wrap) {
		wrap_ = wrap;
	}
}
