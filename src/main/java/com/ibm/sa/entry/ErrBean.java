package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;

/**
 * The bean of an Err entry (EntryBeans.createBean looks it up by name).
 */
public class ErrBean extends AbstractBean {
}
