/*
 * Packs a set of files and directory trees into one zip archive and reports problems back into the
 * entry space. createZipFile first expands the configured paths into a flat list of regular files,
 * recording paths that are missing or cannot be listed. It then opens a temporary warnings file in
 * /tmp and writes each file into the archive under its path minus the leading separator. If any
 * warning was written, the warnings file is appended to the archive. When warnings or an archive
 * error produced text, an EEDEntry with status NOTIFY carrying that text is added under the given
 * parent EID.
 */
package com.ibm.sa.applets.eed;

import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipEEDFiles {

	/**
	 * Static, so the flag is shared by every instance; createZipFile resets it at the start of
	 * each run.
	 */
	private static boolean _aWarning = false;
    private String _zipFile = "";
	/**
	 * Regular files found by addFileToSet, in the order they are written to the archive.
	 */
	private ArrayList _fileTS = new ArrayList();
    private ArrayList _files = null;
	/**
	 * Paths that did not exist or could not be listed; written as warnings before zipping starts.
	 */
	private ArrayList _fileAccessFail = new ArrayList();
	private BufferedWriter _failures = null;
    private boolean _zipCreated = false;
    private ESpace _espace = null;
    private EID _niEID = null;
    /**
     * Name of the warnings entry inside the archive, kept separate from the temp file's generated
     * name.
     */
    private String _warnFileName = "warningsEED.txt.SvcAgent";
    private File _warnFile = null; // this run's own warnings file in /tmp


    /**
     * Takes the path list from the entry itself, so its elements must be Strings.
     */
    public ZipEEDFiles(ESpace espace, EID ni, String zipFile, EEDFiles files) {

        super();

        _espace = espace;
        _niEID = ni;

    	_zipFile = zipFile;
        _files = files.getFileNames();

    }

    public ZipEEDFiles(ESpace espace, EID ni, String zipFile, String[] files) {

        super();

        _espace = espace;
        _niEID = ni;

    	_zipFile = zipFile;
    	_files = new ArrayList (files.length);

        for (int x=0; x < files.length; x++) _files.add(files[x]);

    }

    /**
     * Does nothing until the warnings writer is open; the flag is set even when the write itself
     * fails.
     */
    private void addWarningsToFile(String warning) {

    	if(_failures != null) {
    		
    		try {
    			_failures.write(warning, 0, warning.length());
    			_failures.newLine();
    		}catch (Exception e) {
    			System.err.println ("Unable to attach warning to " + _warnFile);
    		}
    		_aWarning = true;
    	}

    }

    public void anyErrors() { }

    public Boolean anyWarnings() { return new Boolean(_aWarning); }

    public Boolean anyWarningsOrErrors() { return null; }

    public Boolean isCreated() { return null; }

    public void createZipFile() {

        _aWarning = false;

        Object fileObj = null;

	// Cleared per run so a second call on the same instance carries over no files or failures.
	_fileTS.clear();
        _fileAccessFail.clear();

        for(int i=0; i<_files.size(); i++) {

        	addFileToSet(new File((String)_files.get(i)));

        }

        try {

        	// createTempFile picks a unique name, so separate runs do not write to the same
        	// warnings file.
        	_warnFile = File.createTempFile("warningsEED", ".txt.SvcAgent", new File("/tmp"));
        	_failures = new BufferedWriter(new FileWriter(_warnFile));

        	// at this point _failures is only missing files
        	if(_fileAccessFail.size() > 0) {

        		addWarningsToFile("Error occured when trying to access files:");

        		for(int f=0; f<_fileAccessFail.size(); f++) {

        			addWarningsToFile(_fileAccessFail.get(f).toString());

        		}

        	}

        }catch(Exception e) { }

        StringBuffer errorBuff = new StringBuffer("");

        try {

        	FileOutputStream fos = new FileOutputStream (_zipFile);
            CheckedOutputStream checksum = new CheckedOutputStream(fos, new CRC32());
            ZipOutputStream zipo = new ZipOutputStream(new BufferedOutputStream(checksum));

            for (Iterator i = _fileTS.iterator(); i.hasNext(); ) {

                File file = (File)i.next();

                System.out.print("Zipping " + file + "...");

                try {

                	BufferedInputStream in = new BufferedInputStream (new FileInputStream(file));
                    // The entry name is the absolute path without its leading separator, e.g.
                    // /var/svcagent/eed/a.log becomes var/svcagent/eed/a.log.
                    zipo.putNextEntry(new ZipEntry(stripRoot(file.getAbsolutePath())));

                    int b;

                    while((b = in.read()) != -1) {

                        zipo.write(b);

                    }

                    in.close();
                    System.out.println("done");

                }catch(FileNotFoundException fnf) {

                	// A file that vanished or became unreadable after scanning only adds a
                	// warning; the loop goes on with the next file.
                	addWarningsToFile(fnf.getMessage());

                }catch(IOException io) {

                	addWarningsToFile(io.getMessage());

                }

            }

            // Close the warnings file; if there were warnings, add it to the zip
            // and keep its contents for the notification.

            if(_failures != null) {

                // Flushed and closed before being read back, otherwise buffered warnings would be
                // missing from the copy.
                _failures.flush();
                _failures.close();

            }

            if(anyWarnings().booleanValue()) {

                try {

	                BufferedInputStream in = new BufferedInputStream (new FileInputStream(_warnFile));
	                zipo.putNextEntry(new ZipEntry(stripRoot(_warnFileName)));

	                int b;

	                while((b = in.read()) != -1) {

	                	zipo.write(b);
	                	// Each byte is also kept as a char, so the warnings text becomes the
	                	// notification message.
	                	errorBuff.append((char)b);

	                }

	                in.close();

                }catch(Exception ex) { }

            }

            zipo.close();

            _zipCreated =  true;

        }catch(Exception e) { 

            // An exception while opening or writing the archive leaves _zipCreated false and puts
            // its text in the notification.
            errorBuff.append(e.toString()); 

        }
        // The temp file is removed whether or not zipping succeeded.
        if (_warnFile != null) _warnFile.delete();

        // A notification goes out only when warnings were copied or an exception occurred; blank
        // text sends none.
        if(!errorBuff.toString().trim().equals("")) {

        	System.out.println("Create an EED Email notification because of some errors...");
        	System.out.println(errorBuff.toString());
            try {

            	EEDEntry ap = new EEDEntry("", "NOTIFY", errorBuff.toString());
	            _espace.add(new Entry[] { ap, new ParentContext(_niEID) }, ESpaceUtils.getLease(_espace));

            }catch(Exception ex) { }

        }

    }

    /**
     * Flattens a path recursively: regular files are kept, directories are walked child by child,
     * and anything missing, unlistable or neither file nor directory is recorded as an access
     * failure.
     */
    private void addFileToSet (File file) {

	    if (!file.exists()) {

	        _fileAccessFail.add(file.toString());
	        return;

	    }


	    if (file.isFile()) {

	        _fileTS.add(file);

	    }else if(file.isDirectory()) {

	        String strfile[] = file.list();

	        if (strfile != null) {

				for (int i = 0; i < strfile.length; i++) {

				    addFileToSet(new File(file.toString() + "/" + strfile[i]));

				}

	        }else {

	        	_fileAccessFail.add(file.toString());

	        }

	    }else {

	        _fileAccessFail.add(file.toString());

	    }

	}

    /**
     * Null becomes "", blank input is returned unchanged, and one leading separator is removed,
     * e.g. "/a/b" gives "a/b"; other paths are returned trimmed.
     */
    public static String stripRoot(String fullPath) {

		try {

	        if(fullPath == null) return "";
		  if(fullPath.trim().equals("")) return fullPath;
	        if(fullPath.startsWith(File.separator)) return fullPath.substring(1);

	  	  if(fullPath.trim().equals("")) return "";
	        if(fullPath.trim().startsWith(File.separator)) return fullPath.substring(1);

	        return fullPath.trim();

        }catch(Exception e) {

        	return fullPath;

        }

	}

}
