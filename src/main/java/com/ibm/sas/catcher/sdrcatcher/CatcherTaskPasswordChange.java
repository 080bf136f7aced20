/*
 * Requests a password change for an enrollment entry through a sessionless SDR request and stores
 * the result in that entry. beginTask counts the task as failed, and serializeXML sends the
 * sending and owning systems with an empty password-change element. The response is parsed through
 * SAX, where startElement captures uid and pwd from an enrollment-output element. On success
 * endTask moves the count to success and writes the uid, the encrypted password and a comment into
 * the enrollment. On failure it writes only a failure comment, and both paths store the enrollment
 * back in the list.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.sa.entry.Enroll;
import com.ibm.sa.security.Codec;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * 
 * Title: CatcherTaskPasswordChange
 */

public class CatcherTaskPasswordChange extends CatcherTaskImpl {

	public static final String TASK_NAME = "PWDChange";

	/**
	 * The queued entry, cast in beginTask, then updated and written back in endTask.
	 */
	private Enroll enroll;
	private String uid;
	/**
	 * Unencrypted new password from the response until endTask encrypts it; stays null if no
	 * enrollment-output element arrived.
	 */
	private String pwd;

	public String getTaskName() {
		return TASK_NAME;
	}

	public void changeCountSuccess(int n) {
		cTaskManager.countPwdChange += n;
	}

	public void changeCountFail(int n) {
		cTaskManager.failPwdChange += n;
	}

	public boolean beginTask() throws IOException {
		log("in beginTask");
		enroll = (Enroll) entry;
		// Counted as failed up front; endTask moves it to success only when the response succeeds.
		changeCountFail(1);
		return super.beginTask();
	}

	public boolean serializeXML(ContentHandler ch) throws IOException,
			SAXException {
		super.serializeXML(ch);
		SDRStyleXMLHelper.getTimestamp(now);

		// define the main tag
		ch.startElement("", "", "sessionless-sdr-request-v2", null);

		// send the owner system
		SDRStyleXMLHelper.sendSendingSystem(this, ch, enrollSS);
		SDRStyleXMLHelper.sendOwningSystem(this, ch, enrollOS);
		// request the password change
		ch.startElement("", "", "password-change", null);
		// Empty element: the request carries nothing beyond the two system identifications.
		ch.endElement("", "", "password-change");

		ch.endElement("", "", "sessionless-sdr-request-v2");

		return true;
	}

	public void startElement(String nsUri, String lName, String qName,
			Attributes atts) throws SAXException {
		super.startElement(nsUri, lName, qName, atts);

		// Matches on the local name; if several enrollment-output elements arrive, the last one's
		// values win.
		if (lName.equals("enrollment-output")) {
			if (atts != null) {
				uid = atts.getValue("uid");
				pwd = atts.getValue("pwd");
			}
		}
	}

	public void characters(char[] arr, int start, int len) throws SAXException {
		super.characters(arr, start, len);
	}

	public void endElement(String nsUri, String lName, String qName)
			throws SAXException {
		super.endElement(nsUri, lName, qName);

	}

	public boolean endTask() {
		log("in endTask");
		if (analizedResponse.isSuccess()) {
			log("uid = " + uid + ", new pwd received");
			changeCountFail(-1);
			changeCountSuccess(1);
			enroll.uid = uid;
			// Encrypted with the uid as the second argument before being stored, so the enrollment
			// never holds the unencrypted value.
			enroll.pwd = Codec.encryptPassword(pwd, uid); // encryption of PWD
			enroll.comment = "Password Changed on " + now.toString() + "\n"
					+ analizedResponse.toString();
			// Both branches write the enrollment back into the entry list, so its comment is kept
			// whether or not the change worked.
			entryEList.set(entryEList.indexOf(new Enroll()), enroll);
		} else {
			enroll.comment = "Failed Password Change on " + now.toString()
					+ "\n" + analizedResponse.toString();
			entryEList.set(entryEList.indexOf(new Enroll()), enroll);
		}

		return super.endTask();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sas.catcher.sdrcatcher.CatcherTask#getResponseType()
	 */
	public int getResponseType() {
		// Makes the base class feed the response through the SAX callbacks above, which is how uid
		// and pwd get set before endTask.
		return RESPONSE_AS_SAX;
	}

}
