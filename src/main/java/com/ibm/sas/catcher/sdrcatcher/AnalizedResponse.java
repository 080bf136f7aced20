/*
 * Holds the outcome of one SDR reply for a catcher task: return code, reason code, request id and
 * return text. The values come either from SAX callbacks or from a parsed DOM document. In the SAX
 * case, the sessionless-sdr-return-v2 start tag supplies the attributes, and return-text character
 * data is collected between its start and end tags. Predicates sort the return code into success,
 * retry, reject and error groups. The take-action methods turn those groups into a listener
 * message or an IOException. HTTP redirect and 503 codes also write the reason code into static
 * fields of HTTPSConnectionToSDR.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.sas.catcher.MessageListener;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;

public class AnalizedResponse {
	/**
	 * Return codes are compared as exact strings by the predicates below, with no trimming.
	 */
	public static final String SUCCESS = "100";
	public static final String ERR_2000 = "2000";
	public static final String ERR_2100 = "2100";
	public static final String ERR_3000 = "3000";
	public static final String ERR_5000 = "5000";
	public static final String ERR_5100 = "5100";
	public static final String ERR_6000 = "6000";
	public static final String ERR_7000 = "7000";
	public static final String ERR_7100 = "7100";
	public static final String ERR_7101 = "7101";
	public static final String ERR_7105 = "7105";
	public static final String ERR_7150 = "7150";
	public static final String ERR_7151 = "7151";
	public static final String ERR_7155 = "7155";
	public static final String ERR_7180 = "7180";
	public static final String ERR_7181 = "7181";
	// connection manager
	public static final String ERR_CM_55 = "55";
	// connection manager
	public static final String ERR_CM_56 = "56";
	// http
	public static final String ERR_301 = "301";
	// http
	public static final String ERR_302 = "302";
	// http
	public static final String ERR_503 = "503";


	// task that is analized
	private CatcherTaskImpl task;
	private String return_code;
	private String reason_code;
	private String request_id;
	private String return_text;
	/**
	 * True only between the start and end of a return-text element, so character data elsewhere is
	 * ignored.
	 */
	private boolean return_text_begin = false;;
	private static int tmp_count = 0;

	/**
	 * Constructor.
	 * 
	 * @param task
	 *            CatcherTask
	 */
	public AnalizedResponse(CatcherTaskImpl task) {
		this.task = task;
		// Codes start as "0", which matches no predicate, so an unparsed response counts as
		// neither success nor retry.
		return_code = "0";
		reason_code = "0";
		request_id = "";
		return_text = "";
	}

	/**
	 * Keeps a reason code that is already set and replaces only a null, empty or "0" one; text is
	 * appended on a new line. E.g. text "A" with reason "0", then addDetails("12","B"), gives
	 * reason "12" and text "A\nB".
	 */
	public void addDetails(String reason_code, String return_text) {
		if (this.reason_code == null || this.reason_code.equals("") || this.reason_code.equals("0"))
			this.reason_code = reason_code;
		if (this.return_text != null && !this.return_text.equals(""))
			this.return_text += "\n" + return_text;
		else
			this.return_text = return_text;
	}

	public void analizeCharacters(char[] ch, int start, int length) {

		if (return_text_begin) {



			// SAX may deliver one element's text in several calls; each piece is trimmed and
			// concatenated onto the text so far.
			return_text += (new String(ch, start, length)).trim();

		}
	}

	public void analizeEndElement(String namespaceURI, String localName, String qName) {

		if (localName.equals("return-text"))
			return_text_begin = false;
	}

	public void analizeResponseAsDom(Document response) {
		// Only the first matching element is read; without one, the constructor defaults stay.
		NodeList elementsList = response.getElementsByTagName("sessionless-sdr-return-v2");
		if (elementsList.getLength() > 0) {
			NamedNodeMap attributes = elementsList.item(0).getAttributes();
			return_code = attributes.getNamedItem("return-code").getNodeValue();
			reason_code = attributes.getNamedItem("reason-code").getNodeValue();
			// For 301 or 302 the reason code is stored as the redirect URL, and for 503 as the
			// retry delay, both static fields shared by all connections.
			if (isHttpError()) {
				if (return_code.trim().equals(ERR_301) || return_code.trim().equals(ERR_302))
					HTTPSConnectionToSDR.redirectUrl = reason_code;
				else if (return_code.trim().equals(ERR_503))
					HTTPSConnectionToSDR.retryDelay = reason_code;
			}
			Node reqNode = attributes.getNamedItem("request-id");
			// request-id is optional here and falls back to an empty string.
			request_id = reqNode != null ? reqNode.getNodeValue() : "";
		}

	}

	public void analizeStartElement(String namespaceURI, String localName, String qName, Attributes atts) {

		if (localName.equals("sessionless-sdr-return-v2") && atts != null) {
			// Unlike the DOM path, attribute values are copied straight from the SAX attributes.
			return_code = atts.getValue("return-code");
			reason_code = atts.getValue("reason-code");
			request_id = atts.getValue("request-id");
			if (isHttpError()) {
				if (return_code.trim().equals(ERR_301) || return_code.trim().equals(ERR_302))
					HTTPSConnectionToSDR.redirectUrl = reason_code;
				else if (return_code.trim().equals(ERR_503))
					HTTPSConnectionToSDR.retryDelay = reason_code;
			}

		}
		// Starts collecting return text; analizeEndElement clears the flag on the closing tag.
		if (localName.equals("return-text"))
			return_text_begin = true;
	}

	public String getReasonCode() {

		return reason_code;
	}

	public String getRequestId() {

		return request_id;
	}

	public String getReturnCode() {

		return return_code;
	}

	public String getReturnText() {

		return return_text;
	}

	public boolean isConnectionManager() {
		return (return_code.equals(AnalizedResponse.ERR_CM_55) || return_code.equals(AnalizedResponse.ERR_CM_56));
	}



	/**
	 * True for codes 5000 and 7101.
	 */
	public boolean isGenerateInternalError() {
		return (return_code.equals(AnalizedResponse.ERR_5000) || return_code.equals(AnalizedResponse.ERR_7101));
	}


	public boolean isHttpError() {
		return (return_code.equals(AnalizedResponse.ERR_301) || return_code.equals(AnalizedResponse.ERR_302) || return_code
				.equals(AnalizedResponse.ERR_503));
	}

	/*******************************************************************************
	 * When the owning system's Catcher connection credentials have expired.
	 * 
	 * @return boolean
	 ******************************************************************************/
	public boolean isOwningSystemPwdExpired() {
		boolean result = false;

		result |= return_code.equals(AnalizedResponse.ERR_7180);

		return (result);
	}

	public boolean isSendingSystemPwdExpired() {
		boolean result = false;

		result |= return_code.equals(AnalizedResponse.ERR_7181);

		return (result);
	}

	public boolean isSuccess() {

		return return_code.equals(AnalizedResponse.SUCCESS);
	}

	/**
	 * Prints each attribute name and value to standard output.
	 */
	public static void logAtts(NamedNodeMap atts) {
		for (int i = 0; i < atts.getLength(); i++) {
			System.out.println("Attribute: " + atts.item(i).getNodeName() + " = " + atts.item(i).getNodeValue());
		}
	}

	public boolean rejectTask() {
		// Code 5000 is also in isGenerateInternalError, so such a response both rejects the task
		// and counts as an internal error.
		return return_code.equals(AnalizedResponse.ERR_5000) || return_code.equals(AnalizedResponse.ERR_6000)
				|| return_code.equals(AnalizedResponse.ERR_7000);
	}

	public boolean retryTask() {


		// Retryable codes are 2000, 3000, 7150 and 7151, plus every HTTP and connection-manager
		// code.
		return (return_code.equals(AnalizedResponse.ERR_2000) || return_code.equals(AnalizedResponse.ERR_3000)
				|| return_code.equals(AnalizedResponse.ERR_7150) || return_code.equals(AnalizedResponse.ERR_7151) || isHttpError() || isConnectionManager());

	}

	public void takeActionOnEndTask() {
		// Other outcomes send no message here.
		if (retryTask()) {
			task.msgListener.newMessage("Task: " + task.getTaskName() + ": " + getReturnText() + ": will retry",
					MessageListener.ACTION_TASK_RETRY, task.getTaskName());
		}
	}

	/**
	 * Throws an IOException for connection-manager codes 55 and 56 and HTTP codes 301, 302 and
	 * 503; the message is the toString() summary.
	 */
	public void takeActionOnResponse()throws IOException
	{		
		// HTTP 301, 302, 503 and connection manager 55, 56
		if (isConnectionManager() || isHttpError()) 
			throw new IOException(toString());

	}
	
	public String toString() {
		// E.g. code 55 for task T1 gives "ConnectionManager: T1: ReturnCode = 55, ReasonCode = 0,
		// RequestId = , ReturnText = ", and a null task drops the task-name part.
		String node = (isConnectionManager()) ? "ConnectionManager" : "SDR";
		node += (task != null) ? ": " + task.getTaskName() : "";
		return node + ": ReturnCode = " + return_code + ", ReasonCode = " + reason_code + ", RequestId = " + request_id
				+ ", ReturnText = " + return_text;
	}

}
