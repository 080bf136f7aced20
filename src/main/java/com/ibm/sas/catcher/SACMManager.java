/*
 * Runs one catcher session on a worker thread and blocks the caller until that session ends. The
 * worker registers an HTTPS connection and connects to the primary host, with the backup as
 * secondary. It then hands the connection to a CatcherTaskManager, which runs the tasks. On an I/O
 * failure it tries once more with the two hosts swapped. Static fields hold the running thread,
 * connection, task manager and interrupt flag, are shared by every instance, and are reset when
 * execute returns.
 */
package com.ibm.sas.catcher;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.ods.ODSContext;

import java.io.IOException;

public final class SACMManager implements RemoteEventListener{
	
	private static boolean isListening = false;
	/**
	 * Non-null while a session runs: execute returns at once when it is set, and its finally block
	 * clears it.
	 */
	private static Thread thread = null;
    /**
     * Created only after connect succeeds, so a null value in the handlers means no tasks were
     * started.
     */
    static CatcherTaskManager cTaskManager = null;
    
	/**
	 * Volatile so that a set from another thread is seen by the worker, which checks it between
	 * connection steps; it is reset to false when execute finishes.
	 */
	static volatile boolean interrupted = false;
	static CatcherConnection conn = null;
	String hostPrimary;
	String hostBackup;
	long timeOut;
	private ESpace espace;

	
	public SACMManager(String hostPrimary, String hostBackup, long timeOut) {
		this(hostPrimary, hostBackup, timeOut, null, null, null, null, false);
	}

	public SACMManager(String hostPrimary, String hostBackup, long timeOut, String pProxy, String pPort,
			String wSocks, String wPort, boolean EnforceProxySettings) {
		this.hostPrimary = hostPrimary;
		this.hostBackup = hostBackup;
		this.timeOut = timeOut;	

	}
	
	/**
	 * Single-host form: passes a null backup host and a timeout of 0.
	 */
	public SACMManager(String host, String pProxy, String pPort, String wSocks, String wPort, boolean EnforceProxySettings) {
		this(host, null, 0, pProxy, pPort, wSocks, wPort, EnforceProxySettings);
	}


	/**
	 * Blocks until the worker thread ends because of the join below; a second call while a session
	 * is running returns without doing anything.
	 */
	public void execute(final ODSContext odsCtx, final MessageListener listener) {

		if (SACMManager.thread != null) 
		{
			return;
		}
		
		
		espace = odsCtx.getESpace();
		if (!isListening) {
			isListening = true;
		}
		
		try {
			SACMManager.thread = new Thread() {
				public void run() {
					// Local copies, so the retry can swap primary and backup without changing the
					// fields.
					String host = hostPrimary;
					String hostSec = hostBackup;
					boolean run;
					boolean retry = true;
					do {
						run = false;
						try {
							if (interrupted)
								break;
							conn = CatcherConnection.registerConnection("HTTPS", "com.ibm.sas.catcher.sdrcatcher.HTTPSConnectionToSDR");
							
							if (interrupted)
								break;
							conn.init(listener, host, hostSec);
							conn.setTimeOut(timeOut);
							if (interrupted)
								break;
							if (conn.connect()) {
								cTaskManager = new CatcherTaskManager(odsCtx, listener, conn);
								if (interrupted)
									cTaskManager.interruptTasks();
								cTaskManager.executeSACM();
							}
							// Ends the loop after one attempt whether or not connect succeeded;
							// only the IOException path repeats.
							break;
							
						} 
						catch (IOException e) {
							if (interrupted)
							{
								// Dropping the exception suppresses the retry message below when
								// the failure came from an interrupt.
								e = null;	
							}
							// retry once with primary and backup hosts swapped
							if (!interrupted && retry && !hostPrimary.equals(hostBackup)) 
							{
								// The continue jumps to the while test, and the finally block runs
								// first and closes the connection. Setting retry to false limits
								// this to one swap, and equal hosts skip it. For example, primary
								// A fails with backup B, so the second try uses host B with A as
								// secondary.
								run = true;
								retry = false;
								host = hostBackup;
								hostSec = hostPrimary;
								continue;
							} 
							else {
								if (cTaskManager == null) {
								} else {
									cTaskManager.stopTasks(e);
								}
								// Marks the session as failed, so the finally block reports an
								// interruption when no task manager was created.
								interrupted = true;
								if (e != null)
									listener.newMessage(e.getMessage(), MessageListener.ACTION_TASK_RETRY, "");
								break;
							}
						} 
						catch (ThreadDeath e) 
						{
							interrupted = true;
							if (cTaskManager == null) {
							} else {
								cTaskManager.stopTasks(null);
							}
							listener.newMessage("The connection was interrupted");
						}
						catch (Exception e) {
							if (cTaskManager == null) {
							} else {
								cTaskManager.stopTasks(e);
							}
							if (!interrupted) 
							{
								e.printStackTrace(); }
							break;
						} finally {
							// Runs after every attempt, including the one left by continue, so
							// each retry registers a fresh connection.
							if (conn != null)
								conn.close();
							conn = null;
							if (interrupted && SACMManager.cTaskManager == null)
								listener.newMessage("The connection was interrupted");
						}
					} while (run);
				}
			};
			SACMManager.thread.setPriority(Thread.MIN_PRIORITY);
			SACMManager.thread.start();
			// Joining makes execute synchronous with the worker; an interrupt of the caller lands
			// in the InterruptedException handler.
			SACMManager.thread.join();
		} catch (InterruptedException e) {
			if (SACMManager.cTaskManager == null) {
			} else {
				cTaskManager.interruptTasks();
				cTaskManager.stopTasks(e);
			}
			interrupted = true;

		}catch (Exception e) {
			e.printStackTrace();
			cTaskManager.stopTasks(e);
			
		} finally {
			// Resets the shared static state so a later execute can start a new session.
			if (conn != null)
				conn.close();
			conn = null;
			cTaskManager = null;
			SACMManager.thread = null;
			interrupted = false;
		}
	}	
	public synchronized void notify(RemoteEvent evt) {


	}

	


}
