/*
 * Splits an address of the form [protocol:[subprotocol:]][//hostname[:port]][/filename] with a
 * character-by-character state machine run in the constructor. Each state inspects one character
 * and records a part, moves to another state, or throws MalformedURLException; after the loop a
 * few end states still hold a pending host or port. The parts can be read or replaced through the
 * accessors, and toString joins them back.
 */
package com.ibm.ecf.util;

import java.net.MalformedURLException;

public class URLParser {

    protected String proto_ = "";
    protected String subproto_ = "";
    protected String host_ = "";
    protected  int port_ = -1;
    protected String file_ = "";

    public URLParser(String urlAddress) throws MalformedURLException {
        final int START = 0;
        final int PROTOCOL = 1;
        final int START2 = 2;
        final int SUBPROTOCOL = 3;
        final int SLASH1 = 4; // slash between protocol and host
        final int SLASH2 = 5; // double slash before hostname
        final int SLASH3 = 7; // port number after the hostname
        final int HOST = 6;
        final int FILE = 8;
        int state = START;
        int i = 0;
        int start = 0;

        while (i < urlAddress.length()) {
            char c = urlAddress.charAt(i);
            switch (state) {

            // An address may begin directly with //host or /file, with no protocol.
            case START:
                if (c == '/') {
                    state = SLASH2;
                }
                else if (Character.isLetterOrDigit(c)) {
                    state = PROTOCOL;
                }
                else {
                    throw new MalformedURLException("Malformed protocol at character "+i);
                }
                break;
            case PROTOCOL:
                if (c == ':') {
                    setProtocol(urlAddress.substring(0, i));
                    state = START2;
                    start = i + 1;
                }
                else if (! Character.isLetterOrDigit(c)) {
                    throw new MalformedURLException("Malformed protocol at character "+i);
                }
                break;
            case START2:
                if (c == '/') {
                    state = SLASH2;
                }
                else if (Character.isLetterOrDigit(c)) {
                    state = SUBPROTOCOL;
                }
                else {
                    throw new MalformedURLException("Malformed subprotocol at character "+i);
                }
                break;
            case SUBPROTOCOL:
                if (c == ':') {
                    setSubprotocol(urlAddress.substring(start, i));
                    state = SLASH1;
                }
                else if( !Character.isLetterOrDigit(c)) {
                    throw new MalformedURLException("Malformed subprotocol at character "+i);
                }
                break;
            case SLASH1:
                if (c == '/') {
                    state = SLASH2;
                }
                else {
                    throw new MalformedURLException("Missing // after protocol at character "+i);
                }
                break;
            // A second slash starts the host; any other character starts the file at that
            // character's position.
            case SLASH2:
                if (c == '/') {
                    state = HOST;
                    start = i + 1;
                }
                else {
                    state = FILE;
                    start = i;
                }
                break;
            case HOST:
                if (c == '/') {
                    host_ = urlAddress.substring(start, i);
                    state = FILE;
                    start = i + 1;
                }
                else if (c == ':') {
                    host_ = urlAddress.substring(start, i);
                    state = SLASH3;
                    start = i + 1;
                }
                break;
            case SLASH3:
                if (c == '/') {
                    // An empty port such as //h:/x, or digits beyond int range, makes
                    // Integer.parseInt throw NumberFormatException rather than
                    // MalformedURLException.
                    port_ = Integer.parseInt(urlAddress.substring(start, i));
                    state = FILE;
                    start = i + 1;
                }
                else if (! Character.isDigit(c)) {
                    throw new MalformedURLException("Malformed port number at character "+i);
                }
                break;
            case FILE:
                // The file is the whole remainder, taken in one step, so later slashes and colons
                // stay in it.
                file_ = urlAddress.substring(start);
                return;
            }
            i++;
        }
        // Ending in HOST keeps the rest as the host; ending in SLASH3 with digits keeps them as
        // the port; an empty string stays in START with all defaults.
        if (state == HOST) {
            host_ = urlAddress.substring(start);
        }
        else if ((state == SLASH3) && (start < urlAddress.length())) {
            port_ = Integer.parseInt(urlAddress.substring(start));
            return;
        }
        // Ending mid-protocol, mid-subprotocol, or right after a port colon as in //h: is
        // incomplete; every other end state is accepted.
        if ((state != PROTOCOL) && (state != SUBPROTOCOL) && (state != SLASH3)) {
            return;
        }
        throw new MalformedURLException( "Incomplete URL ("+state+"): format is [protocol:[subprotocol:]][//hostname[:port]][/filename]" );
    }
    public String getFile() {
        return file_;
    }
    public String getHost() {
        return host_;
    }
    public int getPort() {
        return port_;
    }
    public String getProtocol() {
        return proto_;
    }
    public String getSubprotocol() {
        return subproto_;
    }
    public void setFile(String f) {
        file_ = f;
    }
    public void setHost(String h) {
        host_ = h;
    }
    public void setPort(int p) {
        port_ = p;
    }
    /**
     * Stored lowercase, so JDBC: reads back as jdbc.
     */
    public void setProtocol(String pr) {
        proto_ = pr.toLowerCase();
    }
    public void setSubprotocol(String ps) {
        subproto_ = ps.toLowerCase();
    }
	/**
	 * Always writes "/" before the file, even when file_ is empty, and the port only when a host
	 * is present.
	 */
	public String toString()
    {
    	StringBuffer sb = new StringBuffer();
        if ( (proto_ != null) && (proto_.length() > 0) )
        {
        	sb.append(proto_);
            sb.append(":");
            if ( (subproto_ != null) && (subproto_.length() > 0) )
            {
            	sb.append(subproto_);
                sb.append(":");
            }
        }
        if ( (host_ != null) && (host_.length() > 0) )
        {
        	sb.append("//");
			sb.append(host_);
            if (port_ != -1 )
            {
            	sb.append(":");
                sb.append(port_);
            }
        }
		sb.append("/");
    	sb.append(file_ );
		return sb.toString();
    }
}
