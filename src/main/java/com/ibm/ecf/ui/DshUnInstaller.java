package com.ibm.ecf.ui;

import com.ibm.ecf.agent.DshUninstallSAgent;
import com.ibm.ecf.agent.GenerateTicketAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.sa.entry.SAPlatformEnum;

import java.rmi.RemoteException;

public class DshUnInstaller extends AbstractInstaller {

	String gateway_;
	SAPlatformEnum platform_;
	
	/**
	 * @param espace
	 * @param eid
	 * @param host
	 * @param gateway
	 */
	public DshUnInstaller(ESpace espace, EID eid, String host, String gateway) {
		super(espace, eid, host);
		gateway_ = gateway;
	}
	
	/**
	 * DshUninstaller constructor that creates a new DshUninstaller to Uninstall on given host.
	 * 
	 * @param espace ESpace
	 * @param eid to write InternalErr if failed
	 * @param gw gateway
	 */	
	public DshUnInstaller(ESpace espace, EID eid, String host, String gw, SAPlatformEnum platf) {
		super(espace, eid, host);
		gateway_ = gw;
		platform_ = platf;
	}

	/**
	 * Method to do Dsh uninstallation and writes appropriate results to host .
	 */
	public void run() {
		InternalErr err = null;
		try {
			try {
				espace_.execute(new GenerateTicketAgent());
			} catch (Exception e) {
				// ticket generation failure is ignored
			}
			text_ = "UnInstallSAgent-Dsh";
			System.out.println(espace_.execute(new DshUninstallSAgent(host_, gateway_, platform_)));
			runner_.cancel();
		}
		catch(RemoteException e) {
			if (e.detail instanceof AgentException) {
				AgentException ae = (AgentException)e.detail;
				if( ae.detail instanceof ExecCommandException) {
					ExecCommandException ee = (ExecCommandException)ae.detail;
					err = new InternalErr("exec","failed", -1,ee.getMessage());
					runner_.error(ee.getMessage());
				} else {
					err = new InternalErr("exec","failed", -1,ae.getMessage());
					runner_.error(ae.getMessage());
				}
			} else { 
				runner_.error(e.getMessage());
			}
		}
		catch(Exception e) {
			runner_.error(e.getMessage());
		}
		if(err != null && eid_ != null) {
			try {
				espace_.add(new Entry[] {err, new ParentContext(eid_)}, ESpaceUtils.getLease(espace_));
			} catch (Exception e1) {
				// failure to record the error is ignored
			}
		}
	}
}
