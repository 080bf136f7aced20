/*
 * Coalesces remote events. Each notify replaces the pending event and wakes one worker thread,
 * which waits preDelay, delivers only the latest event to the wrapped listener, then pauses
 * postDelay. With preDelay 1000 and events at 0, 200 and 500 ms, a single delivery carries the 500
 * ms event. The thread starts on the first notify and loops for as long as it runs.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.event.UnknownEventException;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Merges events for a RemoteEventListener, delivering the latest one after a delay.
 */
class EventMerger extends Thread implements RemoteEventListener, Serializable {

	public static short NEW = 0;
	public static short IDLE = 1;
	public static short ARMED = 2;

	public short mode_;
	public long preDelay_;
	public long postDelay_;
	public RemoteEventListener listener_;
	public RemoteEvent event_ = null;
	
	protected RemoteException ex1_ = null;
	protected UnknownEventException ex2_ = null;


	public EventMerger(RemoteEventListener listener, long preDelay, long postDelay) {
		listener_ = listener;
		preDelay_ = preDelay;
		postDelay_ = postDelay;
		mode_ = NEW;
	}

	public synchronized short getMode() {
		return mode_;
	}

	public synchronized void notify(RemoteEvent rev) 
		throws UnknownEventException, RemoteException
	{
		event_ = rev;
		if (mode_ == NEW) {
			mode_ = ARMED;
			start();
		} else {
			mode_ = ARMED;
			notifyAll();
		}
		
		// The worker stores any exception from a delivery; it is thrown to the next notify caller
		// and then cleared.
		if (ex1_ != null) {
			RemoteException ex = ex1_;
			ex1_ = null;
			throw ex;
		}
		if (ex2_ != null) {
			UnknownEventException ex = ex2_;
			ex2_ = null;
			throw ex;
		}		
	}

	public void run() {
		while (true) {
			if (getMode() != ARMED) {
				synchronized (this) {
					if (mode_ != ARMED) { try { wait(); } catch(InterruptedException e) {}; }
				}
				continue;
			}
			// Events arriving during this sleep just overwrite event_. The mode is set to IDLE
			// only afterwards, so an event that comes during delivery or postDelay re-arms the
			// loop.
			try { Thread.sleep(preDelay_); } catch(InterruptedException e) {};
			setMode(IDLE);
			try {
				listener_.notify(event_);
			} catch(RemoteException ex1) {
				synchronized (this) { ex1_ = ex1; }
			} catch(UnknownEventException ex2) {
				synchronized (this) { ex2_ = ex2; }
			}
			try { Thread.sleep(postDelay_); } catch(InterruptedException e) {};
		}
	}


	public synchronized void setMode(short mode) {
		this.mode_ = mode;
	}

}
