package com.ibm.ecf.ui;

import com.ibm.ecf.agent.DshInstallSAgent;
import com.ibm.ecf.agent.GenerateTicketAgent;
import com.ibm.ecf.agent.PcpSAgent;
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
 * Class that implements installation of Distributed Shell (Dsh) on SA nodes.
 */
public class DshInstaller extends AbstractInstaller {
	private String gateway_;
	private SAPlatformEnum platform_ = SAPlatformEnum.AIX;
	
	/**
	 * DshInstaller constructor that creates a new DshInstaller to install on given host(s).
	 * 
	 * @param espace ESpace
	 * @param eid to write InternalErr if failed
	 */
	public DshInstaller(ESpace espace, EID eid, String host) {
		super(espace, eid, host);
	}
	
	/**
	 * DshInstaller constructor that creates a new DshInstaller to install on given host(s).
	 * 
	 * @param espace ESpace
	 * @param eid to write InternalErr if failed
	 */
	public DshInstaller(ESpace espace, EID eid, String host, String gw) {
		super(espace, eid, host);
		gateway_ = gw;
	}
	
	/**
	 * DshInstaller constructor that creates a new DshInstaller to install on given host(s).
	 * 
	 * @param espace ESpace
	 * @param eid to write InternalErr if failed
	 */
	public DshInstaller(ESpace espace, EID eid, String host, String gw, SAPlatformEnum platf) {
		super(espace, eid, host);
		gateway_ = gw;
		platform_ = platf;
	}
	
	/**
	 * Method to do Dsh installation and writes appropriate results to host(s).
	 */
	public void run() {
		InternalErr err = null;
		try {
			try {
				espace_.execute(new GenerateTicketAgent());
			} catch (Exception e) {
				// ticket generation failure is ignored
			}
			text_ = "CopyServiceAgent";
			System.out.println(espace_.execute(new PcpSAgent(gateway_, host_,platform_)));
			text_ = "InstallServiceAgent";
			System.out.println(espace_.execute(new DshInstallSAgent(host_, gateway_,platform_)));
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
					runner_.error(e.getMessage());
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
