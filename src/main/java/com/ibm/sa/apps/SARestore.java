/*
 * Restores service agent configuration from a tar archive during an upgrade, then restarts the
 * agent's setup. A missing archive is logged to /tmp/SARestoreUpgradeData.errlog and ends the
 * constructor early. Any other restore failure is logged to the same file and the steps continue.
 * These steps stop the processes, set the default config, re-add the eSpace entries, and run the
 * pre- and post-install scripts, printing the post-install output to stderr.
 */
package com.ibm.sa.apps;

import com.ibm.ecf.apps.SAConfigure;
import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.hsc.websm.launch.hscmgt.HSCTarFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class SARestore {


    /**
     * All the work runs in the constructor, so creating the object performs the restore.
     */
    public SARestore(String filename){
        try{
            HSCTarFile hsctar = new HSCTarFile(filename);
            hsctar.restoreArchive();
        }
        catch(FileNotFoundException fnfe){
             ObjectOutputStream oos;
            String sFileToSaveErrorData;
            try {
                sFileToSaveErrorData = "/tmp/SARestoreUpgradeData.errlog";
                // The file is deleted before being opened with CREATE_NEW, which fails if the file
                // already exists. The log holds serialized String objects, so it is read back with
                // ObjectInputStream rather than as plain text.
                Files.deleteIfExists(Paths.get(sFileToSaveErrorData));
                oos = new ObjectOutputStream(Files.newOutputStream(Paths.get(sFileToSaveErrorData), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE));
                oos.writeObject("Exception " + fnfe + " caught in GenericRestoreUpgradeData, file processed is <" + filename + ">\n");
                oos.writeObject("SaveUpgrade process failed to restore SA configurations \n");
                oos.close();
            }
            catch (Exception io) {
                //just catch the exception, cannot do much about that
                return;
            }
            catch (Throwable t) {
                return;
            }
            return;
        }
        catch(Exception e){
             ObjectOutputStream oos;
            String sFileToSaveErrorData;
            try {
                sFileToSaveErrorData = "/tmp/SARestoreUpgradeData.errlog";
                Files.deleteIfExists(Paths.get(sFileToSaveErrorData));
                oos = new ObjectOutputStream(Files.newOutputStream(Paths.get(sFileToSaveErrorData), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE));
                oos.writeObject("Exception " + e + " caught in GenericRestoreUpgradeData, file processed is <" + filename + ">\n");
                oos.writeObject("SaveUpgrade process failed to restore SA configurations... Trying to start SA processes... \n");
                oos.close();
            }
            catch (Exception io) {
                //just catch the exception, cannot do much about that
            }
        }
        // Each step has its own try block, so a failure is printed and the following steps still
        // run.
        try{
            // The processes are stopped before the configuration is rebuilt.
            CaptureBean.captureOutput("/usr/svcagent/bin/stopproc");
        }
        catch(Exception e){
             e.printStackTrace();
        }
         try{
            setDefaultConfig();
            SAConfigure.addESpaceEntries();
        }
        catch(Exception e){
             e.printStackTrace();
        }
         try{
            // The pre-install script's output is discarded; only the post-install output is
            // printed.
            CaptureBean.captureOutput("/usr/svcagent/install/svcagent.pre_i");
            String postResult = CaptureBean.captureOutput("/usr/svcagent/install/svcagent.post_1");
            System.err.println(postResult + "\n ***End - Service Agent Upgrade Process ****..");
        }
        catch(Exception e){
             e.printStackTrace();
        }
    }
    /**
     * sets the config properties used by this program
     */
    private void setDefaultConfig() {
        // check if a properties file exists in the current directory
        if (!new File("properties").exists()) {
            // Applies only when there is no "properties" file in the working directory. It keeps
            // an existing ecf.config value and otherwise sets the default path.
            System.setProperty("ecf.config",System.getProperty("ecf.config","/var/svcagent/properties"));
        }
    }

}
