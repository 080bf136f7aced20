/*
 * Publishes the ODS context's ESpace provider in an RMI registry under the name taken from the
 * linked ESS entry's export URL. addedToODS calls the static registerESpace, which first tries to
 * rebind into a registry at the URL's host and port, and if that registry cannot be reached
 * creates one in this JVM and binds there. Each outcome is printed and also appended to a status
 * log file.
 */
package com.ibm.ecf.css.ess;

import java.io.RandomAccessFile;

/**
 * ESS Bean
 */
public class ESSBean
    extends com.ibm.ecf.ods.AbstractODSBean
    implements com.ibm.ecf.komo.lookup.entry.EntryBean
{
    protected transient ESS assoc_;

    public ESSBean() { 
        super();

        // Links a new ESS entry whose export URL stays empty until setExportURL or a later
        // makeLink replaces it.
        makeLink(new ESS(""));
    }

    public void addedToODS(com.ibm.ecf.ods.ODSContext context) {
        // Superclass setup runs first, then the provider from this context's ESpace is registered
        // at the export URL. A malformed URL is only logged; later registration failures are
        // handled inside registerESpace.
        super.addedToODS(context);

        // register the ESpace as an rmi service
        try {
            registerESpace(getExportURL(), context.getESpace().getProvider());
        } catch (java.net.MalformedURLException e) {
            context.log("Malformed ExportURL in ESS Bean: '"+getExportURL()+"'", e);
        }
    }

    public String getExportURL() {
        return assoc_.exportURL;
    }

    public void makeLink(com.ibm.ecf.komo.entry.Entry entry) {
        assoc_ = (ESS) entry;
        super.makeLink(entry);
    }

    public static void registerESpace(String urlStr, com.ibm.ecf.espace.server.ESpaceServer espace) throws java.net.MalformedURLException 
    {
        com.ibm.ecf.util.URLParser url = new com.ibm.ecf.util.URLParser(urlStr);
        // Clearing the subprotocol and forcing rmi replaces whatever scheme the export URL carried
        // before host, port and file are read.
        url.setSubprotocol(""); // override setting
        url.setProtocol("rmi"); // force protocol to rmi
        int port = (url.getPort() == -1) ? 1099 : url.getPort();

        RandomAccessFile log_file = null;
        // Status log path, which the ecf.stat.ess system property can override.
        String ess_log_file = "/var/svcagent/logs/stat.ess";
        String ess_log_file_prop =
        System.getProperty("ecf.stat.ess", ess_log_file);

        try {
          // If the file cannot be opened, log_file stays null; each later write checks for null,
          // so registration goes on without the file log.
          log_file = new RandomAccessFile(ess_log_file_prop, "rw");
       }
       catch (Exception e) {
         System.out.println("Error Opening stat.ess file " + ess_log_file_prop);
          System.out.println("Exception: " + e);
          e.printStackTrace();

       }

       try {
         // Seeking to the current length makes each write land after entries from earlier runs.
         if (log_file != null)
           log_file.seek(log_file.length()); //write to end of file
       }
       catch (Exception e) {
         System.out.println("Can't seek to random location in stat.ess file " + ess_log_file_prop);
          System.out.println("Exception: " + e);
          e.printStackTrace();
       }


        try {
        // first, try to bind the embedded espace to the registry
        try {
            // rebind replaces any object already bound under the same name, so adding the bean
            // again overwrites the earlier binding.
            java.rmi.registry.LocateRegistry.getRegistry(url.getHost(), port).rebind(url.getFile(), espace);
            System.err.println("ESpace Server created and bound to " + url);
            try {
              if(log_file != null) log_file.writeBytes("ESpace Server created and bound to " +
                                                     url + "\n");
            }
            catch (Exception e) {
              System.out.println("Couldn't write information to random access file " + ess_log_file_prop);
              System.out.println("Exception: " + e);
              e.printStackTrace();
            }
                   return;
        } catch (java.rmi.RemoteException e) {
        } catch (ExceptionInInitializerError e) {
            // Prints the initializer's cause and returns without trying a local registry.
            e.getException().printStackTrace();
            try {
              if (log_file != null) log_file.writeBytes(e.toString() + "\n");
            }
            catch (Exception e1) {
              System.out.println("Couldn't write information to random access file " + ess_log_file_prop);
              System.out.println("Exception: " + e1);
              e1.printStackTrace();
            }
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            System.err.println("Unable to bind ESpace Server to registry");
            try {
              if (log_file != null) log_file.writeBytes("Unable to bind ESpace Server to registry" + "\n");
            }
            catch (Exception e1) {
              System.out.println("Couldn't write information to random access file " + ess_log_file_prop);
              System.out.println("Exception: " + e1);
              e1.printStackTrace();
            }
            return;
        }

        // if we get here, start a new registry.
        String tmp = "Starting RMI Registry on port " + port;
        // Reached only when the rebind above threw RemoteException, as when no registry answers at
        // that host and port; success and the other two catches all return first.
        System.out.println(tmp);
        try {
          if(log_file != null) log_file.writeBytes(tmp + "\n");
        }
        catch (Exception e) {
          System.out.println("Couldn't start RMI registry on port " + port);
          System.out.println("Exception: " + e);
          e.printStackTrace();
        }
        
        try {
            // createRegistry starts the registry inside this JVM on port, on the local host
            // whatever host the URL named.
            java.rmi.registry.LocateRegistry.createRegistry(port);
            // give the new registry time to become available
            try {
                // Fixed three-second pause before the lookup below; an interrupt only cuts the
                // pause short.
                Thread.currentThread().sleep(3000);
            } catch (InterruptedException e) { }
            System.out.println("RMI registry started.");
            try {
              if(log_file != null) log_file.writeBytes("RMI registry started." + "\n");
            }
            catch (Exception e) {
              System.out.println("Couldn't write information to random access file " + ess_log_file_prop);
              System.out.println("Exception: " + e);
              e.printStackTrace();
            }

            // getRegistry(port) looks up the registry on the local host, the one just created, and
            // binds the ESpace under the same name.
            java.rmi.registry.LocateRegistry.getRegistry(port).rebind(url.getFile(), espace);

            System.err.println("ESpace Server created and bound to " + url + " (embedded)");
            try {
              if(log_file != null) log_file.writeBytes("ESpace Server created and bound to " +
                                                       url + " (embedded)" + "\n");
            }
            catch (Exception e) {
              System.out.println("Couldn't write information to random access file " + ess_log_file_prop);
              System.out.println("Exception: " + e);
              e.printStackTrace();
            }

            return;
        } catch (Throwable e) {
          // Any failure creating the registry or binding falls through to the final failure
          // message below.
          e.printStackTrace();
        }

        System.err.println("Unable to bind embedded ESpace Server");
        try {
          if (log_file != null) log_file.writeBytes("Unable to bind embedded ESpace Server" + "\n");
        }
        catch (Exception e) {
          System.out.println("Couldn't write information to random access file " + ess_log_file_prop);
          System.out.println("Exception: " + e);
          e.printStackTrace();
        }
        } finally {
          try {
            // Runs on every exit path, including the early returns above, so the log file is
            // always closed.
            if (log_file != null) log_file.close();
          } catch (Exception e) { }
        }
     }

    public void removedFromODS() { super.removedFromODS(); }

    public void setExportURL(String exportURL) {
        // Writes the entry directly: unlike the Capture setters, no property change is fired and
        // an existing registry binding is left as it was.
        assoc_.exportURL = exportURL;
    }
}
