package com.ibm.ecf.css.textdump;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSEvent;

/**
 * <p>This is a very simple bean that prints the text received by an entity to STDOUT.</p>
 *
 */
public class TextDumpBean
    extends AbstractODSBean 
    implements EntryBean {

    public final static String TEXT_IN = "TEXT_IN";
    protected transient TextDump assoc_;
        
    public TextDumpBean() {
        makeLink(new TextDump());
    }

    public void makeLink(final Entry _ntry) {
        assoc_=(TextDump)_ntry;
        super.makeLink(_ntry);
    }
    
    public void notify(ODSEvent _event) { 
        System.out.print("TextDump: Port=" + _event.getPort() + " TS=" + _event.getTimeStamp() + " Text=");
        /* If the notification's entry is non-null then print the text it contains */
        Entry entry = _event.getEntry();
        if (entry!=null) {
            if (entry instanceof Comment) { 
                String text = ((Comment)entry).comment;
                System.out.println(text);
                String oldValue = assoc_.text;
                assoc_.text = text;
                firePropertyChange("text", oldValue, text);
            } 
            else {
                System.out.println(" ** UNEXPECTED ENTRY **");
            }
        } 
    }
}
