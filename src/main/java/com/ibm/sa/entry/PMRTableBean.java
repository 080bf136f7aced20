/*
 * PMRTableBean shows PMRs as a table. It supplies twelve fixed column headers, starts the table
 * with a single Incident template, and fetches rows by running a TableAgent through the espace.
 * That agent uses PMRTableTransformer and the PMR folder.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.agent.TableAgent;
import com.ibm.ecf.entry.AbstractTableBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.Incident;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.jx.JxTableCollection;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.agent.PMRTableTransformer;

import java.util.List;

public class PMRTableBean extends AbstractTableBean
{
  protected PMRTable assoc_;

  public PMRTableBean()
  {
    makeLink(new PMRTable());
  }

  public String getC0()
  {
    return ("Host");
  }

  public String getC1()
  {
    return("Timestamp");
  }

  /**
   * The column header at this index is deliberately an empty string.
   */
  public String getC2()
  {
    return ("");
  }

  public String getC3()
  {
    return ("Status");
  }

  public String getC4()
  {
    return ("PMR#");
  }

  public String getC5()
  {
    return ("Error#");
  }

  public String getC6()
  {
    return ("Description");
  }

  public String getC7()
  {
    return("Resource");
  }

  public String getC8()
  {
    return ("Type");
  }

  public String getC9()
  {
    return ("Class");
  }

  public String getC10()
  {
    return ("Dups");
  }

  public String getC11()
  {
    return ("Last");
  }

  public void init(JxTableCollection jxtable, JxiNode parent)
  {
    init(jxtable, new Entry[] {
                       new Incident()}
               , parent);
  }

  /**
   * The node's id scopes the query, or null when no node is set. The agent's result is cast
   * straight to a List, and any failure is thrown to the caller.
   */
  public List getValues()
    throws Exception
  {
    return ((List)getESpace().execute(new TableAgent(new Incident(),
                                              new PMRTableTransformer(),
                                              node_ ==null? null: (EID)node_.getID(),
                                              new Entry[] {
                                              new Folder(PMRBean.folderName)})));
  }

  /**
   * Must run before _getDisplayName, which reads the table's name.
   */
  public void makeLink(Entry E)
  {
    assoc_ = (PMRTable)E;
    super.makeLink(E);
  }

  public String _getDisplayName()
  {
    return getFieldValue(assoc_.name);
  }
  
  public ECFIcon _getDisplayIcon(boolean selected)
  {
    return (getECFIcon("pmr", selected));
  }
}
