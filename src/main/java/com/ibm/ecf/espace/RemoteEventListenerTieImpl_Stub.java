/*
 * Client-side RMI stub that forwards notify(RemoteEvent) calls to a remote RemoteEventListener
 * through the inherited RemoteRef. The static initializer checks whether RemoteRef offers
 * invoke(Remote, Method, Object[], long) and, if it does, reflects the listener's notify method
 * for that call. If either lookup fails, the stub uses the older call protocol instead: newCall,
 * marshal the argument, invoke, done. Either way, runtime, remote and UnknownEventException
 * failures pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.ibm.ecf.espace;

import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteEventListenerTieImpl_Stub
    extends RemoteStub
    implements RemoteEventListener, Remote
{
    /**
     * Operation table used only by the fallback path, where newCall selects entry 0.
     */
    private static final Operation[] operations = {
	new Operation("void notify(com.ibm.ecf.komo.event.RemoteEvent)")
    };
    
    private static final long interfaceHash = -7379391141040769162L;
    private static final long serialVersionUID = 2;
    
    /**
     * Set once in the static initializer and read on every notify to choose which call protocol to
     * use.
     */
    private static boolean useNewInvoke;
    private static Method notifyMethod;
        
    /**
     * Class objects are cached here and filled on first use by the ternaries in the static
     * initializer.
     */
    static Class remoteRefClass;
    static Class remoteClass;

    static Class methodClass;
    static Class objectArrayClass;

    static Class remoteEventListenerClass;
    static Class remoteEventClass;

    static {
	try {
	    Class c = (remoteRefClass != null) ? remoteRefClass :
		(remoteRefClass = classForName("java.rmi.server.RemoteRef"));
	    Class[] p = new Class[] {
		((remoteClass != null) ? remoteClass :
		 (remoteClass = classForName("java.rmi.Remote"))),
		((methodClass != null) ? methodClass :
		 (methodClass = classForName("java.lang.reflect.Method"))),
		((objectArrayClass != null) ? objectArrayClass :
		 (objectArrayClass = classForName("[Ljava.lang.Object;"))),
		Long.TYPE
            };
	    // Throws NoSuchMethodException when RemoteRef lacks the four-argument invoke, which sends
	    // control to the catch block with useNewInvoke false.
	    c.getMethod("invoke", p);
	    useNewInvoke = true;

	    c = ((remoteEventListenerClass != null) ? remoteEventListenerClass :
		 (remoteEventListenerClass = classForName("com.ibm.ecf.komo.event.RemoteEventListener")));
	    p = new Class[] {
		((remoteEventClass != null) ? remoteEventClass :
		 (remoteEventClass = classForName("com.ibm.ecf.komo.event.RemoteEvent")))
		};
	    
	    notifyMethod = c.getMethod("notify", p);
	} catch (NoSuchMethodException e) {
	    // This is also reached if notify cannot be reflected after invoke was found, so the
	    // fallback is used whenever notifyMethod is missing.
	    useNewInvoke = false;
	}
    }

    public RemoteEventListenerTieImpl_Stub() {
    }

    public RemoteEventListenerTieImpl_Stub(RemoteRef ref) {
	super(ref);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class makes static
     * initialization fail rather than returning null.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    public void notify(RemoteEvent p1)
	throws UnknownEventException,
	      RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object args[] = new Object[1];
		args[0] = p1;
		// The long argument is the method hash passed as the operation number in place of the
		// interface hash used below.
		ref.invoke(this, notifyMethod, args,
			   5635756069510985699L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(p1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (UnknownEventException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
