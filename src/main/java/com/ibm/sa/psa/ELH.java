package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Entry for the Error Log Handler, which monitors the error stream and creates
 * PMRs based on rules for the frequency and type of system errors.
 */
public class ELH extends AbstractEntry {
}
