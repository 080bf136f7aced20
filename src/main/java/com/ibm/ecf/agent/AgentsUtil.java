package com.ibm.ecf.agent;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.util.GZipper;

import java.io.File;

/**
 * Description:
 *  
 *  This class contains the utilities for the agent related activities.
**/

public class AgentsUtil {
    
    public static int uploadBinFile2Gateway(final ESpace eSpace, final String hostname, final String dbType, String localFile, final boolean bDeleteFile, final boolean bGZip) throws Exception  {
        int bytes = 0, read = 0;
        int iPartNo = 0;
        boolean bTempGZip = false;
        
        //If the gzip option is on only then create the gzipped file locally and delete it after the upload to remote hostname.
        if ( bGZip && !bDeleteFile )
            bTempGZip = true;
        
        //If GZip option then, gzip the file locally and then upload to the server.
        if (bGZip) {
            final String strNewFileName = ODSUtil.getTempFileName(localFile,  "gz");
            
            final GZipper inst = new GZipper(localFile, strNewFileName, bDeleteFile);
            inst.zip();
            
            //Set to local file to newly created gzipped file.
            localFile = strNewFileName;
        }
        
        while(true) {
            final UploadBinFileAgent logfileAgent = new UploadBinFileAgent( localFile, dbType, hostname, bytes, ++iPartNo );
            read = logfileAgent.getBytesRead();
            if (read <= 0)
                break;
            bytes += read;
            eSpace.execute( logfileAgent );
            // pause between parts
            Thread.sleep(100);
            if (read <= 0)
                break;
        }
        
        if (bDeleteFile || bTempGZip) {
            new File(localFile).delete();
        }
        
        return bytes;
    }

  public static int uploadFile2Gateway(final ESpace eSpace, final String hostname, final String dbType, final String localFile, final boolean deleteFile) throws Exception  {
    
    int chars = 0, read = 0;

    int iPartNo = 0;

    while(true) {
      final UploadFileAgent logfileAgent = new UploadFileAgent(localFile, dbType, hostname, chars, ++iPartNo);
      read = logfileAgent.getCharsRead();
                
      if (read <= 0)
          break;
          
      chars += read;
      
      eSpace.execute( logfileAgent );
      // pause between parts
      Thread.sleep(100);
      
      if (read <= 0)
          break;
    }
    
    if (deleteFile)
        new File(localFile).delete();
    
    return chars;
  }
}
