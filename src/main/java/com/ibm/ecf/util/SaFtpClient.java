/*
 * Gives commons-net's FTPClient methods that report failure by throwing IOException with the
 * server's reply text instead of returning false. openServer comes first (the one-argument
 * constructor calls it), then login, cd and binary; get and put each start one transfer and return
 * a stream whose close finishes it by reading the server's final reply through
 * completePendingCommand.
 */
package com.ibm.ecf.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

// the old sun.net.ftp.FtpClient calls on commons-net's FTPClient: failures throw IOException
public class SaFtpClient extends FTPClient implements Serializable  {
    public SaFtpClient() {
	super();
    }
    public SaFtpClient(String hostName) 
	throws IOException, UnknownHostException, NoRouteToHostException {
	super();
	openServer(hostName);
    }

    public void openServer(String hostName) throws IOException {
	// With no port given, connects to the standard FTP control port.
	openServer(hostName, Integer.valueOf(FTP.DEFAULT_PORT));
    }
    public void openServer(String hostName, Integer port) throws IOException {
	connect(hostName, port.intValue());
	// A non-positive greeting disconnects before throwing, so a failed openServer leaves no open
	// control connection.
	if (!FTPReply.isPositiveCompletion(getReplyCode())) {
	    String reply = getReplyString();
	    disconnect();
	    throw new IOException("FTP server " + hostName + " refused connection: " + reply);
	}
	// Passive mode has the client open each data connection to the server; set once here, it holds
	// for every later transfer.
	enterLocalPassiveMode();
    }
    public void closeServer() throws IOException {
	if (isConnected())
	    disconnect();
    }
    public boolean login(String user, String password) throws IOException {
	if (!super.login(user, password))
	    throw new IOException("FTP login failed for " + user + ": " + getReplyString());
	return true;
    }
    public void cd(String remoteDirectory) throws IOException {
	if (!changeWorkingDirectory(remoteDirectory))
	    throw new IOException("FTP cd " + remoteDirectory + " failed: " + getReplyString());
    }
    public void binary() throws IOException {
	if (!setFileType(FTP.BINARY_FILE_TYPE))
	    throw new IOException("FTP binary failed: " + getReplyString());
    }

    public InputStream get(String filename) throws IOException {
	InputStream in = retrieveFileStream(filename);
	if (in == null)
	    throw new IOException("FTP get " + filename + " failed: " + getReplyString());
	return new java.io.FilterInputStream(in) {
	    // The closed flag turns repeated close calls into no-ops, so the transfer's final reply is
	    // read only once per stream.
	    private boolean closed = false;
	    public void close() throws IOException {
		if (closed)
		    return;
		closed = true;
		super.close();
		if (!completePendingCommand())
		    throw new IOException("FTP get failed: " + getReplyString());
	    }
	};
    }
    public OutputStream put(String filename) throws IOException {
	OutputStream os = storeFileStream(filename);
	if (os == null)
	    throw new IOException("FTP put " + filename + " failed: " + getReplyString());
	return new FilterOutputStream(os) {
	    private boolean closed = false;
	    // FilterOutputStream's default array write sends one byte at a time; this override passes
	    // the whole slice straight to the data stream.
	    public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	    }
	    public void close() throws IOException {
		if (closed)
		    return;
		closed = true;
		super.close();
		// the transfer ends when the data connection closes: read the server's verdict
		if (!completePendingCommand())
		    throw new IOException("FTP put failed: " + getReplyString());
	    }
	};
    }

}
