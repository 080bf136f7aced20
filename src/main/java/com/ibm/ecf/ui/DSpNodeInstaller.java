/*
 * Installs the service agent on a destination node by executing two agents in the entry space in
 * turn: a copy from host_ to destHost_, then an install that also names forwarder_; the install
 * runs only if the copy returned without throwing. text_ is set before each step so the runner can
 * show progress. Failures are reported through runner_, and those carrying an AgentException also
 * become an InternalErr, which is added under eid_ when eid_ is set.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.sp.DRemoteCopySAgent;
import com.ibm.ecf.agent.sp.DRemoteInstallSAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.SpInstallerThreadRunner;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;

import java.rmi.RemoteException;

public class DSpNodeInstaller extends SpAbstractInstaller {

    String destHost_;

    String forwarder_;

    /**
     * The forwarder serves both as the host given to the base class and as forwarder_.
     */
    public DSpNodeInstaller(ESpace space, EID eid, String forwarder,
            String destHost) {
        super(space, eid, forwarder);
        destHost_ = destHost;
        forwarder_ = forwarder;
    }

    public DSpNodeInstaller(ESpace space, EID eid, String host,
            String destHost, String forwarder) {
        super(space, eid, host);
        destHost_ = destHost;
        forwarder_ = forwarder;
    }

    /**
     * Only this constructor assigns runner_ itself.
     */
    public DSpNodeInstaller(ESpace space, EID eid, String srcHost,
            String destHost, String forwarder, SpInstallerThreadRunner runner) {
        super(space, eid, srcHost);
        destHost_ = destHost;
        forwarder_ = forwarder;
        runner_ = runner;
    }

    public void run() {

        InternalErr ie = null;
        try {

            text_ = "CopySAgent-Dsh";
            System.out.println(text_);
            Object out = espace_.execute(new DRemoteCopySAgent(host_,
                    destHost_));
            System.out.println(out);
            text_ = "InstallSAgent-SPNode";
            System.out.println(text_);
            out = espace_.execute(new DRemoteInstallSAgent(host_,
                    destHost_, forwarder_));
            System.out.println(out);
        } catch (java.lang.NullPointerException e) {
        } catch (RemoteException e) {
            // Agent failures arrive wrapped twice: the RemoteException's detail holds an
            // AgentException, whose own detail may hold the ExecCommandException from the remote
            // command.
            if (e.detail instanceof AgentException) {

                AgentException agentException;
                agentException = (AgentException) (e.detail);
                if (agentException.detail instanceof ExecCommandException) {

                    ExecCommandException ece = (ExecCommandException) agentException.detail;
                    ie = new InternalErr("exec", "failed", -1, ece.getMessage());
                    try {
                        System.out.println(" ERROR ON N "
                                + (agentException.getMessage() == null
                                        ? "Rsh Command Failed on this Node"
                                        : agentException.getMessage()));
                        // A null command message is replaced by a fixed text naming the node.
                        if (ece.getMessage() == null) {
                            runner_
                                    .error(" \n\n  Node   " + destHost_
                                            + "\n\n\nRsh Command Failed on this Node");

                        } else {
                            runner_.error("\n\n     Node :  " + destHost_
                                    + "\n\n\n\n" + ece.getMessage());
                        }
                        // The throw is caught just below, so it only prints a stack trace, and the
                        // method goes on to store ie.
                        throw ece;

                    } catch (Throwable er) {
                        System.out.println(" TW- I ");
                        er.printStackTrace();
                    }

                } else {
                    ie = new InternalErr("exec", "failed", -1,
                            agentException.getMessage());
                    runner_.error("\n\n     Node :  " + destHost_
                            + "\n\n\n\n" + agentException.getMessage());
                    try {
                        throw agentException;

                    } catch (Throwable er) {
                        System.out.println(" TW- II ");
                        er.printStackTrace();
                    }
                }
            } else {

                // A RemoteException without an AgentException detail yields only the runner error,
                // no InternalErr.
                runner_.error(e.getMessage());
                try {
                    throw e;
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }

        } catch (Exception e) {
            runner_.error(e.getMessage());
            try {
                throw e;
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }

        // ie is set only in the two AgentException branches; the entry is stored with a lease from
        // ESpaceUtils, and a failure to store it is ignored.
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
