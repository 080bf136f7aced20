package com.ibm.ecf.css.odshost;

import com.ibm.ecf.komo.lookup.entry.Name;

/**
 * <p> A ODSHost entry represents an ODS daemon instance running
 * on some host.</p>
 */
public class ODSHost 
    extends Name 
{    
    public Boolean output;
    public ODSHost() {
    }
    
    public ODSHost(String _text, boolean _output) { 
        super(_text);
        output = new Boolean(_output);
    }
}
