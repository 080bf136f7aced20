/*
 * ParityEnum has three parity constants numbered 0 to 2; the private constructor stops other code
 * from creating more.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

public class ParityEnum extends AbstractEnumeration
{
    public final static ParityEnum NONE = new ParityEnum(0);
    public final static ParityEnum EVEN = new ParityEnum(1);
    public final static ParityEnum ODD = new ParityEnum(2);

    private ParityEnum(int i)
    {
        super(i);
    }
}
