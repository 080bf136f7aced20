package com.ibm.ecf.komo.lease;

/**
 * An exception that the {@link Lease#renew renew} and
 * {@link Lease#cancel cancel} methods throw when the <code>Lease</code>
 * instance is invalid.
 */
public class UnknownLeaseException extends LeaseException {
	/** Constructor */
    public UnknownLeaseException() {}
	/** Constructor */
    public UnknownLeaseException(String s) { super(s); }
}
