package com.ibm.ecf.komo.compat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The <code>MarshalledObject</code> class contains a byte stream with 
 * the serialized contents of a Java object, written with a
 * <code>MarshalOutputStream</code> and read back with a
 * <code>MarshalInputStream</code>.
 * <p>
 * The object graph is flattened, or "marshalled," into a stream of bytes
 * when the <code>MarshalledObject</code> is created; later changes to the
 * original object are not reflected in the object returned by
 * <code>get</code>.
 */
public final class MarshalledObject implements Serializable {

    /** <code>byte</code> array containing marshalled object contents*/
    private byte bytes[] = null;

    /** hash code for marshalled object */
    private int hash;

    /** serial version of this class */
    private static final long serialVersionUID = 8988374069173025854L;

    /**
     * Creates a <code>MarshalledObject</code> that contains the serialized
     * representation of a specified object (<code>obj</code>).  
     * All subgraphs reachable from <code>obj</code> via non-transient
     * fields are serialized. 
     *
     * @param obj the object to be serialized into this <code>MarshalledObject</code>
     * @exception IOException if the object cannot be serialized
     *
     */
    public MarshalledObject(Object obj) 
	throws IOException 
    {

	// construct stream to Marshall object into.
	ByteArrayOutputStream bout = new ByteArrayOutputStream();
	ObjectOutputStream   oout = new ObjectOutputStream(bout);

	// write object to stream
	oout.writeObject(obj);
	oout.flush();

	// store array from stream to use for get method
	bytes = bout.toByteArray();

	// store un-marshalled objects hash
	hash = (obj != null) ? obj.hashCode() : 0;

    }

    /**
     * Returns a new copy of the object read back from the stored bytes.
     */
    public Object get() 
	throws IOException, ClassNotFoundException 
    {
	// construct stream to Reconstruct object from.
	ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
	ObjectInputStream   oin = new ObjectInputStream(bin);

	// read object from stream
	return oin.readObject();
    }

    /**
     * Return the hash code of the object this instance was created from.
     */
    public int hashCode(){
	return hash;
    }

    /**
     * Compares another object to an instance of this MarshalledObject.
     */
    public boolean equals(Object obj){

	// If object is null it is not equal to this object.
	if (obj == null) return false;

	// If this object is not an instance of a Marshalled object it clearly
	// can't be equal.
	if (!(obj instanceof MarshalledObject)) return false;

	// Cast the subject object and see if it's byte array contents are equal.
	MarshalledObject otherObject  = (MarshalledObject) obj;

	// deep compare the byte array contents
	if (bytes.length != otherObject.bytes.length) return false;
	for (int ii=0;ii<bytes.length;ii++){
	    if (bytes[ii] != otherObject.bytes[ii]) return false;
	}
	return true;
    }

}
