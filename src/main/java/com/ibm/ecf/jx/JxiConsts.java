/*
 * Shared fonts and two integer codes, declared as interface constants so that any implementing
 * class can use them without qualification. Each Font is built once, when the interface is first
 * initialized, and is then shared by every user.
 */
package com.ibm.ecf.jx;

import java.awt.Font;

/**
 *  View related constants and defaults.
 */
public interface JxiConsts
  {
    /**
     * The DF_ fonts use the logical Monospaced family at 12 points, so every character is the same
     * width. DF_SMALL has the same family, style and size as DF_PLAIN.
     */
    public static final Font             DF_PLAIN         = new Font("Monospaced",
                                                                   Font.PLAIN,
                                                                   12);
    public static final Font             DF_BOLD          = new Font("Monospaced",
                                                                   Font.BOLD,
                                                                   12);

    public static final Font             DF_ITALIC        = new Font("Monospaced",
                                                                   Font.ITALIC,
                                                                   12);

    public static final Font             DF_SMALL         = new Font("Monospaced",
                                                                   Font.PLAIN,
                                                                   12);
    /**
     * The RF_ fonts use the logical Dialog family, which Java maps to a platform font, at 12
     * points, in plain, bold and italic.
     */
    public static final Font             RF_PLAIN         = new Font("Dialog",
                                                                   Font.PLAIN,
                                                                   12);

    public static final Font             RF_BOLD          = new Font("Dialog",
                                                                   Font.BOLD,
                                                                   12);

    public static final Font             RF_ITALIC        = new Font("Dialog",
                                                                   Font.ITALIC,
                                                                   12);

    /**
     * At 18 point italic, this is the largest font here.
     */
    public static final Font             RF_MSG           = new Font("Dialog",
                                                                   Font.ITALIC,
                                                                   18);

    /**
     * CHILD and FORM are a two-value code, 0 and 1. Keep the values distinct if more codes are
     * added.
     */
    public static final int CHILD = 0;
    
    public static final int FORM = 1;
  }
