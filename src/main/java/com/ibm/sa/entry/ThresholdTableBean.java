/*
 * Backs a seven-column threshold table view. The getC0 to getC6 getters supply the header labels,
 * and init registers a Threshold template with the table collection. getValues runs a TableAgent
 * in the entry space to fetch the rows. The bean is linked to a ThresholdTable entry, whose name
 * field supplies the display name.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.agent.TableAgent;
import com.ibm.ecf.entry.AbstractTableBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.JxTableCollection;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.agent.ThresholdTableTransformer;

import java.util.List;

public class ThresholdTableBean extends AbstractTableBean
{

    public ThresholdTableBean()
    {
        // makeLink is the override below, so assoc_ is set to this ThresholdTable before the
        // constructor returns.
        makeLink(new ThresholdTable());
    }

    public String getC0()
    {
        return "Error#";
    }

    public String getC1()
    {
        return "Source";
    }

    public String getC2()
    {
        return "Action";
    }

    public String getC3()
    {
        return "Count";
    }

    public String getC4()
    {
        return "Days";
    }

    public String getC5()
    {
        return "Hours";
    }

    public String getC6()
    {
        return "Minutes";
    }

    public void init(JxTableCollection tc, JxiNode jxinode)
    {
        init(tc, new Entry[] {
            new Threshold()
        }, jxinode);
    }

    public List getValues()
        throws Exception
    {
        ESpace es = getESpace();
        // The Threshold template selects the entries, and ThresholdTableTransformer shapes them
        // into rows; the space's result is cast to List unchecked.
        TableAgent aa = new TableAgent(new Threshold(), new ThresholdTableTransformer());
        return (List)es.execute(aa);
    }

    public void makeLink(Entry e)
    {
        // The cast throws ClassCastException for any entry that is not a ThresholdTable, before
        // the superclass link is made.
        assoc_ = (ThresholdTable)e;
        super.makeLink(e);
    }

    public String _getDisplayName()
    {
        return getFieldValue(assoc_.name);
    }

    public ECFIcon _getDisplayIcon(boolean expanded)
    {
        return getECFIcon("threshold", expanded);
    }

    protected ThresholdTable assoc_;
}
