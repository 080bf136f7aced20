/*
 * Thread that runs one node install and reports back to the owning Sdrui. Success or an
 * ExecCommandException sets skipFlag_. Any failure appends the exception's message to logs_, or,
 * when the message is null, a default line naming the node.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.util.ExecCommandException;

class SdruiNodeInstaller extends Thread {
	private final Sdrui owner;
	private final SpAbstractInstaller installer;
	private final String nodeName;

	SdruiNodeInstaller(Sdrui owner, SpAbstractInstaller installer, String nodeName) {
	  this.owner = owner;
	  this.installer = installer;
	  this.nodeName = nodeName;
	}

	public void run() {
		try {
			installer.run();
			  owner.skipFlag_=true;
		} catch(Exception e) {
			if (e instanceof ExecCommandException) {
				owner.logs_=owner.logs_+(e.getMessage()!=null?("" + e.getMessage() + ""):("Errors Found while Installing on  "+nodeName+"\n"));
					System.out.println("Error in (From the Run Method in Inst1 )Installing....");
				  owner.skipFlag_=true;
			} else {
				owner.logs_=owner.logs_+(e.getMessage()!=null?"" + e.getMessage() + "":("Errors while Installing on  "+nodeName+"\n"));
				e.printStackTrace();
			}
		}

	}
}
