package com.ibm.sas.catcher.sdrcatcher;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * 
 * Title: CatcherTaskPing Description: The lightest weight test of the SDR server. Just
 * an XML ping that selects no entity.
 */

public class CatcherTaskPing extends CatcherTaskImpl {

	public static final String TASK_NAME = "Ping";

	/**
	 * return task name
	 */
	public String getTaskName() {
		return TASK_NAME;
	}

	public void changeCountSuccess(int n) {
		cTaskManager.countPing += n;
	}

	public void changeCountFail(int n) {
		cTaskManager.failPing += n;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#beginTask()
	 */
	public boolean beginTask() throws IOException {
		log("in beginTask");
		changeCountFail(1);
		return super.beginTask();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#endTask()
	 */
	public boolean endTask() {
		log("in endTask");
		if (analizedResponse.isSuccess()) {
			changeCountFail(-1);
			changeCountSuccess(1);
		}
		return super.endTask();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#serializeXML(org.xml.
	 * sax.ContentHandler)
	 */
	public boolean serializeXML(ContentHandler ch) throws IOException,
			SAXException {
		super.serializeXML(ch);

		// define the main tag
		ch.startElement("", "", "sessionless-sdr-request-v2", null);

		ch.startElement("", "", "ping", null);
		ch.endElement("", "", "ping");

		ch.endElement("", "", "sessionless-sdr-request-v2");

		return true;
	}

}
