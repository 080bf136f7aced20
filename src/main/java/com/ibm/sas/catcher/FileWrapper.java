package com.ibm.sas.catcher;

import java.io.File;

/**
 * It wraps the file and some other information about the file.
 */

public class FileWrapper {
	
    private File file ;
    private String filePath;
    private String fileName;
    private int dataLength ;
    private boolean dataLengthDynamic; 
    
    public FileWrapper(String filePath, String fileName, int dataLength ){
        this.filePath = filePath;
        this.fileName = fileName;
        this.dataLength = dataLength ;
        
        this.file = new File(filePath+fileName);
        
        this.dataLengthDynamic  = false;
    }
    
    /**
     * Check if the file exists
     * @return true if the file exists, false otherwise
     */
    public boolean fileExists(){
    	if ( file!=null && file.exists() ) {
			return true;
		}
    	else {
    		return false;
    	}
    }
    
    public File getFile(){
        return file ;
    }
    
    /**
     * @return Returns the filePath.
     */
    public String getFilePath() {
        return filePath;
    }
    
    /**
     * @return Returns the fileName.
     */
    public String getFileName() {
        return fileName;
    }
    
    public int getDataLength(){
    	return dataLength ;
    }
    
    public void setDataLengthDynamic (boolean dataDynamic){
    	dataLengthDynamic = dataDynamic ;
    }
    
    public boolean isDataLengthDynamic (){
    	return dataLengthDynamic ; 
    }
    
}
