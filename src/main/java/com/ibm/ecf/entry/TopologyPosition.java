/*
 * Entry holding x and y as boxed Integers.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Encapsulates a position
 */

public class TopologyPosition extends AbstractEntry {
    public Integer x;
    public Integer y;

    /**
     * Defaults to the origin, 0 and 0, rather than leaving either coordinate null.
     */
    public TopologyPosition(){
        this(0, 0);
    }
    
    public TopologyPosition(int x, int y){
        this.x = new Integer(x);
        this.y = new Integer(y);
    }
}
