package com.ibm.ecf.komo.lease;

/**
 * An exception that the <code>renew</code> method throws when the
 * grantor refuses to renew a lease.
 */
public class LeaseDeniedException extends LeaseException {
	/** constructor */
    public LeaseDeniedException() {}
	/** constructor */
    public LeaseDeniedException(String s) { super(s); }
}
