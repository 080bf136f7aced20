/*
 * Probes one node, chosen by index from owner.nodes, and registers it. It runs a remote agent
 * through owner.fspace_ to get the node's "uname -m" value and its IP address, choosing the agent
 * by owner.typeOfInstallation. It then adds a NodeInfo under owner.sppid to owner.espace_,
 * followed by HardwareService and Environment entries under that node. Every result and message
 * goes through owner's fields (nodepid, nodeip, nodeEIDs, logs_, skipFlag_). The node's EID is
 * stored in nodeEIDs[index] before the two child entries use it as their ParentContext.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.sp.DRemoteIPAddressAgent;
import com.ibm.ecf.agent.sp.DRemoteUNameAgent;
import com.ibm.ecf.agent.sp.FRemoteIPAddressAgent;
import com.ibm.ecf.agent.sp.FRemoteUNameAgent;
import com.ibm.ecf.agent.sp.RemoteIPAddressAgent;
import com.ibm.ecf.agent.sp.RemoteUNameAgent;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.extraNodeInfo;

import java.rmi.RemoteException;

class SdruiNodeProbe extends Thread {
	private final Sdrui owner;
	private final int index;
	SdruiNodeProbe(Sdrui owner, int i) {
		this.owner = owner;
		index = i;
	}
	public void run() {
		try {

			try {
				// Type 1 uses the plain agent, 2 the D agent and 3 the F agent with owner.user_
				// and owner.password_. Any other value leaves nodepid as it was.
				switch(owner.typeOfInstallation) {
					case 1:
						owner.nodepid = (String) owner.fspace_.execute(new RemoteUNameAgent (owner.host_, (String)owner.nodes.elementAt(index)));
						break;
					case 2:
						owner.nodepid = (String) owner.fspace_.execute(new DRemoteUNameAgent (owner.host_, (String)owner.nodes.elementAt(index)));
						break;
					case 3:
						owner.nodepid = (String) owner.fspace_.execute(new FRemoteUNameAgent (owner.host_, (String)owner.nodes.elementAt(index),owner.user_,owner.password_));
						break;
				}
			} catch(AgentException e) {
				owner.logs_=owner.logs_+"Failed * " + owner.nodes.elementAt(index)+" uname -m    on "+owner.host_+":" +e.detail + "\n"+e.getMessage()+"\n";
				// Only this handler blanks nodepid, so the NodeInfo below gets "" for it. The
				// other handlers log the failure and still go on to add the node.
				owner.nodepid = "";
			} catch (RemoteException e) {
				if (e instanceof AgentException) {
					AgentException ei = (AgentException)e.detail;
					if (ei.detail instanceof ExecCommandException) {
						ExecCommandException eie =(ExecCommandException) ei.detail;
						owner.logs_=owner.logs_+(owner.nodes.elementAt(index)+":"+eie.getMessage()!=null?eie.getMessage():"uname -m Failed");
					}
				} else{
					owner.logs_ = owner.logs_+"(Rsh) uname -m  on " + owner.nodes.elementAt(index) + " : "+ (((RemoteException)e).detail.getMessage() == null?"Rsh Problems ":((RemoteException)e).detail.getMessage()) + "\n";
				}
			} catch (Exception e) {
				owner.logs_=owner.logs_+"Failed to Run uname -m for "+ owner.nodes.elementAt(index)+":"+e.getMessage()+"\n";
			}

			// Unlike the uname step, a failure here is not caught locally. It falls to the outer
			// handler, so the node is not added. Any type other than 1 or 2 uses the F agent.
			if(owner.typeOfInstallation==1)
				owner.nodeip = (String) owner.fspace_.execute(new RemoteIPAddressAgent (owner.host_, (String)owner.nodes.elementAt(index)));
			else if(owner.typeOfInstallation==2)
				owner.nodeip = (String) owner.fspace_.execute(new DRemoteIPAddressAgent (owner.host_, (String)owner.nodes.elementAt(index)));
			else
				owner.nodeip = (String) owner.fspace_.execute(new FRemoteIPAddressAgent (owner.host_, (String)owner.nodes.elementAt(index),owner.user_,owner.password_));
			// The returned EID is kept per index because both child entries below need it as their
			// ParentContext.
			owner.nodeEIDs[index] = owner.espace_.add(new Entry[] {
							new NodeInfo((String)owner.nodes.elementAt(index),
							owner.nodeip,
							owner.manufacturer_+"-SPNode",
							owner.mdl_,
							owner.nodeType_,
							owner.serialNo_,
							owner.nodepid,
							"espace:remote://"+owner.hostname+":"+Integer.getInteger("sa.forwarder.port", 1199)+"/ESpaceSrv",
							null,
							null,
							owner.typeOfInstallation==1?InstallationTypeEnum.RSH:owner.typeOfInstallation==2?InstallationTypeEnum.DSH:InstallationTypeEnum.FTP),
							new ParentContext(owner.sppid) });
			owner.espace_.add(new Entry[] { new Instance("HardwareService"),
												   new FactoryContext(owner.STD_FACT),
												   new ParentContext(owner.nodeEIDs[index]),
												   owner.std_fact_impl });
			owner.espace_.add(new Entry[] { new Instance("Environment"),
												   new FactoryContext(owner.ENI),
												   new ParentContext(owner.nodeEIDs[index]),
												   new extraNodeInfo() });
			// Set only when all three adds succeed.
			owner.skipFlag_=true;
			owner.logs_=owner.logs_+"Added Node : "+ owner.nodes.elementAt(index) + "\n";
		} catch(Exception h) {
			h.printStackTrace();
			owner.logs_=owner.logs_+"Failed to Add Node : "+ owner.nodes.elementAt(index)+":"+h.getMessage()+"\n";
		}
		// Cleared whether the node was added or not, so the next probe does not start with this
		// node's value.
		owner.nodepid="";
	}
}
