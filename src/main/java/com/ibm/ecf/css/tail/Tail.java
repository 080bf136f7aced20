package com.ibm.ecf.css.tail;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * <p>A Tail entry is used to send a file's text to an output port line by line.</p>
 *
 */
public class Tail
    extends AbstractEntry {

    public String fileName;
        
    public Tail() {
    }
    
    /** 
     * Creates a new <code>Tail</code> instance.
     *
     * @param _fileName a <code>String</code> value
     */
    public Tail(String _fileName) {
        fileName = _fileName;
    }

}
