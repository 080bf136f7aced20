package com.ibm.ecf.util;

import java.io.IOException;
import java.io.Serializable;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import sun.net.TelnetInputStream;
import sun.net.TelnetOutputStream;
import sun.net.ftp.FtpClient;

// a hack to access data from sun.net.ftp.FtpClient
public class SaFtpClient extends FtpClient implements Serializable  {
    public SaFtpClient() {
	super();
    }
    public SaFtpClient(String hostName) 
	throws IOException, UnknownHostException, NoRouteToHostException {
	super(hostName);
    }

    public void openServer(String hostName) throws IOException {
	super.openServer(hostName);
    }
    public void openServer(String hostName, Integer port) throws IOException {
	super.openServer(hostName, port.intValue());
    }
    public void login(String user, String password) throws IOException {
	super.login(user, password);
    }

    public TelnetInputStream get(String filename) throws IOException {
	return super.get(filename);
    }
    public TelnetOutputStream put(String filename) throws IOException {
	return super.put(filename);
    }

}
