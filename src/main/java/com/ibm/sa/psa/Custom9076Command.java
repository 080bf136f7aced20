/*
 * Collects 9076 VPD on a control workstation. init builds one command from the node serial and
 * model. If invscout is present, it uses scoutd with the last three model characters and a
 * prefixed serial. Otherwise it uses vpd9076 with "0200" plus the last five serial digits. execute
 * first checks that node_number reports 0, then runs the command and reads the file it wrote. It
 * returns the file with a format marker line in front and the first two lines dropped.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.apps.ODS;
import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Custom9076Command implements VPDCommand {
    protected static final String NODE_NUMBER = "/usr/bin/bsh -c /usr/lpp/ssp/install/bin/node_number";
    protected static final String GET_VPD = "/usr/svcagent/sbin/vpd9076";
    protected static final String FILEBASE = "/var/adm/SPlogs/SPconfig/";
    protected static final String FILEEXT = ".vpd";
    public static final String INVSCOUT = "/usr/sbin/invscout";
    public static final String SCOUTDIR = "/var/adm/invscout/";
    public static final String SCOUTEXT = ".vup";
    public static final String GETHOSTNAME = "uname -n";
    public static final String SCOUTD = "/usr/svcagent/sbin/scoutd";
    public static final String FORMATGETVPD = "Format:get_vpd";
    public static final String FORMATINVSCOUT = "Format:invscout";
    
    protected String command_ = null;
    protected String serialNo_ = null;
    
    public Custom9076Command(){}
    public void setProperties(EID nodeinfoEID, ESpace es){}
    public void init(NodeInfo info){

        // Serials shorter than five characters leave command_ null, so execute later returns the
        // invalid-serial message.
        int num = info.serialNo.length();

        // return if a 9076 style serial number does not apply
        if (num < 5) {
            return;
        }
        File invscoutFile = new File(INVSCOUT);
        boolean invscoutExists = invscoutFile.isFile();
        if (invscoutExists) {  
	        // The model must have at least three characters, or substring throws.
	        serialNo_ = ODS.serialNoPrefix + info.serialNo.substring(num - 5);
	        command_ = SCOUTD + " " + info.model.substring(info.model.length()-3) + " " + serialNo_;
        } else {
            // Example: serial 1234567 gives serialNo_ 020034567 and command
            // "/usr/svcagent/sbin/vpd9076 020034567".
            serialNo_ = "0200" + info.serialNo.substring(num - 5);
            command_ = GET_VPD + " " + serialNo_;          
        }
    }

    public Object execute(Entry data) throws IOException {
        // The CWS check comes first, so a non-CWS node gets "Not a CWS." even when command_ is
        // null.
        if (!isCWS())
            return "Not a CWS.";
        if (command_ == null) {
            return "Unable to collect VPD data due to invalid serial number!";
        }

        // The captured output is discarded; the data is read back from the file the command
        // writes.
        CaptureBean.captureOutput(command_);

        // Put output in file
        String vpdOut;
        Object hn = null;
        if (command_.startsWith(SCOUTD)) {
            // The scoutd output file is named after the trimmed uname -n hostname, for example
            // host1 gives /var/adm/invscout/host1.vup.
            hn = CaptureBean.captureOutput(GETHOSTNAME);

            vpdOut = SCOUTDIR + hn.toString().trim() + SCOUTEXT;

        } else {
            vpdOut = FILEBASE + serialNo_ + FILEEXT;
        }

        // A missing output file raises FileNotFoundException, which propagates as IOException.
        BufferedReader in =
            new BufferedReader(new FileReader(vpdOut));
        StringBuffer fileContents = new StringBuffer();
        
        // put appropriate vpd format marker first in the returned data
        if (command_.startsWith(SCOUTD)) {
        	fileContents.append(FORMATINVSCOUT + "\n"); 
        } else {
            fileContents.append(FORMATGETVPD + "\n"); 
	    }
        // skip the first 2 lines of the output file
        String line;
        // Because && short-circuits, the second read happens only when the first line exists; a
        // file with fewer than two lines yields just the marker line.
        if (in.readLine() != null && in.readLine() != null) {
           	while ((line = in.readLine()) != null) {
                fileContents.append(line + "\n");
            }
        }
        in.close();
        return fileContents.toString();
    }
    
    /**
     * True only when node_number's trimmed output parses to 0; an IOException or non-numeric
     * output gives false.
     */
    public static boolean isCWS(){
        Object ret = null;
        try{ ret = CaptureBean.captureOutput(NODE_NUMBER);}
        catch(IOException e){ return false; }
        
        
        try{ return Integer.parseInt(ret.toString().trim()) == 0;}
        catch(NumberFormatException e){}
        
        return false;
    }
}
