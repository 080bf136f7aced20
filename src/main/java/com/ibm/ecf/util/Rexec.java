/*
 * Runs one command on a remote host over the rexec protocol and keeps its text output. The
 * constructor does all the work: it opens a socket to port 512, sends user, password and command,
 * gathers every reply line into result_, and closes the socket in a finally block even when exec
 * throws. A nonzero status raises RexecException; a zero status whose output contains any listed
 * marker string raises ExecCommandException. getOutput can only be called after a constructor that
 * returned normally.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.entry.AbstractBean;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.Socket;
import java.net.UnknownHostException;

public class Rexec  extends AbstractBean implements Serializable {
    private String host_;
    private String user_;
    private String password_;
    static int port_ = 512;
    
    private String command_;
    /**
     * Transient, so serializing the bean skips the live connection; these are only meaningful
     * while the constructor runs.
     */
    transient DataOutputStream output_;
    transient BufferedReader input_;
    transient BufferedReader error_;
    transient Socket socket_;
    String result_ = "";
    
    public Rexec(String h,String u,String p,String cmd) throws UnknownHostException,IOException,RexecException, ExecCommandException {
	host_ = h;
	user_ = u;
	password_ = p;
	command_ = cmd;
	try {
	    openServer();
	    exec();
	} finally {
	    closeServer();
	}
	
	
    }
    private void closeServer() throws IOException {
	if (socket_ != null) {
	    socket_.close();
	}
    }		
    private void exec() throws IOException,RexecException, ExecCommandException {
	if (!isOpen ()) {
	    throw new ExecCommandException("Check If Rexec Can be Run on the Client");
	}
	// The first field is an empty zero-terminated string, telling the server no separate
	// error-output port is opened.
	byte y[]= new byte[1];
	y[0] = 0;
	output_.write(y);
	byte x[] = new byte[user_.length()+1];
	// This getBytes form copies only the low eight bits of each char; the extra last slot stays 0
	// and ends the field.
	user_.getBytes(0,user_.length(),x,0);
	x[user_.length()] = 0;
	output_.write(x); 
	byte w[] = new byte[password_.length()+1];
	password_.getBytes(0,password_.length(),w,0);
	w[password_.length()] = 0;
	output_.write(w); 
	byte r[] = new byte[command_.length()+1];
	command_.getBytes(0,command_.length(),r,0);
	r[command_.length()] = 0;
	output_.write(r);
	int code;
	// The server first sends one status character, 0 on success; anything else means the following
	// text is an error message.
	code = input_.read();
	String result_1 = null;
	result_1 = input_.readLine();
	if (result_1 != null) {
	    result_ = result_ +result_1;
	    String tmp1 = null;
	    while ((tmp1 =  input_.readLine()) != null) {
		result_ = result_+"\n"+tmp1;		
	    }
	}
	if (code != 0){
	    throw new RexecException ("\n"+host_+"\n"+result_);
	}else if (result_.indexOf("FAILED")>= 0 ||
		  result_.indexOf("CANCELLED")>= 0 ||
		  result_.indexOf("0707-")>= 0 ||
		  result_.indexOf("0503-")>= 0 ||
		  result_.indexOf("0403-")>= 0 ||
		  result_.indexOf("0653-358")>= 0 ||
		  result_.indexOf("installp: cannot execute")>= 0 ||
		  result_.indexOf("not enough space")>= 0 ||
		  result_.indexOf("No space left on device")>= 0 ||
		  result_.indexOf("error:")>= 0 ||
		  result_.indexOf("ksh: /usr/lpp/ssp/bin/SDRGetObjects:")>= 0 
		  ){
	    throw new ExecCommandException("\n"+host_+"\n\n\n"+result_);
	}
    }
    public String getOutput() {
	return result_;
    }
    private boolean isOpen() {
	return socket_ != null;
    }
    private void openServer() throws IOException, UnknownHostException {
	socket_ = new Socket(host_,port_);
	input_ = new BufferedReader(new InputStreamReader(socket_.getInputStream()));
	output_ = new DataOutputStream(socket_.getOutputStream());
    }
}
