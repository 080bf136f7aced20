/*
 * Turns SAX parse problems into a message, printed to standard output when verbose, and uses the
 * strictness level to decide whether to stop parsing by throwing. Fatal errors always throw,
 * errors throw unless strictness is low, and warnings throw only at high strictness.
 */
package com.ibm.sa.upgrade.imp;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlErrorHandler implements ErrorHandler {

    private boolean verbose;
    
    /**
     * Compared by equality. Any value other than the constants makes errors throw but lets
     * warnings pass.
     */
    private int strictness;

    public static final int STRICTNESS_LOW = 0;
    public static final int STRICTNESS_MEDIUM = 1;
    public static final int STRICTNESS_HIGH = 2;

    /**
     * Quiet and at the strictest level, so warnings also stop parsing.
     */
    public XmlErrorHandler() {
        this.verbose = false;
        this.strictness = STRICTNESS_HIGH;
    }

    public XmlErrorHandler(boolean verbose, int strictness) {
        this.verbose = verbose;
        this.strictness = strictness;
    }

    /**
     * Builds the type, then line and column, then the system id and message when present.
     */
    private String createErrorMessage(String type, SAXParseException ex) {
        StringBuffer msg = new StringBuffer("");
        if (type != null) msg.append(type);
        msg.append("  Line: " + ex.getLineNumber());
        msg.append("  Column: " + ex.getColumnNumber());
        if (ex.getSystemId() != null) msg.append("  Name: " + ex.getSystemId());
        if (ex.getMessage() != null) msg.append("  " + ex.getMessage());
        return msg.toString();
    }

    public void error(SAXParseException ex) throws SAXException {
        String errorMsg = createErrorMessage(" Parsing Error ", ex);
        log(errorMsg);
        if (strictness != STRICTNESS_LOW) throw new SAXException(errorMsg);
    }

    public void fatalError(SAXParseException ex) throws SAXException {
        String errorMsg = createErrorMessage(" Parsing Fatal Error ", ex);
        log(errorMsg);
        throw new SAXException(errorMsg);
    }

    private void log(String message) {
        if (verbose) System.out.println(message);
    }

    public void warning(SAXParseException ex) throws SAXException {
        String errorMsg = createErrorMessage(" Parsing Warning ", ex);
        log(errorMsg);
        if (strictness == STRICTNESS_HIGH) throw new SAXException(errorMsg);
    }
}
