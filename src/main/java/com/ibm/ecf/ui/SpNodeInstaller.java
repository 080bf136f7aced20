/*
 * Copies an agent to a destination node and then installs it there, running both steps as agents
 * executed through the shared e-space on behalf of host_. run performs the copy first, so the
 * install agent is created only if the copy's execute returns normally. Failures are reported
 * through runner_. Command and agent failures are also stored as an InternalErr entry under the
 * EID given at construction. host_, espace_, eid_, text_ and runner_ are inherited from
 * SpAbstractInstaller.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.sp.RemoteCopySAgent;
import com.ibm.ecf.agent.sp.RemoteInstallSAgent;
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
 * Copies the SP agent to a remote node and then installs it there.
 */

public class SpNodeInstaller extends SpAbstractInstaller {

    /**
     * Node that receives both the copy and the install; passed to both remote agents.
     */
    String destHost_;

    /**
     * Passed only to the install agent; the first constructor also hands it to the superclass as
     * the host.
     */
    String forwarder_;

    /**
     * The forwarder doubles as the host given to the superclass, so both agents run from the
     * forwarder. runner_ is not set here, so the error paths rely on whatever the superclass
     * holds.
     */
    public SpNodeInstaller(ESpace espace, EID eid, String forwarder, String nodeToInstall) {
        super(espace, eid, forwarder); // forwarder node EID to log error to
        this.destHost_ = nodeToInstall; // node we are installing on
        this.forwarder_ = forwarder; // forwarder node
    }

    /**
     * Same as the forwarder form, except that the host given to the superclass is a separate
     * gateway node.
     */
    public SpNodeInstaller(ESpace espace, EID eid, String gwNode, String nodeToInstall, String forwarder) {
        super(espace, eid, gwNode); // gw node EID to log error to
        this.destHost_ = nodeToInstall; // node we are installing on
        this.forwarder_ = forwarder; // forwarder node
    }

    /**
     * Of the three constructors, only this one sets runner_, which every failure path in run
     * calls.
     */
    public SpNodeInstaller(ESpace espace, EID eid, String gwNode, String nodeToInstall, String forwarder, SpInstallerThreadRunner runner) {
        super(espace, eid, gwNode); // gw node EID to log error to
        this.destHost_ = nodeToInstall; // node we are installing on
        this.forwarder_ = forwarder; // forwarder node
        this.runner_ = runner;
    }

    /**
     * Run SPAgent install remotely on a node.
     */
    public void run() {
        InternalErr err = null;
        try {
            //start remote copysagent
            text_ = "CopySAgent-Remote";
            System.out.println(text_);

            // Copy runs from host_ to destHost_; if execute throws, the install step below is
            // skipped.
            RemoteCopySAgent copyAgent = new RemoteCopySAgent(host_, destHost_);

            System.out.println(espace_.execute(copyAgent));

            //start remote installsagent
            text_ = "InstallSAgent-SPNode";
            System.out.println(text_);
            RemoteInstallSAgent agent = new RemoteInstallSAgent(host_, destHost_, forwarder_);
            System.out.println(espace_.execute(agent));
        } catch (NullPointerException e) {

        } catch (RemoteException r) {
            // Unwraps RemoteException.detail, then AgentException.detail, to tell a failed command
            // on the node from other agent failures; only these two AgentException branches set
            // err.
            if (r.detail instanceof AgentException) {
                AgentException a = (AgentException) r.detail;
                if (a.detail instanceof ExecCommandException) {
                    ExecCommandException c = (ExecCommandException) a.detail;
                    err = new InternalErr("exec", "failed", -1, c.getMessage());
                    try {
                        System.out.println(a.getMessage() == null ? "Rsh Command Failed on this Node"
                                : new StringBuffer(" ERROR ON N ").append(a.getMessage()).toString());

                        // The text names destHost_ and falls back to a fixed message when the
                        // command gave no message.
                        runner_.error(c.getMessage() == null ? new StringBuffer(" \n\n  Node   ").append(destHost_)
                                .append("\n\n\nRsh Command Failed on this Node").toString() : new StringBuffer("\n\n     Node :  ")
                                .append(destHost_).append("\n\n\n\n").append(c.getMessage()).toString());
                        // The throw is caught by the catch just below, which only prints the stack
                        // trace, so run never propagates it.
                        throw c;
                    } catch (Throwable b) {
                        System.out.println(" TW- I ");
                        b.printStackTrace();
                    }

                } else {
                    err = new InternalErr("exec", "failed", -1, a.getMessage());
                    runner_.error(a.getMessage());
                    try {
                        throw a;
                    } catch (Throwable b) {
                        System.out.println(" TW- II ");
                        b.printStackTrace();
                    }
                }
            } else {
                // A remote failure without an AgentException is reported to runner_ only; err
                // stays null, so nothing is written to the e-space.
                runner_.error(r.getMessage());
                try {
                    throw r;
                } catch (Throwable b) {
                    b.printStackTrace();
                }
            }
        } catch (Exception e) {
            runner_.error(e.getMessage());
            try {
                throw e;
            } catch (Throwable b) {
                b.printStackTrace();
            }
        }

        // Written only when err was built and a parent EID exists; the entry pairs err with
        // ParentContext(eid_) and takes its lease from ESpaceUtils.getLease.
        if (err != null && eid_ != null) {
            try {
                espace_.add(new Entry[] { err, new ParentContext(eid_)}, ESpaceUtils.getLease(espace_));
            } catch (Exception e) {

            }
        }
    }
}
