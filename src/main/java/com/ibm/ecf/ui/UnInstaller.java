/*
 * Runs an uninstall agent for a node through a gateway, using the shared e-space and a platform
 * that defaults to AIX. When the agent completes, runner_ is cancelled. On failure the message
 * goes to runner_. Agent failures also produce an InternalErr stored under eid_ with the e-space
 * lease.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.UninstallSAAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

/**
 * Uninstalls agents on other nodes given a e-space.
 * Uninstall occurs on the remote node.
 */
public class UnInstaller extends AbstractInstaller {
	String gateway_;
	
	/**
	 * Default kept by the four-argument constructor; the five-argument one replaces it.
	 */
	SAPlatformEnum platform_ = SAPlatformEnum.AIX;
	
	public UnInstaller(ESpace espace, EID eid, String node, String gateway) {
		super(espace, eid, node);
		gateway_ = gateway;
	}
	
	public UnInstaller(ESpace espace, EID eid, String node, String gateway, SAPlatformEnum platform) {
		super(espace, eid, node);
		gateway_ = gateway;
		platform_ = platform;
	}
	
	public void run () {
		InternalErr err = null;
		try {			
			text_ = "UnInstallSAAgent";
			UninstallSAAgent agent = new UninstallSAAgent (host_, gateway_, platform_);
			System.out.println(espace_.execute(agent));

			// Reached only when execute returns normally, so the runner is cancelled only after a
			// completed uninstall.
			runner_.cancel ();
		} catch (RemoteException r ) {
			// Both AgentException branches set err; a RemoteException with any other detail is
			// only reported.
			if (r.detail instanceof AgentException) {
				AgentException a = (AgentException) r.detail;
				if (a.detail instanceof ExecCommandException) {
					ExecCommandException c = (ExecCommandException) a.detail;
					err = new InternalErr("exec", "failed", -1, c.getMessage());

					runner_.error(c.getMessage());
				} else {
					err = new InternalErr("exec", "failed", -1, a.getMessage());

					runner_.error(a.getMessage());
				}
		} else {
			runner_.error(r.getMessage());
		}
		} catch (Exception e) {
			runner_.error(e.getMessage());
		}
		
		// Requires both a built err and a parent EID; failures while adding end the run without
		// further reporting.
		if (err != null && eid_ != null) {
			try {
				espace_.add (new Entry[] { err, new ParentContext (eid_) }, ESpaceUtils.getLease(espace_));
			} catch (Exception e) {
			
			}
		}
	}
}
