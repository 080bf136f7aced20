/*
 * Static helpers for the service agent's files. They list directory entries by extension, read
 * lines from files or classpath resources, read and write whole files as bytes, and build a name
 * path by walking ESpace parent links. Most failures are printed or swallowed, leaving an empty or
 * partial result rather than an exception. fileUtilClass is filled in lazily the first time a
 * classpath resource is read.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.entry.HostGroup;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.sa.entry.NodeInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A collection of file utility functions
 */

public class FileUtil {

/**
 * Directory constants end in "/" because callers build paths by appending file names with plain
 * string concatenation.
 */
public static String TMP_DIR             = "/var/svcagent/tmp/";
public static String SASPACE_DIR         = "/var/svcagent/saspace/";
public static String TIMERS_DIR          = SASPACE_DIR+"timers/";
public static String SASPACE_EXT_DIR     = "/var/svcagent/machines/";
public static String SVC_PHONES_EXT      = ".cty";
public static String SVC_COUNTRIES_DIR   = "/lists/";
public static String SVC_COUNTRIES_FILE  = "country.txt";
public static String SVC_MODEMS_FILE     = "modems.txt";
public static String SVC_IGN_DIR         = "/phones/";
public static String SVC_IGN_FILES       = "countries.all"; 

/**
 * Cached Class used for resource loading; getFileLinesFromJar sets it on first use.
 */
static Class fileUtilClass;

/**
 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
 */
static Class classForName(String name) {
  try {
      return Class.forName(name);
  } catch (ClassNotFoundException ce) {
      throw new NoClassDefFoundError(ce.getMessage());
  }
}  
 
	/**
	 * Writes the marker file only when it is absent; an existing file keeps its content.
	 */
	public static void createFile(String conf,String timename) {
    File timename_f = new File(conf + timename);
    if(timename_f.exists()) {
			return; 		 
		}
		writeFile(conf, timename, "Timer For Downloading CM Settings");
	}
	
	/**
	 * filename is a directory prefix, and each listed name is appended to it. The result of each
	 * delete is ignored, so true is returned unless an exception is thrown.
	 */
	public static boolean deleteFiles(String filename, String ext) {
		try {
			System.out.print("Deleting Files <"+filename+"*"+ext+"> ...");
			List file_names = getFileNames(filename, ext);
		  for(int i=0;i<file_names.size();i++) {
		  	File fl = new File(filename+file_names.get(i).toString());
				fl.delete();
			}
			System.out.println("done");
			return true;
    } catch(Exception e) {
			System.out.println(e.toString());
			return false;
    }
	}
	
  /**
   * Concatenates the trimmed lines of every matching file, in the case-insensitive order that
   * getFileNames returns.
   */
  public static List getAllLinesByFiles(String filename, String ext) {
		List file_names = getFileNames(filename, ext);
    List all_lines = new ArrayList();
		for(int i=0;i<file_names.size();i++) {
			all_lines.addAll(getFileLines(filename+file_names.get(i).toString()));
		}
		return all_lines;
	}
	
  public static List getAllLinesByFilesFromJar(String filename) {
    List all_lines = new ArrayList();
    List liness = getFileLinesFromJar(filename);
    all_lines.addAll(liness);
	  return all_lines;
  }
  
  /**
   * Each line is trimmed. On any failure, the lines read so far are returned, which is an empty
   * list if the file cannot be opened, and close errors are swallowed.
   */
  public static List getFileLines(String filename) {
	 List contents = new ArrayList();
   BufferedReader br = null;
   
	 try {
		  String line;
		  br = new BufferedReader(new FileReader(filename));
      while ((line = br.readLine()) != null) {
				contents.add(line.trim());
      }
	 } catch(Exception e) {
	 } finally {
      try { br.close(); } catch (Exception e) { }
   }
   
   return contents;
	}

  public static List getFileLinesFromJar(String filename) {
    return getFileLinesFromJar(filename, null, false);
  }

  /**
   * comment marks where trailing text starts. For example, with comment "#", the line "abc # x"
   * becomes "abc ", which is not trimmed, unlike in getFileLines. A missing resource is reported
   * on stderr and yields an empty list.
   */
  public static List getFileLinesFromJar(String filename, String comment,
                                                    boolean makeUpperCase) {
	 List lines = new ArrayList();
	 BufferedReader br = null;
	 try {
		  String  line;
      // Class.getResourceAsStream resolves a name without a leading "/" relative to this class's
      // package.
      InputStream is =
      (fileUtilClass != null ? fileUtilClass :
              (fileUtilClass = classForName("com.ibm.ecf.util.FileUtil"))
      )
              .getResourceAsStream(filename);
      if (is == null)
        throw new IOException("Resource not found: " + filename);
      br = new BufferedReader(new InputStreamReader(is));

      while ((line = br.readLine()) != null) {
			int ind = -1;
			if (comment != null)
			{
				ind = line.indexOf(comment);
				if (ind != -1)
					line = line.substring(0,ind);
			}

			if (makeUpperCase)
				line = line.toUpperCase();

			lines.add(line);
      }
			br.close();

	 } catch (IOException e) {
		 System.err.println("Can't read lines from jar file; file is " + 
		 												filename);
		 System.err.println("Exception: " + e.toString());
		 e.printStackTrace();
	 } finally {
      try { if (br != null) br.close(); } catch (IOException e) { }
	 }
   
   return lines;
	}
	
	public static List getFileNames(String dir, String ext) {
  return getFileNames(dir, ext, false, false);
	}
  
	/**
	 * A path that is not a directory gives an empty list. Names are lowercased before the endsWith
	 * test, so ext ".cty" matches "A.CTY" but ".CTY" matches nothing. With stripping on,
	 * "Data.Cty" and ".cty" give "Data". A null ext keeps every entry unchanged.
	 */
	public static List getFileNames(String dir, String ext, 
                      boolean makeUpperCase, boolean returnNamesOnlyWithout_ext) {
		List file_names = new ArrayList();
    
    File f = new File(dir);
		if(f.isDirectory()) {
			String file_names_array[] = f.list();
      for(int i=0;i<file_names_array.length;i++) {
				if((ext == null) || (file_names_array[i].toLowerCase().endsWith(ext))) {
					String filenametoadd = file_names_array[i];
					
					if (returnNamesOnlyWithout_ext && ext != null) {
					   // the extension was matched case-insensitively
					   int indexofext = filenametoadd.toLowerCase().lastIndexOf(ext);
					   filenametoadd = filenametoadd.substring(0,indexofext);
					}

					if (makeUpperCase)
					   filenametoadd = filenametoadd.toUpperCase();

					file_names.add(filenametoadd);
				}
			}
			
			// Sorting happens after any upper-casing and ignores case.
			Collections.sort(file_names, new Comparator() {
		  public int compare(Object o1, Object o2) {
				String s1 = (String)o1;
				String s2 = (String)o2;
				return s1.toLowerCase().compareTo(s2.toLowerCase());
      }
      });
		}
		return file_names;
	}

   /**
    * getHostNames builds a "_"-separated name path from the NodeInfo and
    * HostGroup names of eid and its ancestors
    */
   public static String getHostNames(ESpace es, EID eid) {
      // Each name found is prepended, so the result reads from the root down. For example, node
      // "n1" under group "g1" gives "g1_n1". The walk stops when a lookup returns null or a list
      // has no ParentContext, and any exception ends it with the path built so far.
      boolean separator = false;
      String  hostnames = "";
      NodeInfo key      = new NodeInfo();
      HostGroup group   = new HostGroup();
      ParentContext pc  = new ParentContext();
      
      try {
         while (true) {
            List ls = es.lookup(eid);
            if (ls == null) {
               break;
            }
            
            int key_list_index = ls.indexOf(key);
            if (key_list_index != -1) {
               // A NodeInfo name is used in preference to a HostGroup name when one list holds
               // both.
               hostnames = ((NodeInfo) ls.get(key_list_index)).name + (separator?"_":"") +
                           hostnames;
               separator = true;
            } else if ((key_list_index = ls.indexOf(group)) != -1) {
               hostnames = ((HostGroup) ls.get(key_list_index)).name + (separator?"_":"") +
                           hostnames;
               separator = true;
            }
            if ((key_list_index = ls.indexOf(pc)) == -1) {
               break;
            }

            eid = ((ParentContext) ls.get(key_list_index)).parentID;
         }
      } catch (Exception ex) {
      }
      return hostnames;
   }
  
  /**
   * The buffer size comes from available() and is filled by a single read; any IOException yields
   * an empty array.
   */
  public static byte[] readFile(String path, String filename) {
    byte[] file_content = new byte[0];
    BufferedInputStream bis = null;
    try {
    	bis = new BufferedInputStream(new FileInputStream(
                                                    path+filename));
    	file_content = new byte[bis.available()];
    	bis.read(file_content);
    	bis.close();
    } catch (IOException e) {
			System.out.println(e.toString());
		} finally {
			try { if (bis != null) bis.close(); } catch (IOException e) { }
		}
    return file_content;
   }
  
  public static void writeFile(String path, String filename, String content) {
	 	writeFile(path, filename, content.getBytes());
	}
	
  /**
   * Null or empty content creates no file. path is created with mkdirs and must end with a
   * separator, because the file name is appended directly.
   */
  public static void writeFile(String path, String filename, byte content[]) {
		if((content == null) || (content.length <= 0)) {
			return;
		}
		BufferedOutputStream bos = null;
		try {
			File file = new File(path, "");
			file.mkdirs();
				bos = new BufferedOutputStream(new
		        FileOutputStream(path+filename));

			bos.write(content, 0, content.length);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			System.out.println(e.toString());
		} finally {
			try { if (bos != null) bos.close(); } catch (IOException e) { }
		}
		return;
	}
}
