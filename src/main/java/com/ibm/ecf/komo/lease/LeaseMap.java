package com.ibm.ecf.komo.lease;

import java.rmi.RemoteException;
import java.util.Map;

public interface LeaseMap extends Map {

	/**
	 * Determines whether the given key can be contained in this lease map.
	 */
	boolean canContainKey(Object key);

	/** Attempts to renew each of the leases in the lease map */
	void renewAll() throws LeaseMapException, RemoteException;

	/** Cancel all leases within the lease map */
	void cancelAll() throws LeaseMapException, RemoteException;

}
