/*
 * Thresholds incoming Err events against rules looked up by error label and turns them into PMR
 * events on ERR_OUT. A rule list is used unless it holds resource filters and none match the
 * error. Its rules are tried from the highest count down, and each rule's occurrences are tallied
 * as Marker entries under this bean's context. When markers plus the current event reach a rule's
 * count, the markers are removed and a PMR is sent; otherwise a marker is added for the rule's
 * duration.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.UnknownIDException;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.sa.entry.ELHErrorID;
import com.ibm.sa.entry.ELHResource;
import com.ibm.sa.entry.ELHRule;
import com.ibm.sa.entry.ELHRuleBean;
import com.ibm.sa.entry.Err;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public
class ELHBean extends AbstractODSBean implements EntryBean, Comparator {
  public static final String IN_PORT = "ERR_IN";
  public static final String OUT_PORT = "ERR_OUT";

  protected transient ELH assoc_;

  public ELHBean() {
    makeLink(new ELH());
  }

  public void makeLink(Entry e) {
    assoc_ = (ELH) e;
    super.makeLink(e);
  }

  private static String shellQuote(String s) {
    // Wraps the text in single quotes for a shell and turns each embedded quote into '\'' so it
    // stays literal; "it's" becomes 'it'\''s'. A null argument becomes the text "null".
    return "'" + String.valueOf(s).replace("'", "'\\''") + "'";
  }

  public int compare(Object o1, Object o2) {
    ELHRule elhr1 = (ELHRule) o1;
    ELHRule elhr2 = (ELHRule) o2;
    // Sorts rules by descending count: counts 3 and 1 give 1-3=-2, so the rule with count 3 comes
    // first.
    return elhr2.count.intValue() - elhr1.count.intValue();
  }

  public void notify(ODSEvent evt) {
    try {
      Err err = (Err) evt.getEntry();

      // Each returned EntryList holds the rules and resource filters stored under this error
      // label.
      List lists = context_.getESpace().lookup(new Entry[] { new ELHErrorID(err.label) },
        new Entry[] { new ELHRule(), new ELHResource() }, -1);
      Iterator listsiter = lists.iterator();
      while (listsiter.hasNext()) {
        // state stays 0 when the list has no resource filter, becomes 2 on the first match, and is
        // 1 when filters exist but none match; only 1 skips the list.
        int state=0;
        EntryList list = (EntryList) listsiter.next();
        Iterator iter = list.iterator();
        while(iter.hasNext()) {
          Entry e = (Entry) iter.next();
          if (e instanceof ELHResource) {
            ELHResource elrptr = (ELHResource) e;
            System.out.println("------------ELHResource Filter: "+elrptr+" "+err);
            if (err.resource.startsWith(elrptr.resourceType)) {
              System.out.println("MATCH-AUS1");
              // If Matches, we want to process them
              state = 2;
              break;
            } else if (elrptr.resourceType.equals(err.resourceType)) {
              System.out.println("MATCH-AUS2");
              // OR if the resource type of the error matches the rule, we also want to process them
              state = 2;
              break;
            } else {
              System.out.println("NOMATCH-AUS3");
              // In the final case, if there is no match, we are NOT a match
              state = 1;
            }
          }
        }

        System.out.println("STATE: "+state);

        if (state != 1) {

          int count;
          ArrayList rules = new ArrayList();
          iter = list.iterator();
          while(iter.hasNext()) {
            Entry e = (Entry) iter.next();
            if (e instanceof ELHRule)
              rules.add(e);
          }
          Collections.sort(rules, this);
          // After each rule, count holds that rule's markers plus one; a later rule needing fewer
          // ends the loop. For example, a rule of 5 with 2 markers gives 3, so a following rule of
          // 2 is not tried.
          count = 0;
          iter = rules.iterator();
          while(iter.hasNext()) {
            ELHRuleBean elhrb = new ELHRuleBean((ELHRule)iter.next());

            // Rules are sorted by descending count; stop once a rule needs fewer than already seen
            if (elhrb.getCount() < count)
              break;

            List l = context_.getESpace().lookup(new Entry[] {
              new Marker(err.id+"::"+elhrb.toString()),
              new ParentContext(context_.getEID())
            }, ESpace.EMPTY_TEMPLATE, -1);
            count = l.size();
            count += 1;	// One for this evt

            // Firing removes every marker for this error and rule so the tally restarts; a marker
            // already gone is ignored.
            if (elhrb.getCount() <= count) {
              Iterator iter2 = l.iterator();
              while(iter2.hasNext()) try {
                ((EntryList)iter2.next()).remove();
              } catch (UnknownIDException uide) {}

              // Create a PMR and send it out
              String first_errpt = "";
              // The label is shell-quoted before being passed to the command; a failure leaves the
              // text empty.
              try { first_errpt = CaptureBean.captureOutputPipe(
                "/usr/svcagent/bin/first.errpt "+shellQuote(err.label)); }
              catch (Exception e) {}
              String txt = "";
              if (!elhrb.getCommand().equals("")) {
                try {
                  txt = CaptureBean.captureOutputPipe(elhrb.getCommand());
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
              }

              // Status is PENDING when the rule generates PMRs, else HELD; the details join the
              // rule message, the first-report output and the command output.
              context_.notify(new ODSEvent(this, OUT_PORT,
                new PMR(err.timestamp, err.resource, err.desc,
                (elhrb.getGeneratesPMR())?PMRStatusEnum.PENDING:PMRStatusEnum.HELD,
                err.id, err.label, null, elhrb.getMessage()+"\n"+first_errpt+"\n"+txt, "", err.timestamp, new Integer(0), err.errClass)));
            } else {
              // Below the threshold, this event is recorded as one more marker lasting the rule's
              // duration.
              context_.getESpace().add(new Entry[] {
                new Marker(err.id+"::"+elhrb.toString()),
                new ParentContext(context_.getEID())
              }, elhrb.duration());
            }
          }
        }
      }
    } catch (RemoteException re) {
      System.err.println("ELH: " + re);
    } catch (ClassCastException cce) {
      // Raised when the event's entry is not an Err.
      System.err.println("ELH: Non PMR event!");
      cce.printStackTrace();
    }
  }
}
