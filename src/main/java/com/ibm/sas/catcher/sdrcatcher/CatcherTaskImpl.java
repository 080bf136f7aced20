/*
 * Runs one request and response exchange with a remote server over the HTTPS connection object
 * supplied by CatcherConnection, with subclasses supplying the task name, request body and
 * response handling through overridable hooks. init copies shared state from the
 * CatcherTaskManager and creates a fresh AnalizedResponse, so it must run before beginTask.
 * beginTask reconnects, opens output streams, sends the request, logs the response headers, opens
 * input streams and parses the response in the mode chosen by getResponseType. SAX callbacks and
 * DOM results all go to AnalizedResponse, which later drives doRetryTask, endTask and
 * removeEIDEntryOnCatcherResponse. doRetryTask grants up to two retries, re-enrolling the sending
 * or owning system when its password has expired.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.TelephoneNumber;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.util.DialerUtils;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.i18n.Messages_CALLLOG;
import com.ibm.sa.util.Logger;
import com.ibm.sas.catcher.CatcherConnection;
import com.ibm.sas.catcher.CatcherTask;
import com.ibm.sas.catcher.CatcherTaskManager;
import com.ibm.sas.catcher.MessageListener;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.Date;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xerces.parsers.SAXParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Abstract implementation of com.ibm.sas.catcher.CatcherTask
 */

public abstract class CatcherTaskImpl extends DefaultHandler
		implements CatcherTask {

	/**
	 * Specific constants for ResponseType
	 */
	public static final int RESPONSE_AS_SAX = 1;
	/**
	 * getResponseType returns one of these to pick the branch in receiveTransResponse;
	 * RESPONSE_AS_XML and any value outside 1 to 4 take the branch that only reads the body line
	 * by line.
	 */
	public static final int RESPONSE_AS_DOM = 2;
	public static final int RESPONSE_AS_XML = 3;
	public static final int RESPONSE_AS_STREAM = 4;

	/**
	 * Reader for the data file in sendTrans; being static, it is one field shared by every
	 * instance.
	 */
	private static BufferedReader databr;

	protected CatcherTaskManager cTaskManager;

	protected ODSContext odsContext;

	protected ESpace espace;

	protected MessageListener msgListener;

	protected CatcherConnection conn;

	protected EntryList entryEList;

	protected EIDEntry eidEntry;

	protected Entry entry;

	protected InputStream istream;

	protected OutputStream ostream;

	protected DataInputStream distream;

	protected DataOutputStream dostream;

	protected BufferedReader breader;

	protected PrintWriter pwriter;

	protected NodeInfo nodeInfo;

	protected NodeInfo nodeInfoGW;

	protected extraNodeInfo exNodeInfo;

	protected extraNodeInfo exNodeInfoGW;

	protected EntryList hostEList;

	protected EID hostEid;

	protected EID hostEidGW;

	/**
	 * Set to true by beginTask on an IOException or SAXException; init resets it to false.
	 */
	protected boolean errorTask;

	protected Date now;

	protected Enroll enrollSS;

	protected Enroll enrollOS;

	protected EntryList eidEntryEList;

	protected Address address;

	protected IBMContact ibm_contact;

	protected TelephoneNumber telephone_number;

	/**
	 * Counts retries granted by doRetryTask; it starts at 0 in the constructor and init does not
	 * reset it.
	 */
	private int retry_count; // number of retries

	/**
	 * With a limit of 2, doRetryTask can grant a retry only while retry_count is 0 or 1, so at
	 * most two retries per instance.
	 */
	private final int max_retry_count = 2; // maximum number of retries

	/**
	 * Passed as the last argument to conn.reconnect by every connection setter; init replaces the
	 * constructor's default of true.
	 */
	private boolean last; // flag to indicate if this is the last host to be
							// processed or not

	protected boolean internalErrorGenerated;

	/**
	 * resolveEntity keeps only the file name of a DTD system id and looks for it in this
	 * directory.
	 */
	protected static final String XML_DTD_PATH = "/usr/svcagent/lib/sdr/dtd/";

	/**
	 * Both parsers set this feature to xml_validation, which stays false in this class, so
	 * responses are not validated against their DTD.
	 */
	protected static final String XML_VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation"; // SAX
																										// XML
																										// Validation
																										// Feature

	private static boolean xml_validation = false;

	/**
	 * Created once by getDOMParser and then reused; parser_sax, by contrast, is replaced on every
	 * getSAXParser call.
	 */
	private static DOMParser parser_dom = null;

	private static SAXParser parser_sax = null;

	/**
	 * Built anew in init; every SAX callback, the DOM result, and the retry, removal and
	 * end-of-task decisions go through this object.
	 */
	protected AnalizedResponse analizedResponse;

	private static Logger logger = Logger.getLogger("CatcherTaskImpl");

	/**
	 * Resets retry and internal-error state; the remaining fields stay unset until init is called.
	 */
	public CatcherTaskImpl() {
		super();
		logger.finest("superclass constructor");
		retry_count = 0;
		last = true;
		internalErrorGenerated = false;
	}

	/**
	 * Returns true only when the response was received and parsed; takeActionOnResponse runs only
	 * in that case. It returns false on an interrupt or a SAX failure, rethrows IO failures, and
	 * closes conn on every path.
	 */
	public boolean beginTask() throws IOException {

		boolean okay = false;
		HttpURLConnection httpsconn;

		msgListener.newMessage(Messages_CALLLOG
				.getKey4ESpace("CatcherTaskImpl.Task_7")
				+ ": "
				+ getTaskName()
				+ "...");

		try {

			// SACM tasks reconnect to the CFG target using the URL held in eidEntry; every other
			// task name reconnects to the SDR target.
			setConnection(getTaskName());

			// Supporting only HTTPS connectivity for now,
			// so no need to determine connection type and
			// then create connection of that type.
			httpsconn = (HttpURLConnection) conn.getConnectionObject();

			logger.finest("Establish output connections");
			// setOutputStreams returns false only when interrupted while waiting, so beginTask
			// then sends nothing and returns false.
			if (setOutputStreams(httpsconn)) {

				// Checked before sending and again before reading, so a stop request ends the task
				// early with false; the finally block still closes conn.
				if (cTaskManager.isTasksInterrupted()) {
					return okay; // abnormal stop
				}

				if (sendTrans()) {

					logger.finest("superclass beginTask: get response header");
					// Starts at index 1 because index 0 of an HttpURLConnection header list
					// commonly holds the status line, whose key is null and would end the loop at
					// once.
					int i = 1;

					String headerKey;
					// Logs pairs until the first null key or the first null value.
					while ((headerKey = httpsconn.getHeaderFieldKey(i)) != null) {
						String headerValue;
						if ((headerValue = httpsconn.getHeaderField(i)) == null) {
							break;
						}
						logger.finest("HTTPS KEY/VALUE: " + headerKey + "/"
								+ headerValue);
						i++;
					}

					logger.finest("Establish input stream for response");
					// Like setOutputStreams, this returns false only on interrupt; in that case
					// the response is not read and okay stays false.
					if (setInputStreams(httpsconn)) {

						try {
							if (cTaskManager.isTasksInterrupted()) {
								return okay; // abnormal stop
							}

							// receiveTransResponse returns true for the SAX and XML modes; the DOM
							// and STREAM modes return whatever the subclass's
							// receivedTransResponse override returns.
							if (receiveTransResponse()) {
								okay = true;
								analizedResponse.takeActionOnResponse();
							}
						}

						catch (IOException ioe) {
							// String.valueOf turns a null message into the text "null", so indexOf
							// cannot fail; a chunked-transfer error gets its own message key.
							if (String.valueOf(ioe.getMessage()).indexOf("Bogus chunk") >= 0) {
								throw new IOException(
										Messages_CALLLOG
												.getKey4ESpace("CatcherTaskImpl.SDR_Problem_36")
												+ " : " + ioe.getMessage());
							} else {
								throw new IOException(
										Messages_CALLLOG
												.getKey4ESpace("CatcherTaskImpl.Failed_38")
												+ " : " + ioe.getMessage());
							}
						} catch (SAXException saxe) {
							// The new SAXException is caught by the outer handler below, which
							// reports and logs it instead of rethrowing.
							throw new SAXException(
									Messages_CALLLOG
											.getKey4ESpace("CatcherTaskImpl.SDR_problem_40")
											+ " : " + saxe.getMessage());
						}
					}
				}
			}
		}

		catch (IOException ioe) {
			// Reports the failure to the listener before errorTask is set and the exception is
			// rethrown.
			msgListener.newMessage(Messages_CALLLOG
					.getKey4ESpace("CatcherTaskImpl.Task_7")
					+ ": "
					+ getTaskName()
					+ ": "
					+ Messages_CALLLOG
							.getKey4ESpace("CatcherTaskImpl.FAILED_45")
					+ ": " + ioe.getMessage());
			errorTask = true;
			// The rethrown IOException carries only the message text, not the original exception
			// as its cause.
			throw new IOException(ioe.getMessage());
		} catch (SAXException saxe) {
			msgListener.newMessage(Messages_CALLLOG
					.getKey4ESpace("CatcherTaskImpl.Task_7")
					+ ": "
					+ getTaskName()
					+ ": "
					+ Messages_CALLLOG
							.getKey4ESpace("CatcherTaskImpl.FAILED_45")
					+ ": " + saxe.getMessage());
			// SAX failures are not rethrown, so beginTask returns false after logging the stack
			// trace.
			errorTask = true;
			logger.severe("Exception parsing SAX output");
			logger.severe(saxe.toString());
			logger.severe(Logger.getStackTrace(saxe));
		}

		finally {

			// Runs on the early interrupt returns as well as on exceptions.
			conn.close();
		}

		return okay;
	}

	/**
	 * Empty hooks for subclasses; doRetryTask calls changeCountFail(-1) each time it grants a
	 * retry.
	 */
	public void changeCountFail(int count) {
	}

	public void changeCountSkip(int count) {
	}

	public void changeCountSuccess(int count) {
	}

	/**
	 * The log line shows trimmed text, but the untrimmed range is passed on to AnalizedResponse.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		logger.finest("in characters: data: "
				+ new String(ch, start, length).trim());
		analizedResponse.analizeCharacters(ch, start, length);
	}

	public void disposeTask() {
		logger.fine("disposeTask");

	}

	/**
	 * Tests the causes in a fixed order, and at most one applies per call: a pending redirect
	 * first, then an expired sending-system password, then an expired owning-system password. A
	 * granted retry counts toward the limit, calls changeCountFail(-1) and sleeps five seconds
	 * before returning true.
	 */
	public boolean doRetryTask() throws IOException {

		logger.info("doRetryTask: " + analizedResponse.toString());
		boolean do_retry = false;

		if (retry_count < max_retry_count) {

			// A non-blank static redirectUrl is enough to retry, with no re-enrollment.
			if (HTTPSConnectionToSDR.redirectUrl != null
					&& HTTPSConnectionToSDR.redirectUrl.trim().length() > 0) {
				do_retry = true;
			} else if (analizedResponse.isSendingSystemPwdExpired()) {
				msgListener.newMessage(Messages_CALLLOG
						.getKey4ESpace("CatcherTaskImpl.Task_7")
						+ ": "
						+ getTaskName()
						+ ": "
						+ Messages_CALLLOG
								.getKey4ESpace("CatcherTaskImpl.change_password_of_sending_system..._56"));
				logger.info("=== START change password of sending system ==============================");
				try {
					// The sending system is re-enrolled through the gateway host id; a null result
					// leaves do_retry false.
					Enroll tmpEnroll = cTaskManager.enroll(hostEidGW,
							enrollSS, true);
					if (tmpEnroll != null) {
						do_retry = true;
						enrollSS = tmpEnroll;
						// When both Enroll objects describe the same system, enrollOS is replaced
						// as well, so the manager never holds a stale owning-system record.
						if (enrollOS != null && enrollOS.isSameSystem(enrollSS)) {
							enrollOS = enrollSS; // the enrollOS and enrollSS
													// must be both updated
							cTaskManager.setEnrollOwningSystem(enrollOS);
						}
						// entry gets the new enrollment data only when it describes the same
						// system.
						if (enrollSS.isSameSystem(entry)) {
							enrollSS.copyTo(entry);
						}
						cTaskManager.setEnrollSendingSystem(enrollSS);
					}
				} catch (Exception ex) {
					logger.severe("Exception in doRetryTask (isSendingSystemPwdExpired)");
					logger.severe(ex.toString());
					logger.severe(Logger.getStackTrace(ex));
				} finally {
					logger.info("=== END change password of sending system ================================");
				}
			} else if (analizedResponse.isOwningSystemPwdExpired()) {
				msgListener.newMessage(Messages_CALLLOG
						.getKey4ESpace("CatcherTaskImpl.Task_7")
						+ ": "
						+ getTaskName()
						+ ": "
						+ Messages_CALLLOG
								.getKey4ESpace("CatcherTaskImpl.change_password_of_owning_system..._62"));
				logger.info("=== START change password of owning system ===============================");
				try {
					// Mirrors the sending-system branch, but enrolls through hostEid and updates
					// enrollSS when both records describe the same system.
					Enroll tmpEnroll = cTaskManager.enroll(hostEid, enrollOS,
							true);
					if (tmpEnroll != null) {
						do_retry = true;
						enrollOS = tmpEnroll;
						if (enrollSS != null && enrollSS.isSameSystem(enrollOS)) {
							enrollSS = enrollOS; // the enrollOS and enrollSS
													// must be both updated
							cTaskManager.setEnrollSendingSystem(enrollSS);
						}
						if (enrollOS.isSameSystem(entry)) {
							enrollOS.copyTo(entry);
						}
						cTaskManager.setEnrollOwningSystem(enrollOS);
					}
				} catch (Exception ex) {
					logger.severe("Exception in doRetryTask (isOwningSystemPwdExpired)");
					logger.severe(ex.toString());
					logger.severe(Logger.getStackTrace(ex));
				} finally {
					logger.info("=== END change password of owning system =================================");
				}
			}
		} else {
			logger
					.warn("doRetryTask: no check for retry, because reached max retry count");
		}
		if (do_retry) {
			msgListener.newMessage(Messages_CALLLOG
					.getKey4ESpace("CatcherTaskImpl.Task_7")
					+ ": "
					+ getTaskName()
					+ ": "
					+ Messages_CALLLOG
							.getKey4ESpace("CatcherTaskImpl.retry..._4"));
			// Incremented only when a retry is granted, so calls that return false do not use up
			// the limit.
			retry_count++;

			changeCountFail(-1);
			try {
				// A five-second pause before the caller retries; an interrupt during the sleep is
				// ignored.
				Thread.sleep(5 * 1000);
			} // 5 sec
			catch (Exception e) {
			}
		}
		logger.info("doRetryTask: " + (do_retry ? "YES" : "NO"));
		return (do_retry);
	}

	public void endDocument() throws SAXException {
	}

	/**
	 * Forwards the end tag to AnalizedResponse after logging its local name.
	 */
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		logger.finest("in endElement: " + localName);
		analizedResponse.analizeEndElement(namespaceURI, localName, qName);
	}

	/**
	 * Records an internal error through DialerUtils at most once per instance, since
	 * internalErrorGenerated is never reset. Always returns true.
	 */
	public boolean endTask() {
		logger.fine("endTask: starting ...");
		if ((!internalErrorGenerated) && (analizedResponse.isGenerateInternalError())) {
			try {
				String desc = I18N.getStringCallLog(
						"CatcherTaskImpl.Description",
						new Object[] { getTaskName() });
				String resource = I18N
						.getStringCallLog("CatcherTaskImpl.Resource",
								new Object[] { getTaskName() });
				logger.finest("desc=" + desc);
				logger.finest("resource=" + resource);
				// The description and resource texts come from I18N templates filled with the task
				// name; the detail text is analizedResponse.toString().
				DialerUtils.addInternalErr(odsContext, nodeInfo, analizedResponse
						.toString(), resource, desc);
				internalErrorGenerated = true;
			}

			catch (Exception ex1) {
				logger.severe("Exception in endTask (addInternalErr)");
				logger.severe(ex1.toString());
				logger.severe(Logger.getStackTrace(ex1));
			}

		}
		msgListener.newMessage(Messages_CALLLOG
				.getKey4ESpace("CatcherTaskImpl.Task_7")
				+ ": "
				+ getTaskName()
				+ ": "
				+ analizedResponse.getReturnText()
				+ ": "
				+ Messages_CALLLOG.getKey4ESpace("CatcherTaskImpl.finishing..._74"));
		logger.fine("endTask: " + analizedResponse.toString());
		// PMR and PMRStatusCheck tasks skip the end-of-task action; every other task name runs it.
		if ((!getTaskName().equals("PMR"))
				&& (!getTaskName().equals("PMRStatusCheck")))
			analizedResponse.takeActionOnEndTask();
		return true;
	}

	/**
	 * Returns the shared DOMParser, creating it on first use with this
	 * class's validation setting.
	 */
	private static DOMParser getDOMParser() throws SAXException {
		if (parser_dom == null) {
			parser_dom = new DOMParser();
			parser_dom.setFeature(XML_VALIDATION_FEATURE_ID, xml_validation);
			// External general entities are turned off; DTD lookups go to SDREntityResolver with a
			// null reader, so a missing DTD yields null instead of an exception.
			parser_dom.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			parser_dom.setEntityResolver(new SDREntityResolver(null));
		}
		return parser_dom;
	}

	/**
	 * Read by sendTrans only when isDataInFile returns true.
	 */
	public String getDataFile() {
		return null;
	}

	/**
	 * This name is passed to OutputFormat.setDoctype as the system id when sendTrans serializes a
	 * request.
	 */
	public String getDoctype() throws IOException {
		return "sessionless-sdr-request-v2.dtd";

	}

	public String getHeader() {
		return null;
	}

	/**
	 * A non-null return makes sendTrans print this string as the whole request, skipping
	 * serialization.
	 */
	public String getRequestAsXML() {
		logger.finest("in getRequestAsXML");
		return null;
	}

	/**
	 * The default implementation returns RESPONSE_AS_SAX.
	 */
	public int getResponseType() {
		return RESPONSE_AS_SAX;
	}

	/**
	 * Builds a new parser on every call and stores it in the static field. The response reader is
	 * handed to the entity resolver so that, when a DTD is missing, the rest of the response can
	 * be logged.
	 */
	private static SAXParser getSAXParser(DefaultHandler handler,
			BufferedReader breader) throws SAXException {
		parser_sax = new SAXParser();
		parser_sax.setContentHandler(handler);
		parser_sax.setFeature(
				XML_VALIDATION_FEATURE_ID, xml_validation);
		parser_sax.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		parser_sax.setEntityResolver(new SDREntityResolver(
				breader));
		return parser_sax;
	}

	/**
	 * Subclasses override this; the name selects the CFG connection for "SACM", the compact output
	 * format for "SACM", and skips the end-of-task action for the PMR names.
	 */
	public String getTaskName() {
		return "Unknown";
	}

	public String getTrailor() {
		return null;
	}

	/**
	 * Must run before beginTask, because beginTask uses msgListener, conn, cTaskManager and
	 * analizedResponse, all set here. Most values are copied from the manager; conn is obtained
	 * for "HTTPS", and now records the moment init ran.
	 */
	public void init(CatcherTaskManager cTaskManager, EntryList entryEList,
			EIDEntry eidEntry, Entry entry, boolean last,
			EntryList eidEntryEList) {
		logger.finest("superclass init");
		this.cTaskManager = cTaskManager;
		odsContext = cTaskManager.getODSContext();
		espace = cTaskManager.getESpace();
		msgListener = cTaskManager.getMessageListener();
		conn = CatcherConnection.getConnection("HTTPS");
		nodeInfo = cTaskManager.getNodeInfo();
		nodeInfoGW = cTaskManager.getNodeInfoGW();
		exNodeInfo = cTaskManager.getExtraNodeInfo();
		exNodeInfoGW = cTaskManager.getExtraNodeInfoGW();
		hostEList = cTaskManager.getHostEList();
		hostEid = cTaskManager.getHostEid();
		hostEidGW = cTaskManager.getHostEidGW();
		enrollSS = cTaskManager.getEnrollSendingSystem();
		enrollOS = cTaskManager.getEnrollOwningSystem();
		this.entryEList = entryEList;
		this.eidEntry = eidEntry;
		this.entry = entry;
		this.last = last;
		this.eidEntryEList = eidEntryEList;
		address = cTaskManager.getAddress();
		ibm_contact = cTaskManager.getIBMContact();
		telephone_number = cTaskManager.getTelephoneNumber();
		errorTask = false;

		analizedResponse = new AnalizedResponse(this);
		now = new Date();
	}

	public boolean isDataInFile() {
		return false;
	}

	/**
	 * All four logging checks read the "log" system property with a default of "on"; any other
	 * value, including "ON", disables logging.
	 */
	public boolean isLogDetailReceiveEnabled() {
		return System.getProperty("log", "on").equals("on");
	}

	public boolean isLogDetailSendEnabled() {
		return System.getProperty("log", "on").equals("on");
	}

	public boolean isLogEnabled() {
		return System.getProperty("log", "on").equals("on");
	}

	public static boolean isLogEnabledStatic() {
		return System.getProperty("log", "on").equals("on");
	}

	protected String limitedString(String s) {
		return limitedString(s, Integer.MAX_VALUE);
	}

	/**
	 * Null or empty input gives a single space; for example ("abcdef", 3) gives "abc", and ("ab",
	 * 3) returns "ab" unchanged.
	 */
	protected String limitedString(String s, int maxLength) {
		if (s == null || "".equals(s))
			return " ";
		if (s.length() <= maxLength)
			return s;
		return s.substring(0, maxLength);

	}

	public void log(String message) {
		log(message, false);
	}

	/**
	 * Prints to standard output only when logging is enabled; terminated appends a separator line.
	 */
	public void log(String message, boolean terminated) {
		if (isLogEnabled()) {
			System.out.println("TASK: " + getTaskName() + ": " + message);
			if (terminated) {
				System.out
						.println("------------------------------------------------------");
			}
		}
	}

	/**
	 * The switch matches by value, so default sitting before RESPONSE_AS_DOM does not affect the
	 * DOM or STREAM cases. In SAX mode this object is the content handler, so parse events arrive
	 * at startElement, characters and endElement.
	 */
	private boolean receiveTransResponse() throws IOException, SAXException {

		msgListener.newMessage(Messages_CALLLOG
				.getKey4ESpace("CatcherTaskImpl.Task_7")
				+ ": "
				+ getTaskName()
				+ ": "
				+ Messages_CALLLOG
						.getKey4ESpace("CatcherTaskImpl.receiving_response..._99"));
		logger.info("receiveTransResponse");
		boolean retval = true;
		switch (this.getResponseType()) {
		case RESPONSE_AS_SAX:
			SAXParser parser_sax = getSAXParser(this, breader);
			parser_sax.parse(new InputSource(breader));
			break;
		// The body is read line by line to the end, and retval stays true.
		case RESPONSE_AS_XML:
		default:
			String line;
			StringBuffer sbuf = new StringBuffer();
			line = null;
			while (null != (line = breader.readLine())) {
				sbuf.append(line + "\n");
			}
			break;
		// The whole body is buffered in memory, with each line ending in "\n", before the shared
		// DOM parser reads it from a StringReader.
		case RESPONSE_AS_DOM:
			line = null;
			sbuf = new StringBuffer();
			while (null != (line = breader.readLine())) {
				sbuf.append(line + "\n");
			}
			StringReader xmlStringReader = new StringReader(sbuf.toString());
			DOMParser parser_dom = getDOMParser();
			parser_dom.parse(new InputSource(xmlStringReader));
			Document responseDoc = parser_dom.getDocument();
			retval = receivedTransResponse(responseDoc);
			break;
		// Parsing is left to the receivedTransResponse(SAXParser) overload, which a subclass can
		// override; by default it parses breader.
		case RESPONSE_AS_STREAM:
			parser_sax = getSAXParser(this, breader);
			retval = receivedTransResponse(parser_sax);
			break;
		}
		return retval;
	}

	public boolean receivedTransResponse(SAXParser saxParser)
			throws IOException, SAXException {
		logger.finest("in receivedTransResponse stream");
		saxParser.parse(new InputSource(breader));
		return true;
	}

	public boolean receivedTransResponse(Document responseDoc) {

		logger.finest("in receivedTransResponse DOM");
		analizedResponse.analizeResponseAsDom(responseDoc);
		return true;
	}

	/**
	 * The entry is removed unless AnalizedResponse asks for the task to be retried.
	 */
	public boolean removeEIDEntryOnCatcherResponse() {
		return !analizedResponse.retryTask();
	}

	public boolean removeEIDEntryOnException() {
		return false;
	}

	public boolean removeFromQueue() {
		return true;
	}

	public void sendDoctype(XMLSerializer ser) throws IOException, SAXException {

	}

	/**
	 * Copies a file's raw bytes to dostream; a null or missing file returns true with nothing
	 * sent. pwriter is flushed first so any text already written reaches the shared output stream
	 * ahead of the bytes.
	 */
	public boolean sendFile(File file) throws IOException {
		if (file == null || file.exists() == false)
			return true;

		pwriter.flush();
		String filename = file.getName();
		// File.getName has already dropped the directory, so lastIndexOf returns -1 here and the
		// whole name is kept.
		filename = filename.substring(filename.lastIndexOf("/") + 1);
		FileInputStream istream = new FileInputStream(file);

		long size = file.length();

		byte buf[] = new byte[cTaskManager.getBufferSize()];

		int len = -1;
		int bytesSent = 0;
		// Logs progress about every tenth of the file: for 1000 bytes read in 300-byte chunks,
		// logs occur at 300, 600 and 900 sent, with thresholds moving from 0 to 100, 200 and 300.
		long bytesPerMessage = size / 10;
		int bytesToNextMessage = 0;

		try {
			msgListener.newMessage(getTaskName()
					+ Messages_CALLLOG.getKey4ESpace(
							"CatcherTaskImpl.sending", new Object[] {
									filename, String.valueOf(size) }));
			while ((len = istream.read(buf)) != -1) {
				dostream.write(buf, 0, len);
				dostream.flush();
				bytesSent += len;
				if (bytesToNextMessage < bytesSent) {
					logger.info("(" + filename + ": Sent " + bytesSent
							+ " of " + size + " bytes)");
					bytesToNextMessage += bytesPerMessage;
				}
			}
		} finally {
			if (istream != null)
				istream.close();
		}

		return true;
	}

	/**
	 * Three request sources, in priority order: a data file framed by header and trailer lines, a
	 * ready XML string from getRequestAsXML, or XML produced through serializeXML.
	 */
	private boolean sendTrans() throws IOException, SAXException {
		msgListener.newMessage(Messages_CALLLOG
				.getKey4ESpace("CatcherTaskImpl.Task_7")
				+ ": "
				+ getTaskName()
				+ ": "
				+ Messages_CALLLOG
						.getKey4ESpace("CatcherTaskImpl.sending_request..._80"));
		logger.finest("sendTrans");
		String xml = getRequestAsXML();
		if (isDataInFile()) {
			String line;
			line = getHeader();
			pwriter.println(line);

			// The data file is decoded as UTF-8 and written line by line through pwriter, which
			// re-encodes each line with CatcherConnection.ENCODING_OUTPUT.
			databr = new BufferedReader(
					new InputStreamReader(new FileInputStream(getDataFile()),
							"UTF-8"));

			line = null;
			while (null != (line = databr.readLine())) {
				pwriter.println(line);
			}

			if (databr != null)
				databr.close();

			line = getTrailor();
			pwriter.println(line);

			pwriter.flush();
		} else if (xml != null) {
			pwriter.println(xml);
			pwriter.flush();
		} else {

			XMLSerializer ser = null;
			OutputFormat format = null;

			// Both formats indent by two spaces; only the non-SACM format also preserves
			// whitespace.
			if (getTaskName().equals("SACM")) {
				format = new OutputFormat("XML", "UTF-8", true);
				format.setIndenting(true);
				format.setIndent(2);
			} else {
				format = new OutputFormat("XML", "UTF-8", true);
				format.setIndenting(true);
				format.setIndent(2);
				format.setPreserveSpace(true);
			}
			String dtdName = getDoctype();
			// A null doctype name leaves the output without a DOCTYPE declaration.
			if (dtdName != null) {
				format.setDoctype(null, dtdName);
			}
			ser = new XMLSerializer(pwriter, format);
			ContentHandler handler = ser.asContentHandler();

			// The order matters: startDocument opens the output, sendDoctype and serializeXML
			// write the body, and endDocument ends it before the flush; the return value of
			// serializeXML is ignored.
			handler.startDocument();
			sendDoctype(ser);
			serializeXML(handler);
			handler.endDocument();
			pwriter.flush();
		}

		return true;

	}

	public boolean serializeXML(ContentHandler handler) throws IOException,
			SAXException {
		logger.finest("in serializeXML");
		return false;
	}

	/**
	 * If reading the URL from eidEntry fails, the error is logged, url stays null, and reconnect
	 * is still called with it.
	 */
	private void setCFGConnection() throws IOException {
		String url = null;

		try {
			logger.finest("SACMEIDEntry..");
			url = (String) eidEntry.getObj();
			logger.finest("CFG URL.." + url);
		} catch (Exception e) {
			logger.severe("Exception in setCFGConnection");
			logger.severe(e.getMessage());
			logger.severe(Logger.getStackTrace(e));

		}

		conn
				.reconnect(
						"CFG",
						Messages_CALLLOG
								.getKey4ESpace("CatcherTaskImpl.Task_7")
								+ ": "
								+ getTaskName() + ": ", url, last);

	}

	private void setConnection(String taskName) throws IOException {
		if (taskName.equals("SACM"))
			setCFGConnection();
		else
			setSDRConnection();
	}

	/**
	 * The subtask name comes from eidEntry and is upper-cased into the target, so "fix" gives
	 * "DOWNLOAD:FIX"; a missing or unreadable name is replaced with a placeholder text.
	 */
	private void setDownloadConnection() throws IOException {
		String dtaskName = null;
		try {
			dtaskName = (String) eidEntry.getObj();
		} catch (final Exception e) {
			dtaskName = "(unknown download subtask)";
		}
		if (dtaskName == null)
			dtaskName = "(unknown download subtask)";
		logger.fine("Download task..." + dtaskName);

		if (dtaskName != null) {
			conn.reconnect("DOWNLOAD:" + dtaskName.toUpperCase(),
					Messages_CALLLOG
							.getKey4ESpace("CatcherTaskImpl.Task_7")
							+ ": "
							+ getTaskName() + ": ", null, last);
		}
	}

	/**
	 * The catch order matters because InterruptedIOException is a subclass of IOException. A
	 * timeout becomes a "not responding" IOException, an InterruptedException returns false, and
	 * any other IOException records detail "56" before being rethrown. breader decodes with the
	 * platform default charset.
	 */
	private boolean setInputStreams(HttpURLConnection httpsconn)
			throws IOException {
		try {
			istream = TimedHttpURLConnectionHelper.getInputStream(httpsconn,
					cTaskManager, conn.getTimeOut());
		} catch (InterruptedIOException ie) {
			logger.warn("time out has expired, the SDR didn't respond");
			throw new IOException(
					Messages_CALLLOG
							.getKey4ESpace("CatcherTaskImpl.SDR_is_not_responding._The_server_may_be_down_or_is_experiencing_technical_difficulties._27"));
		} catch (InterruptedException e) {
			return false;
		} catch (IOException e) {
			String s = "Connection broke. URL= " + httpsconn.getURL() + " \n"
					+ e.toString();
			logger.warn(s);
			analizedResponse.addDetails("56", s);

			throw new IOException(s);
		}
		// Get the input just in case the some one wants to use it
		breader = new BufferedReader(new InputStreamReader(istream));
		return true;
	}

	/**
	 * Updates both this task and the manager so that later tasks see the same host id and node
	 * info.
	 */
	public void setNodeInfo(EID hostEid, NodeInfo nodeInfo) {
		this.hostEid = hostEid;
		this.nodeInfo = nodeInfo;

		cTaskManager.setHostEid(hostEid);
		cTaskManager.setNodeInfo(nodeInfo);
	}

	/**
	 * Uses the same catch order and detail code "56" as setInputStreams. dostream writes raw
	 * bytes, while pwriter goes through OutputStreamLogger with ENCODING_OUTPUT and flushes on
	 * each println.
	 */
	private boolean setOutputStreams(HttpURLConnection httpsconn)
			throws IOException {
		try {

			ostream = TimedHttpURLConnectionHelper.getOutputStream(httpsconn,
					cTaskManager, conn.getTimeOut());
		} catch (InterruptedIOException ie) {
			logger.warn("time out has expired, the SDR didn't respond");
			throw new IOException(
					Messages_CALLLOG
							.getKey4ESpace("CatcherTaskImpl.SDR_is_not_responding._The_server_may_be_down_or_is_experiencing_technical_difficulties._27"));
		} catch (InterruptedException e) {
			return false;
		} catch (IOException e) {
			String s = "Failed to talk to " + httpsconn.getURL() + " \n"
					+ e.toString();
			logger.warn(s);
			analizedResponse.addDetails("56", s);
			throw new IOException(s);
		}

		dostream = new DataOutputStream(ostream);

		OutputStreamLogger ostreamlogger = new OutputStreamLogger(ostream);
		pwriter = new PrintWriter(new OutputStreamWriter(ostreamlogger,
				CatcherConnection.ENCODING_OUTPUT), true);
		return true;
	}

	/**
	 * The SDR target takes a null URL, unlike the CFG target, which passes the URL read from
	 * eidEntry.
	 */
	private void setSDRConnection() throws IOException {
		conn.reconnect("SDR", Messages_CALLLOG
				.getKey4ESpace("CatcherTaskImpl.Task_7")
				+ ": " + getTaskName() + ": ", null, last);
	}

	public void startDocument() throws SAXException {

	}

	/**
	 * Logged at fine level, where the other callbacks use finest, and then forwarded with its
	 * attributes to AnalizedResponse.
	 */
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		logger.fine("in startElement: " + localName);
		analizedResponse.analizeStartElement(namespaceURI, localName, qName,
				atts);
	}

	/**
	 * SDREntityResolver resolves public references to local DTD files for
	 * parsing responses from the SDR server.
	 */
	static class SDREntityResolver implements EntityResolver {

		/**
		 * The response reader for SAX parsing, or null when this resolver serves the DOM parser.
		 */
		private BufferedReader reader;

		public SDREntityResolver(BufferedReader reader) {
			this.reader = reader;
		}

		/**
		 * Only system ids ending in ".dtd" are handled; "some/dir/a.dtd" maps to XML_DTD_PATH +
		 * "a.dtd". If that file exists, it is returned as the input source. Returning null lets
		 * the parser open the system id itself.
		 */
		public InputSource resolveEntity(String publicId, String systemId)
				throws SAXException, IOException {
			if (systemId != null && systemId.endsWith(".dtd")) {
				File fSysId = new File(systemId);
				if (!(new File(XML_DTD_PATH + fSysId.getName())).exists()) {
					// Applies only when both a reader and logging are present: the unread
					// remainder of the response is logged line by line, and parsing fails with an
					// IOException.
					if (reader != null && isLogEnabledStatic()) {
						logger.severe("DTD file not found: " + XML_DTD_PATH
								+ fSysId.getName());
						logger.severe("------------------------------------------------------");
						String line = null;
						while (null != (line = reader.readLine()))
							logger.severe(line);
						logger.severe("------------------------------------------------------");
						throw new java.io.IOException("DTD file not found: "
								+ XML_DTD_PATH + fSysId.getName());
					}
					return null;
				} else {
					FileReader freader = new FileReader(XML_DTD_PATH
							+ fSysId.getName());
					return new InputSource(freader);
				}
			} else
				return null;
		}
	}

}
