package com.ibm.ecf.komo.lease;

/**
 * A super class for lease denied and unknown lease exceptions.
 */
public class LeaseException extends Exception {
	/** constructor */
    public LeaseException() {}
	/** constructor */
    public LeaseException(String s) { super(s); }
}
