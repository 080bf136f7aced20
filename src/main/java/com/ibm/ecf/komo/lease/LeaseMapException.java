/*
 * An exception that carries a message and a caller-supplied map in a public field.
 */
package com.ibm.ecf.komo.lease;

import java.util.Map;

public class LeaseMapException extends LeaseException {
    public Map exceptionMap;

    public LeaseMapException (String msg, Map exceptionMap) {
        super(msg);
        this.exceptionMap = exceptionMap;
    }
}
