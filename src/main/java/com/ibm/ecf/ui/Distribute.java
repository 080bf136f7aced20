/*
 * Copies a list of microcode files to a remote host: it first creates the destination directory,
 * then transfers each file, by FTP when copyType_ is null or FTP and by remote copy otherwise. A
 * failed directory creation does not stop the transfers; its message is kept and shown with any
 * later transfer failure. Each failed file raises a message dialog over frame_ and the loop moves
 * on, and when the loop ends runner_.cancel() is called.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.MicroFtp;
import com.ibm.ecf.util.RemoteCommand;
import com.ibm.ecf.util.Rexec;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Distribute extends AbstractInstaller {
    private String gateway_;

    private Vector srcList_;

    private String destDir_;

    private String user_;

    private String pass_;

    private JFrame frame_;

    private InstallationTypeEnum copyType_;

    public Distribute(ESpace space, EID eid, String host, Vector srcList,
            String destDir, InstallationTypeEnum copyType, String user,
            String pass, JFrame frame) {
        super(space, eid, host);
        srcList_ = srcList;
        destDir_ = destDir;
        copyType_ = copyType;
        user_ = user;
        pass_ = pass;
        frame_ = frame;
    }

    public Distribute(ESpace space, EID eid, String host, String gateway,
            Vector srcList, String destDir, InstallationTypeEnum copyType,
            String user, String pass, JFrame frame) {
        super(space, eid, host);
        gateway_ = gateway;
        srcList_ = srcList;
        destDir_ = destDir;
        copyType_ = copyType;
        user_ = user;
        pass_ = pass;
        frame_ = frame;
    }

    /**
     * Wraps s in single quotes for a POSIX shell and turns each embedded quote into '\'' (close,
     * escaped quote, reopen), so a'b becomes 'a'\''b'.
     */
    private static String shellQuote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    public void run() {
        Entry ie = null;
        String srcName;
        String slash = "/";

        if (slash == null)
            slash = "/";

        try {

            text_ = "Microcode Distribute ";

            String mkdirError = "";
            if (copyType_ == null || copyType_.equals(InstallationTypeEnum.FTP)) {
                try {
                    // String.valueOf turns a null destDir_ into the text "null"; mkdir -p also
                    // creates missing parents and succeeds when the directory already exists.
                    new Rexec(host_, user_, pass_, "mkdir -p "
                            + shellQuote(String.valueOf(destDir_)));
                } catch (Exception rse) {
                    mkdirError = rse.getMessage();
                    System.out.println("Mkdir Failed");
                }
            } else {
                try {
                    RemoteCommand.createDir(host_, destDir_);
                } catch (Exception rse) {
                    mkdirError = rse.getMessage();
                }
            }

            for (int i = 0; i < srcList_.size(); i++) {
                String src = (String) srcList_.elementAt(i);
                // The text after the last slash is the target file name: "/opt/mc/fw.bin" keeps
                // its path and gives srcName "fw.bin", and a bare "fw.bin" gives the same srcName.
                int index = src.lastIndexOf(slash);
                srcName = src;
                if (index >= 0)
                    srcName = src.substring(index + 1);
                else
                    // a bare file name is taken from the default microcode directory
                    src = "/var/svcagent/ibmmicrocode/" + src; 

                if (copyType_ == null
                        || copyType_.equals(InstallationTypeEnum.FTP)) {
                    try {
                        text_ = "FTP " + src;
                        // The MicroFtp object is not kept; only an exception thrown while
                        // constructing it is reported.
                        MicroFtp ftpInstaller = new MicroFtp(host_, user_,
                                pass_, src, destDir_, srcName);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(frame_, "FTP FAILED ("
                                + host_ + " - " + srcName + " ) \n"
                                + mkdirError + "\n\n Starting FTP \n\n"
                                + e.getMessage());
                    }
                } else {
                    try {
                        text_ = "RCP " + src;
                        // src is the full path here, including the default directory prefix added
                        // for bare names.
                        RemoteCommand.copyFile(host_, src, destDir_);
                    } catch (Exception rse) {
                        // The dialog names the file by the text after the last "/" of src.
                        JOptionPane.showMessageDialog(frame_,
                                " RCP FAILED (" + host_ + " - "
                                        + src.substring(src.lastIndexOf("/") + 1)
                                        + ")\n" + mkdirError
                                        + "\n\n Starting Remote Copy \n\n"
                                        + rse.getMessage());
                    }
                }
            }

            // Reached even when every transfer failed, because those failures are caught inside
            // the loop.
            runner_.cancel();

        } catch (Exception e) {
            // Only exceptions escaping the loop land here, such as a ClassCastException from a
            // non-String element of srcList_ or a NullPointerException from a null srcList_.
            runner_.error(e.getMessage());
        }

        if (ie != null) {
            if (eid_ != null) {
                // registers the error on the parent node entry
                try {
                    espace_.add(new Entry[] { ie, new ParentContext(eid_) },
                            ESpaceUtils.getLease(espace_));
                } catch (Exception e) {
                }
            }
        }
    }
}
