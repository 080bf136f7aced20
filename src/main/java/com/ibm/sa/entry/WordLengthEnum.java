/*
 * Enumeration with two values, W7 holding 0 and W8 holding 1; the private constructor allows no
 * other instances.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

public class WordLengthEnum extends AbstractEnumeration
{
    private WordLengthEnum(int value)
    {
        super(value);
    }
 
    public static final WordLengthEnum W7 = new WordLengthEnum(0);
    public static final WordLengthEnum W8 = new WordLengthEnum(1);
}
