/*
 * Starts the installer user interface. It resets the stat.sainst status file and logs the connect
 * attempt there while a connecting window is shown. It then loads properties, connects to the
 * eSpace and probes it with a lookup. If the probe fails for another reason, it asks the user
 * before rebinding to the configured host. After setting the shared eSpace and logging the
 * connection, it opens ZAC in "inst" mode. Failures are appended to the status file and end with
 * exit status 1.
 */
package com.ibm.sa.apps;

import com.ibm.ecf.apps.ESConnect;
import com.ibm.ecf.apps.ZAC;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceException;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.server.ESpaceBridge;
import com.ibm.ecf.espace.server.ESpaceServerImpl_Stub;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.i18n.I18N;

import java.io.File;
import java.io.RandomAccessFile;
import java.rmi.NoSuchObjectException;
import java.rmi.server.RemoteStub;

import javax.swing.JOptionPane;

import sun.rmi.server.UnicastRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

public class SAINST {

    /**
     * The status log is shared between main's steps. It stays null if opening failed, so every
     * later write checks for null first.
     */
    static RandomAccessFile raf;

    public static void main(String[] args) {
        // The old file is deleted first because opening with "rw" keeps existing bytes beyond what
        // is written. Deleting makes each run start empty.
        File handleFile = new File("/var/svcagent/logs/stat.sainst");

        try{
            if(handleFile.exists()){
                handleFile.delete();
            }
        }catch(Exception e){
            System.out.println("Cannot delete file");
        }

        try{
            raf = new RandomAccessFile("/var/svcagent/logs/stat.sainst","rw");
            // The logged URL comes from ecf.ods.url, which is a different property from the one
            // used to connect below.
            raf.writeBytes(" Connecting To " + System.getProperty("ecf.ods.url","espace:remote:/ESpaceSrv") + " \n");
        }
        catch(Exception e){
          System.out.println("Problem reading stat.inst file " + e);
        }

        // Try to connect to the database
        boolean connected = false;
        // connected separates a failure inside getESpace, which shows an error dialog, from a
        // later ESpaceException, which only prints a stack trace.
        try {
            ESpace es;
            ESConnect esc = new ESConnect();
            esc.show();

            PropertyLoader.loadProperties();
            es=ESpaceManager.getESpace("SAINST", System.getProperty("sa.saui.url",System.getProperty("sa.url","espace:remote:/ESpaceSrv")), System.getProperties());
            connected=true;
            try{
                // NoSuchObjectException means the remote object is gone, so the user is told to
                // restart and the program exits. Other failures try a rebind.
                es.lookup(new Entry[] {new Network("Network")});
            } catch (NoSuchObjectException e) {
                JOptionPane.showMessageDialog(null,I18N.getString("err.restart"));
                System.exit(1);
            } catch (Exception e) {
                // failed to connect, try to rebind to the host of the configured url
               URLParser up = new URLParser(System.getProperty("sa.saui.url",System.getProperty("sa.url","espace:remote:/ESpaceSrv")));
                String host = up.getHost();

                LiveRef real_ref = ((UnicastRef)((RemoteStub)es.getProvider()).getRef()).getLiveRef();
                TCPEndpoint tcope = (TCPEndpoint)(real_ref).getChannel().getEndpoint();
                // The dialog shows the configured host next to the host stored in the stub.
                // Choosing No exits with status 1 instead of rebinding.
                if(JOptionPane.showConfirmDialog(null,host+" has a Reference to "+tcope.getHost()+". Do you want to continue?",host+"Real?",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                    ESpaceServerImpl_Stub stub = new ESpaceServerImpl_Stub(new UnicastRef(new LiveRef(real_ref.getObjID(),new TCPEndpoint(host,tcope.getPort()),false)));
                    es = new ESpaceBridge(stub);

                }else{

                    System.out.println(" Cancelling The User Interface ");
                    System.exit(1);
                }
            }
            // Setting the eSpace to use
            ESpaceUtils.setESpace(es);
            try{
                if(raf != null){
                    // Seeking to the end appends after the connect line written earlier.
                    raf.seek(raf.length());
                    raf.writeBytes("\nConnected \n");
                    raf.close();
                }

            }catch(Exception e){}

            ZAC app = new ZAC("inst");
            // Closes the connecting window before the main window is shown.
            if (es!=null) esc.close();

            app.show();
        } catch (ESpaceException e) {
            if (!connected) {
                JOptionPane.showMessageDialog(null, "Cannot connect to the ESS database process.\nMake sure that the settings in the properties file are correct and that the ESS process is running.", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                e.printStackTrace();
            }
            try{
                if(raf != null){
                    raf.seek(raf.length());
                    raf.writeBytes(e + "\n");
                    raf.close();

                }

            }catch(Exception fe){}
            System.exit(1);
        } catch (Exception e) {
            e.printStackTrace();
            try{
                if(raf != null){
                    raf.seek(raf.length());
                    raf.writeBytes(e.toString());
                    raf.close();
                }

            }catch(Exception fe){}
            System.exit(1);
        }
    }
}
