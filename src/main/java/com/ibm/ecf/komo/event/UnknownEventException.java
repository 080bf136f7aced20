package com.ibm.ecf.komo.event;

/**
 * A <code>UnknownEventException</code> is thrown when clients attempt
 * to register for notifications of an event generator doesn't know about.
 *
 * @see EventGenerator#register EventGenerator.register
 */
public class UnknownEventException extends Exception {
    /** Default constructor */
    public UnknownEventException() {
    }

    /** Constructor that takes a String */
    public UnknownEventException(String description) {
        super(description);
    }
}
