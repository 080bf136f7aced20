/*
 * Uploads one local file by FTP inside the constructor: connect, log in, change to /tmp/svcagent,
 * switch to binary, then copy the file through the remote stream in chunks of up to 20000 bytes,
 * printing a dot per chunk. An IOException during the copy becomes an AgentException, and the
 * finally block closes the file, both stream layers and the connection.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.espace.AgentException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import java.io.OutputStream;

public class SaFtp extends AbstractBean {

    private String host_;
    private String user_;
    private String password_;
    private SaFtpClient ftp_;

    private String src_;
    private String dest_;


    public SaFtp(String hostname,String user,String password,String src, String destFile)
	throws IOException, UnknownHostException, NoRouteToHostException, AgentException  {

	host_ = hostname;
	user_ = user;
	password_ = password;
	src_ = src;
	dest_ = destFile;

	ftp_ = new SaFtpClient(host_);
	ftp_.login(user_, password_);
	ftp_.cd("/tmp/svcagent");
	ftp_.binary();


//write
        OutputStream remoteOut = ftp_.put(dest_);
	DataOutputStream d = new DataOutputStream(remoteOut);

	// open original filename
	File f = new File(src_);
	long fileSize = f.length();

	FileInputStream fIn = new FileInputStream(f);
	int readIn = 0;
	int byteLength = 1024;
	int totalFetchSoFar = 0;
	int size = 20000;

	byte data[] = new byte[size];
	try {
	
		while (totalFetchSoFar < fileSize) {
			// Asks for the smaller of the bytes left and the buffer size, so a 45000-byte file is
			// read as 20000, 20000 and 5000.
			int fetchLength = ((int)fileSize - totalFetchSoFar) < size ?
					  ((int)fileSize - totalFetchSoFar) : size;
			fetchLength = fIn.read(data, 0, fetchLength);
			if (fetchLength < 0) break;
			d.write(data, 0, fetchLength);
        		d.flush();
			totalFetchSoFar += fetchLength;
			System.out.print(".");
		}


	} 
	catch (IOException e) {
		try { fIn.close(); d.close(); } catch (IOException e2) { }
		throw new AgentException(" \n \n Ftp Process to "+host_+" Failed.\n It may be due to Insufficient Space on the FileSystem \n\n "+e.toString());
	}
	finally {
 	fIn.close();
  	d.close();
	// d.close already closed remoteOut, and its closed flag makes this call a no-op, so the
	// transfer's final reply is read once.
	remoteOut.close();
	ftp_.closeServer();
	}
    }
}
