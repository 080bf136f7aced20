/*
 * Carries one chunk of a local text file, read as characters, to be stored under
 * targetDir/hostname/DBType/. The constructor reads up to BUFFER_LENGTH chars from the given
 * character offset into _buffer. Execute writes the chunk to a file named after the source's base
 * name, creating it for sequence 1 and appending for any other sequence. Both FileReader and
 * FileWriter use the platform default charset, so offsets and counts are in chars, not bytes.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.ESpace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.rmi.RemoteException;

public class UploadFileAgent extends RemoteCommandAgent 
{
    public static final String targetDir = "/var/svcagent/machines/";
    
    /**
     * 64 * 2048 = 131072 chars per chunk at most; static and non-final, so shared by all
     * instances.
     */
    public static int BUFFER_LENGTH = 64 * 2048;
    protected int _sequenceNum = 0;
    protected int _charsRead = 0;
    protected String _fileName ="";
    protected String _hostname="";
    protected String _DBType="";
    
    /*
     * chunk of characters read from the file and written to the target file
     */
    protected char[] _buffer;
    
    public UploadFileAgent(String fileName, 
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
        
        char[] buffer = new char[BUFFER_LENGTH];
        
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(_fileName));
            // skip and read count characters, so the next offset is the previous one plus
            // getCharsRead.
            reader.skip(offset);
            // One read call; it returns -1 at end of file, and the array allocation below then
            // throws, which the catch turns into -1.
            _charsRead = reader.read(buffer, 0, BUFFER_LENGTH);
            reader.close();
            System.out.println(fileName + " -> read " + _charsRead + " bytes; offset " + offset);
            // The copy holds exactly the chars read, e.g. 5000 chars read gives a 5000-element
            // buffer written whole by execute.
            _buffer = new char[_charsRead];
            System.arraycopy(buffer, 0, _buffer, 0, _charsRead);
            reader = null;
        }
        catch (Exception e)
        {
            // Any failure leaves _buffer null and the count -1, and a later execute then ends in
            // an AgentException.
            _charsRead = -1;
        }
    }
    
    public Object execute(ESpace space) throws RemoteException, AgentException 
    {
        try
        {
            String outPath = getFilePath(_hostname, _DBType);
            // Creates missing directories; the result is not checked, so an existing directory is
            // not an error.
            new File(outPath).mkdirs();
            
            String outFileName  = getFileName( _hostname, _DBType, _fileName);
            
            // the first chunk creates the file, following chunks append
            boolean toAppend;
            // Only sequence 1 truncates the target file; every other value appends.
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
                
            BufferedWriter writer;
            
            writer = new BufferedWriter(new FileWriter(outFileName, toAppend));
            
            writer.write(_buffer);
            
            writer.flush();
            
            writer.close();
            
            writer = null;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new AgentException("Error writing buffer to file!",e);
        }
        
        return null;
    }
    
    /**
     * Chars in this chunk, or -1 after a read failure.
     */
    public int getCharsRead()
    {
        return _charsRead;
    }
    
    /**
     * Base name is the text after the last '/', appended to getFilePath; without a '/', the whole
     * name is used.
     */
    public static String getFileName(String hostname, String DBType, String fileName)
    {
        return (getFilePath(hostname,DBType) + 
            fileName.substring(fileName.lastIndexOf("/")+1));
    }
    
    public static String getFilePath(String hostname, String DBType)
    {
        return (targetDir +
            hostname + "/" + 
                DBType + "/");
    }
}
