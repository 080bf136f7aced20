package com.ibm.ecf.util;

/**
 * Exception that carries an optional nested cause in {@code detail}.
 */
public class ECFException extends Exception {

    public Throwable detail;

    public ECFException() {
    }

    public ECFException(String s) {
        super(s);
    }

    public ECFException(String s, Throwable t) {
        super(s);
        this.detail = t;
    }
}
