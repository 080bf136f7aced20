package com.ibm.ecf.css.callcontroller;

import com.ibm.ecf.util.DialerUtils;
import com.ibm.sas.catcher.MessageListener;

import java.rmi.RemoteException;

/**
 * Allows you to track Dialer's Log 
 * 
 */
final class CallControllerBeanSACMListener implements MessageListener {

	private final CallControllerBean bean;

	CallControllerBeanSACMListener(CallControllerBean bean) {
		this.bean = bean;
	}

	/**
	 * Sets information about the call taking place
	 */
	public void newMessage(String msg) {
		if (msg != null && !msg.trim().equals("")) {
			CallControllerBean.logger.info("CallLog: "+msg);
			try {
				bean.updateCallStatus(msg, bean.assoc_.cmcurrentAttempt);
			} catch (RemoteException re) {}
		}
	}

	public void newMessage(String msg, int severity) {
		this.newMessage(msg, severity, null);
	}

	/**
	 * Severity 1 records an internal error and schedules a CM retry,
	 * severity 2 marks the CM tasks for retry
	 */
	public void newMessage(String msg, int severity, String task) {
		if (severity == MessageListener.ACTION_GENERATE_INTERNALERROR) { 
			CallControllerBean.logger.info("sacmtimer_.newMessage(): Generate InternalError...");
			DialerUtils.addInternalErr(bean.context_, msg, "SACM");
			bean.updateCMTimerRetry();
		} 
		else if (severity == MessageListener.ACTION_TASK_RETRY) {
			try {
				bean.updateCallStatus(msg, bean.assoc_.cmcurrentAttempt);
			} catch (RemoteException re) {
			}
			bean.cmretryTasks = true;
			bean.cmretryTasksMsg = msg;
		}
	}

}
