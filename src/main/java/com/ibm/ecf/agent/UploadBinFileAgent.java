/*
 * Carries one chunk of a local binary file to be stored under targetDir/hostname/DBType/. The
 * constructor reads up to BUFFER_LENGTH bytes from the given offset into _buffer. Execute writes
 * that chunk to a file named after the source's base name. The chunk with sequence number 1
 * creates or truncates the file and every other number appends. Callers therefore start at
 * sequence 1 and advance the offset by getBytesRead for each following chunk.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.rmi.RemoteException;

public class UploadBinFileAgent extends RemoteCommandAgent 
{
    public static final String targetDir = "/var/svcagent/machines/";
    
    /**
     * 64 * 2048 = 131072 bytes per chunk at most; being static and non-final, a change affects
     * every instance built afterwards.
     */
    public static int BUFFER_LENGTH = 64 * 2048;
    protected int _sequenceNum = 0;
    protected int _bytesRead = 0;
    protected String _fileName ="";
    protected String _hostname="";
    protected String _DBType="";
    
    protected byte[] _buffer;
    
    public UploadBinFileAgent(String fileName, 
                                String DBType,
                                String hostname, 
                                int offset,
                                int sequenceNum)
    {
        super(hostname);
        
        _fileName   =  fileName;
        _DBType     =  DBType;
        _hostname   =  hostname;
        _sequenceNum   =   sequenceNum;
        
        byte[] buffer = new byte[BUFFER_LENGTH];
        
        try
        {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(_fileName));
            try {
                in.skip(offset);
                // A single read call, so the count can be below BUFFER_LENGTH; at end of file it
                // is -1.
                _bytesRead = in.read(buffer, 0, BUFFER_LENGTH);
            } finally {
                in.close();
            }
            System.out.println(fileName + " -> read " + _bytesRead + " bytes; offset " + offset);
            // Trims the chunk to the bytes actually read, e.g. a 200000-byte file read at offset
            // 131072 gives 68928 bytes. A count of -1 makes this allocation throw, which the catch
            // turns into _bytesRead -1.
            _buffer = new byte[_bytesRead];
            System.arraycopy(buffer, 0, _buffer, 0, _bytesRead);
            in = null;
        }
        catch (Exception e)
        {
            // On any failure _buffer stays null and the count is -1, so a later execute ends in an
            // AgentException.
            _bytesRead = -1;
        }
    }
    
    public Object execute(ESpace space) throws RemoteException, AgentException 
    {
        try
        {
            String outPath = getFilePath(_hostname, _DBType);
            // Creates any missing directories; an existing directory is left as is and the boolean
            // result is not checked.
            new File(outPath).mkdirs();
            
            String outFileName  = getFileName( _hostname, _DBType, _fileName);
            
            // the first chunk creates the file, following chunks append
            boolean toAppend;
            // Any sequence number other than 1, including 0, takes the append branch.
            if( _sequenceNum == 1 )
            {
                toAppend = false;
                System.out.println("uploading to " + outFileName + "...");
            }
            else
            {
                toAppend = true;
                System.out.println("appending to " + outFileName + "...");
            }
                
            BufferedOutputStream out;
            
            out = new BufferedOutputStream(new FileOutputStream(outFileName, toAppend));
            
            try {
                out.write(_buffer);
                out.flush();
            } finally {
                out.close();
            }
            
            out = null;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new AgentException("Error writing buffer to file!",e);
        }
        
        return null;
    }
    
    /**
     * Number of bytes held in this chunk, or -1 when reading failed.
     */
    public int getBytesRead()
    {
        return _bytesRead;
    }
    
    /**
     * Keeps only the text after the last '/', e.g. host "h1", type "t", file "/a/b/log.bin" gives
     * "/var/svcagent/machines/h1/t/log.bin"; a name with no '/' is used whole.
     */
    public static String getFileName(String hostname, String DBType, String fileName)
    {
        return (getFilePath(hostname,DBType) + 
            fileName.substring(fileName.lastIndexOf("/")+1));
    }
    
    /**
     * The trailing '/' lets getFileName append the base name directly.
     */
    public static String getFilePath(String hostname, String DBType)
    {
        return (targetDir +
            hostname + "/" + 
                DBType + "/");
    }
}
