package com.ibm.ecf.entry;

import com.ibm.ecf.agent.LicenseTableTransformer;
import com.ibm.ecf.agent.TableAgent;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.jx.JxTableCollection;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Comment;

import java.util.List;

/**
 * Name:  LicenseTableBean
 * Description:  This class is the Table Model for the license Table Entry 
 * chartlet and corresponds to the Komodo entry licenseTable
 */

public class LicenseTableBean extends AbstractTableBean {

  protected LicenseTable assoc_;

  /**
   * Constructor
   */  
  public LicenseTableBean() {
    makeLink(new LicenseTable());
  }

  /**
   * Return the name of the table name.
   * @return name of the table
   */
  public String getName() {
    return assoc_.name;
  }

  /**
   * Return the name for the first column of the table.
   * @return name of the column
   */
  public String getC0() {
    return "HeartBeat";
  }

  /**
   * Return the name for the second column of the table.
   * @return name of the column
   */
  public String getC1() {
    return "LockStatus";
  }

  /**
   * Return the name for the third column of the table.
   * @return name of the column
   */
  public String getC2() {
    return "Status";
  }
  /**
   * Return the name for the fourth column of the table.
   * @return name of the column
   */
  public String getC3() {
    return "Expiry";
  }

  /**
   * Return the name for the fifth column of the table.
   * @return name of the column
   */
  public String getC4() {
    return "Node";
  }

  /**
   * Return the name for the sixth column of the table.
   * @return name of the column
   */
  public String getC5() {
    return "Vendor";
  }

  /**
   * Return the name for the seventh column of the table.
   * @return name of the column
   */
  public String getC6() {
    return "Module";
  }

  /**
   * Return the name for the eighth column of the table.
   * @return name of the column
   */
  public String getC7() {
    return "Comment";
  }
  
  /**
   * This is the initialization routine for this object.
   * @param jxtc JxTableCollection in which this is contained.
   * @param node parent node
   */
   public void init(JxTableCollection jxtc, JxiNode node) {
   	init(jxtc, new Entry[] { new Comment("Health Check Marker")}, node);
  }  
  
  /**
   * This method returns the lookup Entry array
   * @return Entry
   */
  public Entry[] getLookup() {
    return assoc_.lookup;
  }
  
  /**
   * This method collects all license values and returns values
   * @return List
   */
  public List getValues() throws Exception {
    return (List) this.getESpace().execute(
        new TableAgent(new License(), 
            	new LicenseTableTransformer(), 
              (node_ == null ? null : (EID)node_.getID())));
  }

  /**
   * Register the required bean for events from this instance.
   * @param e Entry for which this instance is a bean.
   */
  public void makeLink(Entry e) {
    assoc_ = (LicenseTable)e;
    super.makeLink(e);
  }
  
  /**
   * Return the displayed name
   * @return displayed name
   */
  public String _getDisplayName() {
    return getFieldValue( getName());
  }
  
  /**
   * Return the displayed icon
   * @return displayed icon
   */
  public ECFIcon _getDisplayIcon(boolean leaf) {
    return getECFIcon("l_pending", leaf);
  }
}
