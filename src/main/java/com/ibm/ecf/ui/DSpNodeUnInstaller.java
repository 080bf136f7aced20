/*
 * Removes the service agent from one node by executing a single uninstall agent in the entry space
 * that names the forwarding host and the node. Each failure is shown through runner_ prefixed by
 * the node's host name; only an ExecCommandException inside an AgentException also yields an
 * InternalErr, stored under eid_ when eid_ is set.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.DRemoteUninstallSAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.SpInstallerThreadRunner;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;

import java.rmi.RemoteException;

public class DSpNodeUnInstaller extends SpAbstractInstaller {

    String forwarder_;

    public DSpNodeUnInstaller(ESpace espace, EID eid, String fwdHost,
            String nodeToUninstall, SpInstallerThreadRunner runner) {
        // The node to uninstall is the base-class host, so it becomes the runner name and the
        // prefix of every error message, while the forwarder goes to forwarder_.
        super(espace, eid, nodeToUninstall);
        forwarder_ = fwdHost;
        runner_ = runner;
    }

    public void run() {

        InternalErr ie = null;
        try {
            text_ = "UnInstallSAgent From (Dsh) " + host_;

            Object out = espace_.execute(new DRemoteUninstallSAgent(
                    forwarder_, host_));
            System.out.println(out);

        } catch (RemoteException e) {
            if (e.detail instanceof AgentException) {

                AgentException agentException;
                agentException = (AgentException) (e.detail);
                if (agentException.detail instanceof ExecCommandException) {

                    ExecCommandException ece = (ExecCommandException) agentException.detail;
                    ie = new InternalErr("exec", "failed", -1, ece.getMessage());

                    runner_
                            .error(host_ + "\n\n"
                                    + ece.getMessage());

                } else {
                    runner_.error(host_ + "\n\n" + agentException.getMessage());
                }

            } else {
                runner_.error(host_ + "\n\n" + e.getMessage());
            }
        } catch (Exception e) {
            runner_.error(host_ + "\n\n" + e.getMessage());
        }

        // The error entry gets a lease from ESpaceUtils; a failure to add it is ignored.
        if (ie != null)
            if (eid_ != null) {
                // registers the error on the parent node entry
                try {

                    espace_.add(new Entry[] { ie, new ParentContext(eid_) },
                            ESpaceUtils.getLease(espace_));

                } catch (Exception e) {
                }
            }

    }
}
