package com.ibm.ecf.komo.lease;

import java.rmi.RemoteException;

/**
 * <code>Lease</code> is the interface for objects that represent
 * a lease on a resource.
 */

public interface Lease {
    /**
     * Special duration value used to request or grant
     * a lease that doesn't expire.
     */
    public final static long FOREVER = Long.MAX_VALUE;

    /**
     * Special duration value used to request
     * a lease with any duration the grantor chooses
     */
    public final static long ANY     = -1;

    public final static int DURATION = 1;
    public final static int ABSOLUTE = 2;

    /**
     * Return the expiration time for this lease
     *
     * @return the expiration time
     */
    long getExpiration();

    /**
     * Cancel the lease.
     *
     * @throws UnknownLeaseException if the lease is invalid
     * @throws RemoteException if there is a communication error
     * attempting to access the lease in its remote context
     */
    void cancel() throws UnknownLeaseException, RemoteException;

    /**
     * Attempt to renew the lease for the specified duration.
     *
     * @param duration the desired lease duration, or
     *                 <code>Lease.FOREVER</code>
     * @throws UnknownLeaseException if the lease is invalid
     * @throws LeaseDeniedException if the lease couldn't be renewed for the
     * specified duration
     * @throws RemoteException if there is a communication error
     * attempting to access the lease in its remote context
     */
    void renew(long duration) throws LeaseDeniedException, UnknownLeaseException, RemoteException;


		/**
		 * Test a lease object to see if it can batch with another lease
		 */
		boolean canBatch(Lease otherLease);

		/**
		 * Creates a map for batching lease operations
		 */
		LeaseMap createLeaseMap(long duration);

		/**
		 * Set the serial format of the object
		 */
		void setSerialFormat(int format);

		/**
		 * Get the serial format of the object
		 */
		int getSerialFormat();

		
}
