package com.ibm.sas.catcher;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * This class is the base class for any connection API that the Call Agent
 * is able to use.  It provides both the specifications as well as some
 * supporting services.
 * <br><br>This class is not designed to be instantiated directly. 
 * Subclasses implement functionality appropriate for particular 
 * protocol communication implementations (example: https). 
 * A usage example follows:<br><br><code>
 * CatcherConnection conn = CatcherConnection.registerConnection("CONN", 
 * "com.ibm.sas.catcher.sdrcatcher.HTTPSConnectionToSDR");<br>
 * conn.init(listener, pHost, bHost);<br>
 * conn.setTimeOut(timeOut); <br>
 * CatcherConnection.setProxy(pProxyHost, pProxyPort, wSocksHost, wSocksPort); <br>
 * conn.connect();<br>
 * PrintWriter pw = conn.getPrintWriter();<br>
 * ...<br>
 * conn.close();</code><br>
 */
public abstract class CatcherConnection {

	/**
	 * Used to encode output to protocol text
	 */
	public static String ENCODING_OUTPUT = "UTF8";
	
	
	protected MessageListener msgListener;	
	
	// a hashtable of registered CatcherConnections, keyed by protocol name
	private static Hashtable connections = new Hashtable();

	protected InputStream istream;
	protected OutputStream ostream;
	protected DataInputStream distream;
	protected DataOutputStream dostream;
	protected BufferedReader breader;
	protected PrintWriter pwriter;
	protected long timeOut;
	
	private static final int DEF_TIMEOUT = 1800000; // 30 min

	/**
	 * Closes all relevant streams and readers
	 */
	public void close() {
		System.out.println(getName() + ": CatcherConnection.close()...");
		if (pwriter != null) {
			pwriter.close();
			pwriter = null;
		}

		if (breader != null) {
			try {
				breader.close();
			} catch (IOException e) {}
			breader = null;
		}

		if (dostream != null) {
			try {
				dostream.close();
			} catch (IOException e) {}
			dostream = null;
		

		}

		if (distream != null) {
			try {
				distream.close();
			} catch (IOException e) {}
			distream = null;
		}

		if (ostream != null) {
			try {
				ostream.close();
			} catch (IOException e) {}
			ostream = null;

		}

		if (istream != null) {
			try {
				istream.close();
			} catch (IOException e) {}
			istream = null;
		}
	}

	/**
	 * Connects 
	 */
	public abstract boolean connect();

	/**
	 * Creates a new instance of the fully qualified type name given as
	 * a String
	 */
	public static CatcherConnection createConnection(String name) throws Exception {
		CatcherConnection conn = null;

		// initialize the desired provider instance
		try {
			conn = (CatcherConnection)Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new Exception("Provider " + name + ": " + e.getMessage());		
		}

		return conn;
	}

	/**
	 * Gets a BufferedReader object created from a class extending CatcherConnection
	 */
	public BufferedReader getBufferedReader() {
		return breader;
	}
	
	public static synchronized CatcherConnection getConnection(String name) {
		return (CatcherConnection)connections.get(name);
	}

	/**
	 * Returns the Object containing the connection properties
	 */
	public abstract Object getConnectionObject();

	
	/**
	 * Gets a DataInputStream object created from a class extending CatcherConnection
	 */
	public DataInputStream getDataInputStream() {
		return distream;
	}

	/**
	 * Gets a DataOutputStream object created from a class extending CatcherConnection
	 */
	public DataOutputStream getDataOutputStream() {
		return dostream;
	}

	/**
	 * Gets an InputStream object created from a class extending CatcherConnection
	 */
	public InputStream getInputStream() {
		return istream;
	}

	/**
	 * Gets the friendly name for the connection type, i.e. HTTP, SOCKET.
	 */
	public String getName() {
		return "Unknown";
	}

	/**
	 * Gets an OutputStream object created from a class extending CatcherConnection
	 */
	public OutputStream getOutputStream() {
		return ostream;
	}

	/**
	 * Gets a PrintWriter object created from a class extending CatcherConnection
	 */
	public PrintWriter getPrintWriter() {
		return pwriter;
	}

	/**
	 * Gets connection timeout.
	 * This is a CONNECTION timeout only, or something that may prevent from connecting
	 */
	public long getTimeOut() {
		return timeOut;
	}

	/**
	 * Initialize connection properties.
	 */
	public void init(MessageListener listener, String pHost, String bHost) {
		timeOut = DEF_TIMEOUT;
		msgListener=listener;
		setHosts(pHost, bHost);
	}

	/** 
	 * Disconnects and reconnects on the same or different host.
	 */
	public abstract boolean reconnect(String transType, String description, String connectURL, boolean last) throws IOException;

	/**
	 * Creates a new instance of the given CatcherConnection type and
	 * registers it with the connections Hashtable object 
	 */
	public static synchronized CatcherConnection registerConnection(String protocol, String connectionClass)
		throws Exception {
		CatcherConnection conn=null;
		conn = createConnection(connectionClass);
		if (conn != null) {
			connections.put(protocol, conn);
		}
		return conn;
	}

	public void setHosts(String pHost, String bHost) {}

	/**
	 * Sets the proxy and socks settings for the connection.
	 * For example should it be called as <code>CatcherConnection.setProxy(pProxy, pPort, wSocks, wPort);</code>
	 */
	public static void setProxy(String pProxy, String pPort, String wSocks, String wPort) {
		System.out.println("CatcherConnection: proxy: " +
			pProxy +":"+pPort+"; socks: "+wSocks+":"+wPort);
		SetProxy proxy = new SetProxy(pProxy, pPort, wSocks, wPort);
		proxy.applyWebProxySettings();
	}

	/**
	 * Sets connection timeout.
	 * This is a CONNECTION timeout only.
	 */
	public void setTimeOut(long timeout) {
		timeOut = timeout;
	}
}
