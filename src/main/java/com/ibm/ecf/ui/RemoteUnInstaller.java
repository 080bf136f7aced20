/*
 * Runs an uninstall on host_ as a job, trying up to three routes in turn and reporting the outcome
 * to runner_. It first sends a direct UninstallSAAgent through forwarder_. If that fails, it sends
 * a RemoteUninstallSAgent through forwarder2_, then through forwarder_. Only a successful attempt
 * cancels the runner; a failure reports an error instead.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.RemoteUninstallSAgent;
import com.ibm.ecf.agent.UninstallSAAgent;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.ExecCommandException;

import java.rmi.RemoteException;

public class RemoteUnInstaller extends AbstractInstaller {

  public String forwarder_;
  public String forwarder2_;

  public RemoteUnInstaller(ESpace espace, EID parentId, String forwarder,	String host) {
    super(espace, parentId, host);
	this.forwarder_ = forwarder;
  }

  public RemoteUnInstaller(ESpace espace, EID parentId, String forwarder1, String forwarder2, String host) {
	super(espace, parentId, host);
	this.forwarder_ = forwarder1;
	this.forwarder2_ = forwarder2;
  }

  public void run() {
    InternalErr err=null;
    try {

        try {
			text_="UnInstallSAgent";
			System.out.println(text_);
			System.out.println(espace_.execute(new UninstallSAAgent(host_,forwarder_)));
		}
		catch (Exception e) {
		text_ = "Trying Again ";

			try {

				text_=" UnInstall (F) "+ forwarder2_;
				System.out.println(text_);

				// With no second forwarder, the first exception is rethrown here, and the catch
				// below still tries forwarder_.
				if(forwarder2_==null) throw e;

				System.out.println(espace_.execute(new RemoteUninstallSAgent(forwarder2_, host_)));

				}
				catch (Exception e1) {

				try {

					text_=" UnInstall (F) "+ forwarder_;
					System.out.println(text_);

					// A null forwarder_ rethrows the first exception, which the catch below passes
					// out to the outer handlers.
					if(forwarder_==null) throw e;

					System.out.println(espace_.execute(new RemoteUninstallSAgent(forwarder_, host_)));

					}
					catch (Exception e2) {

					throw e2;}
				}
		}

		System.out.println("Cancelling");
		runner_.cancel();

    } catch (RemoteException e) {
		if (e.detail instanceof AgentException) {
			AgentException ae = (AgentException)e.detail;

			// Only an exec failure nested two causes deep sets err, so only that case is posted to
			// the space.
			if (ae.detail instanceof ExecCommandException) {
			  ExecCommandException ece = (ExecCommandException) ae.detail;
			  err = new InternalErr("exec", "failed", -1,	ece.getMessage());
			  runner_.error(ece.getMessage());
			} else {
			  runner_.error(e.getMessage());
			}
		} else {
		  runner_.error(e.getMessage());
		}
    } catch (Exception e) {
		  runner_.error(e.getMessage());
    }
    if (err != null && eid_ != null) {
      try {
        // Links the error entry to eid_ with a lease; a failed add is ignored.
        espace_.add(new Entry[] { err, new ParentContext(eid_) },
                    ESpaceUtils.getLease(espace_));
      } catch (Exception ex) {
      }
    }
  }
}
