/*
 * ESpaceException subtype declared by ESpaceServer operations on EIDs, with optional message.
 */
package com.ibm.ecf.espace;

public class UnknownIDException extends ESpaceException {

    public UnknownIDException() {
	super();
    }

    public UnknownIDException(String s) {
	super(s);
    }
}
