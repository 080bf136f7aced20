/*
 * Presents InternalErr records as a six-column table. Its headers come from getC0 to getC5, and
 * its rows come from a TableAgent run in the space.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.agent.InternalErrTableTransformer;
import com.ibm.ecf.agent.TableAgent;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.jx.JxTableCollection;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;

import java.util.List;

public class InternalErrTableBean extends AbstractTableBean {

	protected InternalErrTable assoc_;
	
	public InternalErrTableBean() {

		super();
		makeLink(new InternalErrTable());
	}
	
	public String getName() {
		
		return assoc_.name;
	}
	
	public String getC0() {
		
		return "Host";
	}
	
	public String getC1() {
		
		return "Timestamp";
	}
	
	public String getC2() {
		
		return "Class";	
	}

	public String getC3() {
		
		return "Resource";		
	}
	
	public String getC4() {

		return "Error#";
	}

	public String getC5() {

		return "Description";
	}

	public void init(JxTableCollection values, JxiNode node) {
		
		// Uses one empty InternalErr as the lookup template.
		init(values, new Entry[] { new InternalErr() }, node);
	}
	
	public Entry[] getLookup() {
		
		return assoc_.lookup;
	}
	
	/**
	 * Runs a TableAgent that matches InternalErr entries and turns them into rows with
	 * InternalErrTableTransformer. It passes the current node's EID, or null when no node is set.
	 * The result is cast to List, so any other result type throws ClassCastException.
	 */
	public List getValues() throws Exception {

		return (List)getESpace()
			.execute(
				new TableAgent(
					new InternalErr(),
					new InternalErrTableTransformer(),
					node_ == null ? null : (EID)node_.getID()));
	}
	
	public void makeLink(Entry entry) {
		
		assoc_ = (InternalErrTable)entry;
		super.makeLink(entry);
	}
		
	public String _getDisplayName() {
		
		return getFieldValue(getName());
	}
	
	public ECFIcon _getDisplayIcon(boolean open) {
		return getECFIcon("failed_pmr", open);
	}
}
