package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.Entry;

/**
 * Base class for commands that collect the VPD of a machine
 */
public abstract class VPDCommandTypes {
    public abstract Object execute(Entry probe);
}
