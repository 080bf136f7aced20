/*
 * Name subtype for templates; both constructors simply pass through to Name.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.lookup.entry.Name;

public class Template extends Name {
    
    public Template(){
        super();
    }
    
    public Template(String templateName){
        super(templateName);
    }
}
