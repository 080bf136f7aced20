package com.ibm.sas.catcher;

import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.sa.i18n.Messages_CALLLOG;
import com.ibm.sa.util.Logger;

import java.io.IOException;

/**
 * This class provides a thread and tasks management functionality
 * for the catcher operations. It uses CatcherConnection 
 * to create the desired connection implementation, runs the connection
 * in a separate thread and hands it to a CatcherTaskManager which executes
 * the tasks. If connecting to the primary host fails with an I/O error,
 * the backup host is tried once.
 * A "disconnect" signal received through the ESpace interrupts the
 * running operation.
 */
public final class CatcherManager implements RemoteEventListener {

	/**
	 * A constant representing an "interrupt" task expected to come via KOMO
	 */
	public final static Entry CANCELCATCHER = new ECFServiceSignal(
		ECFService.SDRCATCHER, ECFServiceCmd.DISCONNECT, null);
		
	/**
	 * A constant representing a "health" signal
	 */
	public final static Entry HEALTH = new ECFServiceSignal(
		ECFService.CALLCTRL, ECFServiceCmd.HEALTH, null);

	private static boolean isListening = false;
	
	/**
	 * The thread object where the catcher operation is executed 
	 */
	private static Thread thread;

	/**
	 * The object which manages all the catcher tasks
	 */
	static CatcherTaskManager cTaskManager;


	/**
	 * Indicates interrupted connection
	 */
	static volatile boolean interrupted = false;
	
	/**
	 * The current connection
	 */
	static CatcherConnection conn = null;
	
	String hostPrimary;
	String hostBackup;
	long timeOut;

	private ESpace espace;

private static Logger logger = Logger.getLogger("CatcherManager");

	/**
	 * Creates an instance of this class for the given primary and backup hosts
	 * and connection timeout.
	 */
	public CatcherManager(String pHost, String bHost, long timeOut) {
		this(pHost, bHost, timeOut, null, null, null, null, false);
	}

	/**
	 * Creates an instance of this class for the given primary and backup hosts
	 * and connection timeout. The proxy and socks parameters are not used.
	 */
	public CatcherManager(String pHost, String bHost, long timeOut, String pProxy, String pPort,
		String wSocks, String wPort, boolean EnforceProxySettings) {
		this.hostPrimary = pHost;
		this.hostBackup = bHost;
		this.timeOut = timeOut;
	}
	
	/**
	 * Creates an instance of this class for the given host, without a backup host
	 * and with a timeout of 0.
	 */
	public CatcherManager(String pHost, String pProxy, String pPort,
		String wSocks, String wPort, boolean EnforceProxySettings) {
		this(pHost, null, 0, pProxy, pPort, wSocks, wPort, EnforceProxySettings);
	}

	/**
	 * Runs the catcher operation and waits for it to finish.
	 */
	public void execute(final ODSContext context, final MessageListener listener) {
	
		// include protection for accidental second thread attempts
		if (thread != null) { return; }

		espace = context.getESpace();
			
		if (!isListening)
		{
			try {
				// register for the remote notification
				espace.notify(new Entry[] { CANCELCATCHER },
						ESpace.TRANSITION_NOMATCH_MATCH,
						new RemoteEventListenerTieImpl(this), 
						null, 
						-1L);
				isListening = true;
			}catch (Exception e) {}
		}		

		try
		{
			// create thread for catcher operation
			thread = new Thread() {
			  public void run() {
				String currentHost=hostPrimary;
				String currentBackup=hostBackup;
				boolean retry = true;
				boolean alreadyRetried = false;
				while (retry) {
					retry = false;
					try {
						if (interrupted) {
							return;
						}
	
						// register connections here
						conn = CatcherConnection.registerConnection("HTTPS", "com.ibm.sas.catcher.sdrcatcher.HTTPSConnectionToSDR");
	
						if (interrupted) {
							return;
						}
						// init workabout - there is no reuse of this object
						conn.init(listener, currentHost, currentBackup);
						conn.setTimeOut(timeOut);
	
						// connect
						if (!interrupted) { 
							if (conn.connect()) {
								//create and execute connectivity tasks
	                            cTaskManager = new CatcherTaskManager(context, listener, conn);
								if (interrupted)    //Be aware of asynchronous interrupt 
									cTaskManager.interruptTasks(); 
	                            
								cTaskManager.execute(); 
							}
						}
					} catch (IOException e) {
						// retry once on the backup host, if there is a different one
						if (hostBackup != null && !"".equals(hostBackup.trim())
							&& !interrupted && !alreadyRetried && !hostPrimary.equals(hostBackup)) {
							retry = true;
							currentHost = hostBackup;
							currentBackup = hostPrimary;
							alreadyRetried = true;
						} else {
							IOException ioex = e;
							if (interrupted) {
								ioex = null;
							}
							if (cTaskManager != null) {
								cTaskManager.stopTasks(ioex);
							}
							interrupted = true;
							listener.newMessage((ioex == null ? Messages_CALLLOG.getKey4ESpace("CatcherManager.The_connection_was_interrupted_4") : ioex.getMessage()) + "[mark_aborted]", MessageListener.ACTION_TASK_RETRY, "");
						}
					} catch (ThreadDeath e) {
						interrupted = true;
						if (cTaskManager != null) {
							cTaskManager.stopTasks(null);
						}
						listener.newMessage(Messages_CALLLOG.getKey4ESpace("CatcherManager.The_connection_was_interrupted_4") + "[mark_aborted]");
					} 
	
					catch (Exception e) {
						// this is to help collect cTaskManager exception details, if any
						if (cTaskManager != null) {
							cTaskManager.stopTasks(e);
						}
						if (!interrupted) {
							e.printStackTrace();
						}
					} finally {
						if (conn != null) {
							conn.close();
							conn = null;
						}
	
						if (interrupted && cTaskManager == null) {
							listener.newMessage(Messages_CALLLOG.getKey4ESpace("CatcherManager.The_connection_was_interrupted_4") + "[mark_aborted]");
						}
					}
				}
			  }
			};
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start(); 
			thread.join();
		} catch (InterruptedException e) {
			if (cTaskManager != null) {
				cTaskManager.interruptTasks();
				cTaskManager.stopTasks(e);
			}
			interrupted = true;
		} catch (Exception e) {
logger.severe("Exception connecting to SDR:"+e.toString());
logger.severe(Logger.getStackTrace(e));
			if (cTaskManager != null)
				cTaskManager.stopTasks(e);
		} finally {
			if (conn != null) {
				conn.close();
			}
			conn = null;
			cTaskManager = null;
			thread = null;
			interrupted = false;
		}
	}

///////////////////////////////////////////////////////////
	//
	// This is to notify the catcher about a "disconnect" command coming from KOMO
	//
	///////////////////////////////////////////////////////////
	public synchronized void notify(RemoteEvent event) {
 
		//Disconnect-command on ECFService.SDRCATCHER
		System.out.println("CatcherManager: notification to disconnect...");
	
		if (espace != null) {
			try {
				espace.remove(((ESpaceEvent)event).getEID());
			} catch (Exception e) {}
		}
	
		if (thread != null)       //Cannot disconnect from nothing...
		{
			interrupted = true;
			if (cTaskManager != null) {
				cTaskManager.interruptTasks(); 
			}
			thread.interrupt();
		
			if (conn != null) {
				conn.close();
				conn = null;
			}
		}
	}

}
