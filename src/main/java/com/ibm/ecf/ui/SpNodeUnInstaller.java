/*
 * Runs an uninstall agent through the e-space for one node by way of a forwarder. Any failure is
 * reported to runner_ as text that starts with the node name and a blank line. Only when the
 * remote command itself failed is an InternalErr also stored under the parent EID.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.RemoteUninstallSAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.SpInstallerThreadRunner;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;

import java.rmi.RemoteException;

/**
 * Uninstalls the SP agent from a node through a forwarder.
 */

public class SpNodeUnInstaller extends SpAbstractInstaller {

    String forwarder_;

    public SpNodeUnInstaller(ESpace espace, EID eid, String fwdHost, String nodeToUninstall, SpInstallerThreadRunner runner) {
        // The node being uninstalled goes to the superclass as host_, so here host_ is the target,
        // not the node issuing the agent.
        super(espace, eid, nodeToUninstall);
        forwarder_ = fwdHost;
        this.runner_ = runner;
    }

    /**
     * Run SPAgent uninstall remotely on a node.
     */
    public void run() {
        InternalErr err = null;
        try {
            text_ = new StringBuffer("UnInstallSAgent From ").append(host_).toString();
            // Argument order is forwarder first, then the target node.
            RemoteUninstallSAgent agent = new RemoteUninstallSAgent(forwarder_, host_);
            System.out.println(espace_.execute(agent));

        } catch (RemoteException r) {
            if (r.detail instanceof AgentException) {
                AgentException a = (AgentException) r.detail;
                // Only an ExecCommandException detail sets err; every other failure is reported to
                // runner_ and nothing more.
                if (a.detail instanceof ExecCommandException) {
                    ExecCommandException c = (ExecCommandException) a.detail;
                    err = new InternalErr("exec", "failed", -1, c.getMessage());

                    runner_.error(new StringBuffer(host_).append("\n\n").append(c.getMessage()).toString());
                } else {
                    runner_.error(new StringBuffer(host_).append("\n\n").append(r.getMessage()).toString());
                }
            } else {
                runner_.error(new StringBuffer(host_).append("\n\n").append(r.getMessage()).toString());
            }
        } catch (Exception e) {

            runner_.error(new StringBuffer(host_).append("\n\n").append(e.getMessage()).toString());

        }

        try {
            if (err != null && eid_ != null) {
                // Added without a lease argument, unlike the entries written by the installer
                // classes.
                espace_.add(new Entry[] { err, new ParentContext(eid_)});
            }
        } catch (Exception e) {

        }
    }
}
