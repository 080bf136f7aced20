package com.ibm.ecf.css.textdump;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * <p>A Text Dump entity holds the last text received by its bean</p>
 *
 */
public class TextDump 
    extends AbstractEntry {

    public String text;
        
    /** 
     * Creates a new <code>TextDump</code> instance.
     */
    public TextDump() {
        text = "";
    }

}
