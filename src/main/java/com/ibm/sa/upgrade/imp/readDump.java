/*
 * Imports a site database dump file into an eSpace store. The static checks tell a zipped XML
 * dump, a plain XML dump and a legacy text dump apart by content, not by file name. load() sends
 * plain XML files to XmlImport. For other files it parses the text itself with readGeneric into
 * network, node and access lists, writes them through addEntry, refreshes connection-manager data
 * and then applies any SitePassword found. espace_ must be set, by a constructor or by connect(),
 * before load() runs; main does this in that order.
 */
package com.ibm.sa.upgrade.imp;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESSUtils;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.entry.SitePassword;
import com.ibm.sa.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipFile;

public class readDump {
	File filename_ ;
	ESpace espace_;

	public static final int UNKNOWN_FORMAT = 0;
	public static final int LEGACY_FORMAT  = 1;
	public static final int XML_UNCOMPRESSED_FORMAT  = 2;
	public static final int XML_COMPRESSED_FORMAT  = 3;
	
	private static Logger logger = Logger.getLogger("readDump");

	public readDump(File fname, ESpace espace){
		filename_ = fname;
		espace_ = espace;
	}

	/**
	 * Leaves espace_ null, so connect() has to be called before load().
	 */
	public readDump(String fname){
		filename_ = new File(fname);
	}

	public readDump(String fname, ESpace espace){
		filename_ = new File(fname);
		espace_ = espace;
	}

	public void connect(){
		try{
			//Load ESpace properties
			PropertyLoader.loadProperties();
	
			//Connect to ESpace
			String url = System.getProperty("ecf.test.url", System.getProperty("ecf.url", "espace:file:/tmp/espace"));
			espace_ = ESpaceManager.getESpace(url, System.getProperties());
			ESpaceUtils.setESpace(espace_);
		}catch(Exception e){
			// A failure is only logged, and espace_ keeps its earlier value; main checks it for
			// null afterwards.
			logger.printStackTrace("Failed to connect to eSpace in readDump.connect()", e);
		}
	}
	
	/**
	 * The zip check runs first because a zipped dump is not readable as text. XML is then tested
	 * before legacy, so a file whose first non-blank line starts with "<?xml " is always reported
	 * as 2, never 1.
	 */
	public static final int detectSaDbFormat(File f) {
		if (isXmlCompressedFile(f)) {
			return XML_COMPRESSED_FORMAT;
		} else if (isXmlUncompressedFile(f)) {
			return XML_UNCOMPRESSED_FORMAT;
		} else if (isLegacyFile(f)) {
			return LEGACY_FORMAT;
		} else {
			return UNKNOWN_FORMAT;
		}
	}

	/*
	 * Search for a particular entry by its class
	 */
	 private Entry getEntry(Vector vec, Class clazz) {
		int i,j;
	
		try{
			for ( i = 0; i < vec.size(); i++) {
				Vector v = (Vector) vec.elementAt(i);
				for (j = 0; j < v.size(); j++) {
					Object obj = v.elementAt(j);
					if (obj.getClass() == clazz) {
						return (Entry) obj;
			    }
				}
			}
		}catch(Exception e){
			logger.printStackTrace("Failed to getEntry for class " + clazz.getName(), e);
		}

	  return null;
	}

	public static boolean isLegacyFile(File f) {
		boolean isLegacyFile = false;
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f));
			String first = br.readLine();
			String second = br.readLine();
			// If the file has only one line, second is null and the resulting exception is caught
			// below, giving false.
			if ("<NETWORK>".equals(first) && second.startsWith("SAVersion")) {
				isLegacyFile = true;
			}
		} catch (Exception e) {
			isLegacyFile = false;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				logger.printStackTrace("Failed to determine whether dump file is a Legacy file", e);
			}
		}

		return isLegacyFile;
	}

	public static boolean isXmlCompressedFile(File f) {
		boolean isXmlFile;

		ZipFile zf = null;
		try {
			// A file that is not a zip archive makes ZipFile throw an IOException, which is
			// treated as not compressed.
			zf = new ZipFile(f);
			if (zf.getEntry("eSpace.xml") != null) {
				isXmlFile = true;
			} else {
				isXmlFile = false;
			}
		} catch (IOException ioex) {
			isXmlFile = false;
		} finally {
			if (zf != null) {
				try { zf.close(); } catch (IOException e) { /* IGNORE */ }
			}
		}

		return isXmlFile;
	}

	/**
	 * Only the first non-blank, trimmed line decides: it must start with "<?xml " followed by a
	 * space. An empty or blank-only file gives false. Unlike isXmlUncompressedFile, an open or
	 * read failure is thrown to the caller.
	 */
	public static boolean isXmlFile(File f) throws IOException {

		boolean isXmlFile = false;
		BufferedReader br = null;
		try {
			ByteOrderMarkAwareUTF8Reader utf8Reader =
							new ByteOrderMarkAwareUTF8Reader(new FileInputStream(f));

			br = new BufferedReader(utf8Reader);

			String tmp;
			while ((tmp = br.readLine()) != null) {
				tmp = tmp.trim();
				if (tmp.length() == 0) {
					continue;
				}

				if (tmp.startsWith("<?xml ")) {
					isXmlFile = true;
				} else {
					isXmlFile = false;
				}
				break;
			}
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				logger.printStackTrace("Failed to determine whether dump file is an XML file", e);
			}
		}

		return isXmlFile;
	}

	/**
	 * Performs the same first-line test as isXmlFile, but any exception yields false instead of
	 * propagating.
	 */
	public static boolean isXmlUncompressedFile(File f) {
		boolean isXmlFile = false;
		
		BufferedReader br = null;
		try {
			ByteOrderMarkAwareUTF8Reader utf8Reader =
					new ByteOrderMarkAwareUTF8Reader(new FileInputStream(f));
			
			br = new BufferedReader(utf8Reader);

			String tmp;
			while ((tmp = br.readLine()) != null) {
				tmp = tmp.trim();
				if (tmp.length() == 0) {
					continue;
				}

				if (tmp.startsWith("<?xml ")) {
					isXmlFile = true;
				} else {
					isXmlFile = false;
				}
				break;
			}
		} catch (Exception e) {
			isXmlFile = false;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				logger.printStackTrace("Failed to determine whether dump file is compressed", e);
			}
		}

		return isXmlFile;
	}

	public void load() throws Exception{
		load(false);
	}
	
	public void load(boolean setPassword) throws Exception{
		Object o ;
		String s;
		Vector nt = new Vector();//network List
		Vector nd = new Vector();//node List
		Vector dp = new Vector();//department List
		Vector saaccess = new Vector();//SA access entry from dump 
		boolean password_exist = true;

		//Clear the caches.
		ImportUtils.clear();

		if (isXmlFile(filename_)) {
			XmlImport xmlImp = new XmlImport(filename_, espace_);
			xmlImp.load(setPassword);
			return;
		}

		logger.info("Parsing " + filename_);
		BufferedReader br = new BufferedReader(new FileReader(filename_) );
		try {
		//ignore header
		s = br.readLine();
		s = br.readLine();
		while( (s = br.readLine() )!= null){
			//Network
			if( s.equals("<Network>")){
				// readGeneric is given the same reader, so the lines it consumes are never seen by
				// this loop.
				o = new readGeneric(br, s).process();
				nt.addElement(o);
				continue;
		  }

			//Department
			if( s.trim().equals("<Department>")){
				// Department blocks are added to nd together with Node blocks.
				o = new readGeneric(br, s.trim()).process();
				nd.addElement(o);
				continue;
			}
			
			//Node
			if( s.trim().equals("<Node>")){
				o = new readGeneric(br, s.trim()).process();
				nd.addElement(o);
				continue;
			} 

			//Ignore
			if( s.trim().equals("<NETWORK>") ){//ignore
				continue;
			}

			//Ignore
			if( s.trim().equals("</NETWORK>") ){//ignore
				continue;
			}
	
			if( password_exist && s.trim().equals("<SAAccess>")){
				// A later <SAAccess> block replaces the result of an earlier one.
				saaccess = new readGeneric(br, s.trim()).process();
				continue;
			}

			if( password_exist && s.trim().equals("<ADMINISTRATION>") ){//ignore
				continue;
			}
			if( password_exist && s.trim().equals("</ADMINISTRATION>") ){//ignore
				continue;
			}

			// Any block that is not recognised is still consumed through readGeneric, and its
			// result is discarded.
			new readGeneric(br, s.trim()).process();

		}
		} finally {
			br.close();
		}

		logger.info("nt.size=" + nt.size());
		for (int i=0; i<nt.size(); i++){
			Object obj = nt.elementAt(i);
			logger.info(" Network (" + i + ")");

			if( obj instanceof Vector ){
				Vector v = (Vector)obj;
				logger.info(" v.size() = " + v.size());
				for (int j=0; j<v.size(); j++){
					logger.info(v.elementAt(j).toString());
				}
			}
		}

		logger.info("nd.size=" + nd.size());
		for (int i=0; i<nd.size(); i++){
			Object obj = nd.elementAt(i);
			logger.info(" Node (" + i + ")");

			if( obj instanceof Vector ){
				Vector v = (Vector)obj;
				logger.info(" v.size() = " + v.size());
				for (int j=0; j<v.size(); j++){
					logger.info(v.elementAt(j).toString());
				}
			}
		}
		
		logger.info("saaccess.size="+saaccess.size());
		for (int i=0; i<saaccess.size(); i++)
			logger.info(saaccess.elementAt(i).toString());

		// Networks are added before nodes and departments, and connection-manager data is updated
		// only after both lists are stored.
		new addEntry(nt, espace_).add();
		new addEntry(nd, espace_).add();
	
		ImportUtils.updateConnManagerData(espace_);		

		if( password_exist ){
			// Only the first SitePassword found in the access block is used. If there is none, the
			// password is left unchanged.
			SitePassword pe = (SitePassword)getEntry( saaccess, SitePassword.class );
			if( pe != null ){
				ESSUtils.changePassword( null, pe.password, false);
			}
		}
	}//end of method load()

	public static void main(String args[]){
		try{
			// A single path argument is required, and it must name an existing regular file.
			if( args.length <= 0 ) throw new Exception("Input file is expected.");

			File tf = new File(args[0]);

			if(!tf.exists() || !tf.isFile()){
				throw new Exception("Invalid input file " + args[0]);
			}

			readDump reader = new readDump(args[0]);
			reader.connect();
			if (reader.espace_ == null) {
				throw new Exception("Failed to connect to eSpace");
			}
			reader.load();
		}catch(Exception e){
			logger.printStackTrace("Failed to perform readDump operation", e);
		}
	}//end of main()

}
