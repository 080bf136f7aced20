package com.ibm.ecf.apps;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.server.ESpaceBridge;
import com.ibm.ecf.espace.server.ESpaceServerImpl_Stub;
import com.ibm.ecf.espace.server.ForwarderImpl_Stub;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.MiscUtils;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.entry.NodeInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.rmi.ServerException;
import java.rmi.server.RemoteStub;
import java.util.List;

import sun.rmi.server.UnicastRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

public class ESpaceConnector {
    private int retry_count = 18;
    private int sleep_secs = 10;
    private int nohost_sleep_sec = 30*60;

    private String server1; 
    private String server2;
    private String server3;
    private String hostName;
    private boolean hostName_exist;

    private RandomAccessFile raf;

    public java.util.List niList;

    /** Create ESpace connector objects. */
    public ESpaceConnector(String server1, String server2, String server3) {
        this(server1, server2, server3, null);
    }
    public ESpaceConnector(String server1, String server2, String server3, RandomAccessFile raf) {
        this(raf);
        this.server1 = server1; 
        this.server2 = server2;
        this.server3 = server3;
    }
    public ESpaceConnector(RandomAccessFile raf) {
        this();
        this.raf = raf;
    }
    public ESpaceConnector() {
        getSystemProperties();
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /** Get the parameters to retry ESpace connection */
    public void getSystemProperties() {
	String s = System.getProperties().getProperty(
		"sa.ods.connect.retry_count", "18");
	try {
		retry_count = Integer.parseInt(s);
	} catch (Exception e) {
	}

	s = System.getProperties().getProperty("sa.ods.connect.sleep_secs",
		"10");
	try {
	    sleep_secs = Integer.parseInt(s);
	} catch (Exception e) {
	}

	s = System.getProperties().getProperty(
		"sa.ods.connect.nohost.sleep_secs", "1800");
	try {
	    nohost_sleep_sec = Integer.parseInt(s);
	} catch (Exception e) {
	}

	server1 = System.getProperty("ecf.ods.url", System.getProperty(
		"ecf.url", "espace:remote://:1199/ESpaceSrv"));
	server2 = System.getProperty("ecf.ods.url.2");
	server3 = System.getProperty("ecf.ods.url.3");
    }

    /**
     * Connect to one of the servers using the configured retry parameters.
     * 
     * @return a target server which has the hostName IF it is connected.
     *         otherwise, null is returned.
     */
    public ESpace connect() throws Exception {
        return connect(retry_count, sleep_secs, nohost_sleep_sec);
    }
    
    /**
     * Connect to one of the servers, trying server1, then server2, then server3.
     *
     * @param retry_count number of times to retry ESpace connection.
     * @param sleep_secs the number of secs to sleep between each attempt
     * @param nohost_sleep_sec the number of secs to sleep if the host name
     *                         doesn't exist in ODS
     *
     * @return a target server which has the hostName IF it is connected.
     *         otherwise, null is returned.
     */
    public ESpace connect(int retry_count, int sleep_secs, int nohost_sleep_sec) throws Exception {
        boolean b = MiscUtils.echo;
        hostName_exist = true;

        ESpace espace = null;
        try {
	        MiscUtils.echo = false;
	        // attempt server1 then 2 then 3
	        espace = connectToServer(server1, retry_count, sleep_secs);
	        if (espace == null)
	            espace = connectToServer(server2, retry_count, sleep_secs);
	        if (espace == null)
	            espace = connectToServer(server3, retry_count, sleep_secs);
	        if (!hostName_exist) {
	            log("-> Connected but Host doesn't exist, "
	                + "so sleep for " + nohost_sleep_sec + " secs..." + "\n");
	            try {
	                Thread.sleep(nohost_sleep_sec * 1000);
	            } catch (Exception e) {}
	            return null;
	        }
	        if (espace == null)
	            log("-> Connection FAILED" + "\n");
        }
        finally {
	        MiscUtils.echo = b;
        }
        return (espace);
    }

    /**
     * Connect to ESpace. Returns a target server which has the hostName
     * IF it is connected, otherwise null is returned.
     * 
     * @param server String in the format of ecf espace
     *               e.g. espace:remote://:1199/ESpace
     * @param retry_count number of connection attempts
     * @param sleep_secs the number of secs to sleep between each attempt
     */
    public ESpace connectToServer(String server, int retry_count, int sleep_secs) throws Exception {
        ESpace espace = null;

        if (server == null || server.equals("")) return espace;

        log("-> Connecting to "+server+" : attempt = ");
        for (int i=0; i<retry_count; i++) {
	        try {
                log(String.valueOf(i)+".");
                espace = ESpaceManager.getESpaceSingleAttempt(server, System.getProperties());
                if (espace != null) {
                    break;
                }
                else {
	                // ESpace is not up, so sleep
                    Thread.sleep(sleep_secs*1000);
                }
	        } 
            catch (InterruptedException iexc) {
                break;
            }
            catch (Exception exc) {
	            try {
	                Thread.sleep(sleep_secs*1000);
	            } 
                catch (InterruptedException iexc) {
	                break;
                }
            }
        }
        niList = null;
        if (espace != null) {
            log("CONNECTED" + "\n");

            try {
                log("   check espace for Host = "+hostName+"...");
	            niList = espace.lookup(new Entry[]{new NodeInfo(hostName, null, null, null, null, null, null,null, null, null, null)});
	        }
            catch (Exception exc) {
	            log("failed" + "\n");
	            log("   check espace for Host = "+hostName+" through forwarder...");
	            String host = new URLParser(server).getHost();
	            UnicastRef ref = (UnicastRef)((RemoteStub)espace.getProvider()).getRef();
	            
	            LiveRef liveRef = (ref).getLiveRef();
	            TCPEndpoint ep = (TCPEndpoint)(liveRef).getChannel().getEndpoint(); 
	
	            ESpaceServerImpl_Stub serverStub = new ESpaceServerImpl_Stub(new UnicastRef(new LiveRef(liveRef.getObjID(), new TCPEndpoint(host, ep.getPort()), false)));
	            espace = new ESpaceBridge(serverStub);
	            try {
	                niList = espace.lookup(new Entry[]{new NodeInfo(hostName, null, null, null, null, null, null,null, null, null, null)});
	            }
	            catch (ServerException e) {
	                // Try the ForwarderStub
	                ForwarderImpl_Stub stub = new ForwarderImpl_Stub(new UnicastRef(new LiveRef(liveRef.getObjID(), new TCPEndpoint(host, ep.getPort()), false)));
	                espace = new ESpaceBridge(stub);
	                niList = espace.lookup(new Entry[]{new NodeInfo(hostName, null, null, null, null, null, null,null, null, null, null)});
	            }
	        }
	        if (niList != null && !niList.isEmpty()) {
	            hostName_exist = true;
	            log("success");
	        }
            else {
	            espace = null;
	            hostName_exist = false;
	            log("doesn't exist");
	        }
        }
        log("\n");
        return (espace);
    }
    
    public void log(String s) {
        System.out.print(s);
        if (raf != null) {
            try {
                raf.writeBytes(s);
            } catch (IOException exc) {}
        }
    }

    public void setRAF(RandomAccessFile raf) {
        this.raf = raf;
    }
}
