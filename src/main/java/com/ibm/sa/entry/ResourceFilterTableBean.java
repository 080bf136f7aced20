/*
 * Backs a table view of resource filters. getC0 to getC2 name the columns after
 * ResourceFilterBean's properties, and init seeds a blank ResourceFilter. getValues asks the
 * linked space to run a TableAgent that produces the rows.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.agent.TableAgent;
import com.ibm.ecf.entry.AbstractTableBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.jx.JxTableCollection;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.agent.ResourceFilterTableTransformer;

import java.util.List;

public class ResourceFilterTableBean extends AbstractTableBean {

  protected ResourceFilterTable assoc_;

  public ResourceFilterTableBean() {
    makeLink(new ResourceFilterTable()); 
  }

  public String getC0() {
    return "Source";
  }

  public String getC1() {
    return "ResourceFrom";
  }

  public String getC2() {
    return "ResourceTo";
  }

  public void init(JxTableCollection parent, JxiNode node) {
    // Passes a single blank ResourceFilter as the entry array to the three-argument init.
    init(parent, new Entry[]{new ResourceFilter()}, node);
  }

  public List getValues() 
    throws Exception {
    TableAgent agent = new TableAgent(new ResourceFilter(),
				      new ResourceFilterTableTransformer());
    // Exceptions from execute propagate to the caller; a result that is not a List fails the cast
    // with ClassCastException.
    return (List)getESpace().execute(agent);
  }

  public void makeLink(Entry arg) {
    assoc_ = (ResourceFilterTable)arg;
    super.makeLink(arg);
  }

  public String _getDisplayName() {
    return getFieldValue(assoc_.name);
  }

  public ECFIcon _getDisplayIcon(boolean arg) {
    return getECFIcon("resfilter", arg);
  }
}
