/*
 * An entry that carries a pop level, which is 1 unless the constructor is given another value.
 */
package com.ibm.sa.upgrade.imp;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class EndTag extends AbstractEntry
{

public EndTag ()
    {
        this(1);
    }


public EndTag(int pop)
    {
        super ();
        popLevel = pop;
    }

public int getPopLevel()
    {
        return popLevel;
    }
    private int popLevel;

}
