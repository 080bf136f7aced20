/*
 * RMI skeleton for RemoteEventListenerTieImpl's one remote method, notify. dispatch checks the
 * call's hash, unmarshals the RemoteEvent argument, invokes notify on the target and opens a
 * result stream with no return value.
 */
package com.ibm.ecf.espace;

import com.ibm.ecf.komo.event.RemoteEvent;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteEventListenerTieImpl_Skel implements Skeleton
{
	/**
	 * There is a single operation, so 0 is the only valid method number.
	 */
	private static final Operation[] operations = {new Operation("void notify(com.ibm.ecf.komo.event.RemoteEvent)")};
	private static final long interfaceHash = -7379391141040769162L;

	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception
	{
		// A negative opnum means the caller named the method by its method hash, which must equal
		// the fixed hash of notify. Otherwise the caller used an operation number, and the
		// interface hash must match instead.
		if (opnum < 0) {
			if (hash != 5635756069510985699L) {
				throw new UnmarshalException("invalid method hash");
			}
			opnum = 0;
		} else {
			if (hash != interfaceHash) {
				throw new SkeletonMismatchException("interface hash mismatch");
			}
		}

		RemoteEventListenerTieImpl server = (RemoteEventListenerTieImpl)obj;
		switch (opnum) {
			case 0:
			{
				RemoteEvent event;
				try {
					java.io.ObjectInput in = call.getInputStream();
					event = (RemoteEvent)in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					// The input stream is released whether or not unmarshalling succeeded, and
					// before notify runs.
					call.releaseInputStream();
				}
				server.notify(event);
				try {
					// true marks a normal return; a void method writes no value.
					call.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			default:
				throw new UnmarshalException("invalid method number");
		}
	}

	public Operation[] getOperations() 
	{
		// Returns a clone, so callers cannot alter the shared static array.
		return (Operation[]) operations.clone();
	}

}
