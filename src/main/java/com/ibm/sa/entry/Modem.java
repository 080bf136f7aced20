/*
 * Reference entry describing a modem by a description, reset and init strings, and a tested flag.
 * The full constructor also passes the description to the superclass.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.ReferenceEntry;

public class Modem extends ReferenceEntry {
                                                                                
        public String description, resetString, initString;
        public Boolean    tested;

                                                                                
        /**
         * Leaves every field null. ModemBean links such a blank instance when it is constructed.
         */
        public Modem(){}
                                                                                
        public Modem(String description, String resetString, String initString, Boolean tested){
        	super(description);        	
        	this.description = description ;
          this.resetString = resetString;          
          this.initString = initString;
          this.tested = tested;
        }
                                                                        
}
