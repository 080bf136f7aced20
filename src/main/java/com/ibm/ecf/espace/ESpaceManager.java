/*
 * Turns espace URLs into live ESpace handles. getESpaceServer checks that the protocol is espace,
 * then hands the URL to the driver in drivers_ that accepts its subprotocol. The multi driver
 * tries several URLs in turn, file opens a journaling server, ram builds a transient one, and
 * remote looks one up in an RMI registry. Each getESpace variant wraps the server in an
 * ESpaceBridge. They differ only in how they retry a failed connect: a bounded count, a timeout
 * that applies only to GUI apps, or a single attempt.
 */
package com.ibm.ecf.espace;

import com.ibm.ecf.espace.server.ESpaceBridge;
import com.ibm.ecf.espace.server.ESpaceServer;
import com.ibm.ecf.espace.server.ESpaceServerImpl;
import com.ibm.ecf.espace.server.journal.JournalingPersistence;
import com.ibm.ecf.espace.server.trans.TransientPersistence;
import com.ibm.ecf.util.MiscUtils;
import com.ibm.ecf.util.URLParser;

import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A manager class which connects to ESpace drivers.
 * 
 */
public class ESpaceManager {

  static RandomAccessFile raf;

  /**
   * List of espace implemented protocols.
   */
  static final ESpaceDriver[] drivers_ = new ESpaceDriver[] {

  /**
   * Virtual protocols.
   */
  new ESpaceDriver() { // Multi
      // A URL that does not parse answers false instead of throwing; every driver here follows the
      // same pattern.
      public boolean acceptsURL(String url) {
        try {
          return (new URLParser(url).getSubprotocol().equals("multi"));
        } catch (MalformedURLException b) {
          return false;
        }
      }

      // Each alternative is a full espace URL resolved recursively through getESpaceServer, so an
      // alternative may use any subprotocol, including multi itself.
      public ESpaceServer connect(String url, Properties properties) throws ESpaceException {
        try {
          URLParser ursParser = new URLParser(url);
          String file = ursParser.getFile();
          // Strips optional enclosing parentheses, so a file part of (A;B) becomes A;B. The
          // leading '(' and the trailing ')' are removed independently of each other.
          if (file.charAt(0) == '(') {
            file = file.substring(1);
          }
          if (file.endsWith(")")) {
            file = file.substring(0, file.length() - 1);
          }

          StringBuffer allErrors = new StringBuffer();
          // Alternatives are tried left to right and the first that connects wins; later ones are
          // never contacted. StringTokenizer skips empty tokens, so A;;B tries only A and B.
          StringTokenizer st = new StringTokenizer(file, ";");
          while (st.hasMoreTokens()) {
            String s = st.nextToken();
            try {
              return ESpaceManager.getESpaceServer(s, properties);
            } catch (ESpaceException e) {
              // Each failure is recorded as "url -> error" on its own line, so the final exception
              // lists every attempt.
              allErrors.append(s);
              allErrors.append(" -> ");
              allErrors.append(e.toString());
              allErrors.append("\n");
            }
          }
          // Reached only when every alternative failed or none was given.
          throw new ESpaceException("Connection Failure: " + allErrors);
        } catch (MalformedURLException b) {
          throw new ESpaceException("Malformed URL: " + b);
        }
      }
    },

    /**
     * Persistant server stored in flat-file.
     */
    new ESpaceDriver() { // File
      public boolean acceptsURL(String url) {
        try {
          return (new URLParser(url).getSubprotocol().equals("file"));
        } catch (MalformedURLException b) {
          return false;
        }
      }

      public ESpaceServer connect(String url, Properties properties) throws ESpaceException {
        try {
          URLParser ursParser = new URLParser(url);

          // The journal path is the URL's file part prefixed with '/'. The cache size comes from
          // ecf.espace.file.cache and defaults to 10000; a non-numeric value surfaces as
          // NumberFormatException rather than ESpaceException.
          ESpaceServer espaceServer = new ESpaceServerImpl(new JournalingPersistence("/" + ursParser.getFile(), Integer.parseInt(properties.getProperty("ecf.espace.file.cache", "10000"))));

          // The server is initialised before any caller sees it; a RemoteException from
          // construction or init becomes an ESpaceException.
          espaceServer.init();
          return espaceServer;
        } catch (RemoteException b) {
          throw new ESpaceException("Connection Failure: " + b);
        } catch (MalformedURLException b) {
          throw new ESpaceException("Malformed URL: " + b);
        }
      }
    },

    /**
     * Non-persistent server stored in RAM.
     */
    new ESpaceDriver() { // ram
      public boolean acceptsURL(String url) {
        try {
          return (new URLParser(url).getSubprotocol().equals("ram"));
        } catch (MalformedURLException b) {
          return false;
        }
      }

      public ESpaceServer connect(String url, Properties properties) throws ESpaceException {
        try {
          // Nothing in the URL beyond the subprotocol is used, and each call builds a separate
          // server on a new TransientPersistence.
          ESpaceServer espaceServer = new ESpaceServerImpl(new TransientPersistence());

          espaceServer.init();
          return espaceServer;
        } catch (RemoteException b) {
          throw new ESpaceException("Creation Failure: " + b);
        }
      }
    },

    /**
     * Shortcut for espace://remote:[port]/...
     */
    new ESpaceDriver() { // redirect
      public boolean acceptsURL(String url) {
        try {
          return (new URLParser(url).getSubprotocol().equals("remote"));
        } catch (MalformedURLException b) {
          return false;
        }
      }

      public ESpaceServer connect(String url, Properties properties) throws ESpaceException {
        URLParser urlParser = null;
        try {
          urlParser = new URLParser(url);
          // The URL is rewritten to the rmi protocol with no subprotocol before its host, port and
          // file are read.
          urlParser.setProtocol("rmi");
          urlParser.setSubprotocol("");
          // Without an explicit port, the standard RMI registry port 1099 is used.
          int port = (urlParser.getPort() == -1 ? 1099 : urlParser.getPort());
          Registry registry = LocateRegistry.getRegistry(urlParser.getHost(), port);

          // The URL's file part is the registry binding name. The stub is cast to ESpaceServer, so
          // a binding of another type fails with ClassCastException.
          ESpaceServer server = (ESpaceServer) registry.lookup(urlParser.getFile());

          if (MiscUtils.echo) {
            System.out.println("Connected.");
          }
          return server;
        } catch (NotBoundException b) {
          throw new ESpaceException(urlParser.getFile() + " not found in name server. " + b);
        } catch (MalformedURLException b) {
          throw new ESpaceException("Malformed URL: " + b);
        } catch (UnknownHostException b) {
          throw new ESpaceException("Unknown host '" + urlParser.getHost() + "' : " + b.getMessage());
        } catch (ConnectException b) {
          throw new ESpaceException("Unable to Connect: Server may not be running.");
        } catch (RemoteException b) {
          throw new ESpaceException(b.toString());
        }

      }
    }

  };

  /**
   * Two minutes, in milliseconds. Only the app-aware getESpace uses it, and only for GUI
   * applications.
   */
  public static final long DEFAULT_TIMEOUT = 120000L;

  /***************************************************************************
   * Returns (possibly) a new <code>ESpace</code> instance, referring to
   * the server given by <code>url</code>. 
   * <br> e.g. <code>espace:<i>[subprotocol]</i>:<i>[file|host]</i></code>
   * <br>Examples:
   * <pre>
   * espace://ram/              (creates ram based espace)
   * espace:file://dbfile       (file based espace)
   * </pre> 
   * 
   * @return   A new <code>ESpace</code>, referring to a specific espace server.
   *
   * @exception ESpaceException
   *              If the espace server cannot be found.
   */
  public static ESpace getESpace(String url)
  throws ESpaceException {
    // Empty properties give the defaults of getESpace(String, Properties): 50 attempts, 5 seconds
    // apart.
    return getESpace(url, new Properties());
  }

  /***************************************************************************
   * Returns (possibly) a new <code>ESpace</code> instance, referring to
   * the server given by <code>url</code>. 
   * <br> e.g. <code>espace:<i>[subprotocol]</i>:<i>[file|host]</i></code>
   * <br>Examples:
   * <pre>
   * espace://ram/              (creates ram based espace)
   * espace:file://dbfile       (file based espace)
   * </pre> 
   * 
   * @return   A new <code>ESpace</code>, referring to a specific espace server.
   *
   * @exception ESpaceException
   *              If the espace server cannot be found.
   */
  public static ESpace getESpace(String app, String url, Properties p)
  throws ESpaceException {
    ESpaceBridge espace = null;

    int maxTries = Integer.parseInt(p.getProperty("ecf.retries", "50"));
    // The delay is in seconds and is multiplied by 1000 for the sleep.
    int retryDelay = Integer.parseInt(p.getProperty("ecf.delay", "5"));

    // The wait notice prints only when echo is on and "remote" appears somewhere after the first
    // character of the URL.
    if (url.indexOf("remote") > 0) {
      if (MiscUtils.echo) {
        System.out.println("Please wait - Connecting to " + url + " (" + new Date().toString() + ")");
      }
    }

    // The timeout window starts before the first attempt, so both connect time and sleeps count
    // against it.
    long start = System.currentTimeMillis();

    // Each pass first returns a bridge built in the previous pass, then tries to connect. The loop
    // condition stays true while a bridge exists, so that return is how success leaves the loop.
    // After a failure the loop ends only when guiTimeoutHasExpired says so, which never happens
    // for non-GUI apps; those retry without limit.
    do {
      if (espace != null)
        return espace;
      try {
        ESpaceServer server = getESpaceServer(url, p);
        espace = new ESpaceBridge(server);
      } catch (ESpaceException e) {
        if (MiscUtils.echo) {
          System.out.print(".");
        }
        try {
          // An interrupt restores the thread's interrupt flag and gives up with the last connect
          // error.
          Thread.currentThread().sleep(retryDelay * 1000);
        } catch (InterruptedException exc) {
          Thread.currentThread().interrupt();
          throw e;
        }
      }

    } while (espace != null || !guiTimeoutHasExpired(start, app, DEFAULT_TIMEOUT));

    // Reached only for GUI apps after DEFAULT_TIMEOUT ms of failures. For example, with the 5 s
    // default delay and failures that return at once, the window closes after roughly 24 to 25
    // attempts.
    throw new ESpaceException("Cannot connect to " + url + ".\nThe server may be down or is experiencing technical difficulties.");

  }

  /***************************************************************************
   * Returns (possibly) a new <code>ESpace</code> instance, referring to
   * the server given by <code>url</code>. 
   * <br> e.g. <code>espace:<i>[subprotocol]</i>:<i>[file|host]</i></code>
   * <br>Examples:
   * <pre>
   * espace://ram/              (creates ram based espace)
   * espace:file://dbfile       (file based espace)
   * </pre> 
   * 
   * @return   A new <code>ESpace</code>, referring to a specific espace server.
   *
   * @exception ESpaceException
   *              If the espace server cannot be found.
   */
  public static ESpace getESpace(String url, Properties p)
  throws ESpaceException {
    ESpaceBridge espace = null;

    // Defaults are 50 attempts, 5 seconds apart; a non-numeric value throws NumberFormatException.
    int maxTries = Integer.parseInt(p.getProperty("ecf.retries", "50"));
    int retryDelay = Integer.parseInt(p.getProperty("ecf.delay", "5"));

    if (url.indexOf("remote") > 0) {
      if (MiscUtils.echo) {
        System.out.println("Please wait - Connecting to " + url + " (" + new Date().toString() + ")");
      }
    }

    int tries = 0;
    do {
      try {
        ESpaceServer server = getESpaceServer(url, p);
        espace = new ESpaceBridge(server);
      } catch (ESpaceException e) {
        // tries counts failures, and the failure that reaches maxTries is rethrown. With the
        // defaults that gives 50 attempts and 49 sleeps, about 245 s of waiting. A maxTries of 0
        // or less still allows one attempt.
        if (++tries >= maxTries) throw e;
        // 1000L keeps the multiplication in long arithmetic. An interrupt restores the flag and
        // aborts with the last connect error.
        try { Thread.sleep(retryDelay * 1000L); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); throw e; }
        // Jumps to the while test, which is still true because espace stays null after a failure.
        continue;
      }
    } while (espace == null);

    return espace;
  }

  /**
   * Parses the URL once to check the protocol, then asks each driver in order. The drivers match
   * different subprotocols, so at most one accepts. Whatever that driver throws propagates
   * unchanged.
   */
  public static ESpaceServer getESpaceServer(String url, Properties p)
  throws ESpaceException {
    try {
      URLParser urlParser = new URLParser(url);
      if (!urlParser.getProtocol().equals("espace")) {
        throw new ESpaceException("Non espace protocol: " + urlParser.getProtocol());
      }

      for (int i = 0; i < drivers_.length; i++) {
        ESpaceDriver driver = drivers_[i];
        if (driver.acceptsURL(url)) {
          return driver.connect(url, p);
        }
      }

      // No driver claimed the subprotocol.
      throw new ESpaceException("Unsupported ESpace Subprotocol: " + urlParser.getSubprotocol());
    } catch (MalformedURLException b) {
      throw new ESpaceException("Malformed URL '" + url + "': " + b.getMessage());
    }
  }

  /***************************************************************************
   * Go for one shot only - no retries
   **************************************************************************/
  public static ESpace getESpaceSingleAttempt(String url, Properties p)
  throws ESpaceException {
    ESpaceBridge espace = null;

    // The body runs once: success sets espace and ends the loop, and any failure is rethrown at
    // once, with no delay.
    do {
      try {
        ESpaceServer server = getESpaceServer(url, p);
        espace = new ESpaceBridge(server);
      } catch (ESpaceException e) {
        throw e;
      }
    } while (espace == null);

    return espace;
  }

  /**
   * Only apps whose name contains SAUI or SAINST ever time out. For those the test is strict: with
   * a wait of 120000, an elapsed 120000 ms has not expired but 120001 ms has.
   */
  private static boolean guiTimeoutHasExpired(long start, String app, long wait) {

    long now = System.currentTimeMillis();

    // We only care about connect failures for the GUIs.
    if (app.indexOf("SAUI") < 0 && app.indexOf("SAINST") < 0)
      return false;

    return now - start > wait;
  }

}
