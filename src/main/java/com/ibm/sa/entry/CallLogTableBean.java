/*
 * Presents the call log as a table. getC0 through getC8 supply the column headings. The rows come
 * from running a TableAgent over CallLog entries with CallLogTableTransformer. makeLink keeps a
 * typed CallLogTable reference in assoc_ and then hands the entry to the base class.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.agent.TableAgent;
import com.ibm.ecf.entry.AbstractTableBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.jx.JxTableCollection;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.agent.CallLogTableTransformer;

import java.util.List;

public class CallLogTableBean extends AbstractTableBean {
   protected CallLogTable assoc_;

   /**
    * Links a blank CallLogTable straight away, so assoc_ is set before _getDisplayName reads its
    * name.
    */
   public CallLogTableBean() {
      makeLink(new CallLogTable());
   }

   public ECFIcon _getDisplayIcon(boolean expanded) {
      return getECFIcon("call_log", expanded);
   }

   public String _getDisplayName() {
      return getFieldValue(assoc_.name);
   }

   public String getC0() { return "Start"; }
   public String getC1() { return "Description"; }
   public String getC2() { return "Try"; }
   public String getC3() { return "Baud"; }
   public String getC4() { return "Snd"; }
   public String getC5() { return "Rcv"; }
   public String getC6() { return "Status"; }
   public String getC7() { return "Type"; }
   public String getC8() { return "End "; } 

   /**
    * The agent's result is cast to List, and any failure during execution passes to the caller as
    * an Exception.
    */
   public List getValues() throws Exception {
      return (List)getESpace().execute(new TableAgent(new CallLog(), new CallLogTableTransformer()));
   }

   public void init(JxTableCollection jx, JxiNode jxi) {
      // A single blank CallLog serves as the entry template for the table.
      init(jx, new Entry[] { new CallLog() }, jxi);
   } 

   public void makeLink(Entry assoc) {
      assoc_ = (CallLogTable)assoc;
      super.makeLink(assoc);
   }
}
