package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Name:  NetworkParentBean  
 * Description:  This object is the node/request that contains network of 
 * ODS parents 
 */
public class NetworkParentBean extends AbstractODSBean {
	// Definitions
	public static final String BAK_EXT = ".ipf";	// property file extension.

	protected transient NetworkParent assoc_;		// Link to the NetworkParent object.

	/**
	 * Invoked when in a deserialized environment; ensures that the object is
	 * correctly initialized.
	 */
	public NetworkParentBean() {	
		super();
		makeLink(new NetworkParent("","",""));
	}

	/**
	 * Invoked when the Bean has been added to the Context; ensures that 
	 * the object is correctly initialized.
	 * @param ctx ODSContext to which this Bean has been added.
	 */
	public void addedToODS( ODSContext ctx) {
		System.out.println("NetworkParent:: addedToODS");	  		
		super.addedToODS(ctx);
		sync();
	}

	/**
	 * Get the primary parent URL.
	 * @return Primary parent URL.
	 */
  public String getPrimary() { return assoc_.primary; }

	/**
	 * Get the secondary parent URL.
	 * @return Secondary parent URL.
	 */
  public String getSecondary() { return assoc_.secondary; }

	/**
	 * Get the tertiary parent URL.
	 * @return Tertiary parent URL.
	 */
  public String getTertiary() { return assoc_.tertiary; }

	/**
	 * Register the required bean for events from this instance.
	 * @param e Entry for which this instance is a bean.
	 */
	public void makeLink(Entry e) {	  	
		super.makeLink(e);	  			
		NetworkParent old = assoc_ ;
		assoc_ = (NetworkParent)e;
		// Set parents to defaults if none set.
		if ( getPrimary().equals("")) {
			// Try these properties in order (try not to hard-code any defaults).
			setPrimary( System.getProperty( "sa.saui.url", System.getProperty( "sa.ceui.url", System.getProperty( "ecf.zac.url", System.getProperty( "ecf.url", "")))));
		}
		if (context_ != null) {
			sync();
		}
	}

	/**
	 * Normalize a URL passed to espace format.
	 * @param raw_url Unnormalized URL to be normalized.
	 * @return Normalized URL.
	 */
	public String normalize( String raw_url) {
		String trim_url = raw_url.trim();
		if (trim_url.equals("")) {
			return trim_url;
		}
		else if ( trim_url.startsWith( "espace")) {
			return trim_url;
		}
		else {
			return ("espace:remote://" + trim_url + ":1199/ESpaceSrv");
		}
	}

	/**
	 * Invoked when the Bean has been removed from the Context.
	 */
	public void removedFromODS() {
		super.removedFromODS();
		System.out.println("NetworkParent:: removedFromODS");	  		
	}

	/**
	 * Set the parent object URL .
	 * @param raw_url Parent object URL.
	 */
	public void setPrimary( String raw_url) {
		raw_url = normalize( raw_url);
		String pURL = getPrimary();
		assoc_.primary = raw_url;
	  csBound_.firePropertyChange( "PRIMARY", pURL, raw_url);
	}

	/**
	 * Set the parent object URL .
	 * @param raw_url Parent object URL.
	 */
	public void setSecondary( String raw_url) {
		raw_url = normalize( raw_url);
		String sURL = getSecondary();
		assoc_.secondary = raw_url;
	  csBound_.firePropertyChange( "SECONDARY", sURL, raw_url);
	}

	/**
	 * Set the parent object URL .
	 * @param raw_url Parent object URL.
	 */
	public void setTertiary( String raw_url) {
		raw_url = normalize( raw_url);
		String tURL = getTertiary();
		assoc_.tertiary = raw_url;
	  csBound_.firePropertyChange( "TERTIARY", tURL, raw_url);
	}

	/**
	 * Make sure NetworkParent bean is pointing at the object being managed.
	 */
	public void sync() {
		String def_url = System.getProperty( "ecf.ods.url", System.getProperty( "ecf.url", ""));
		System.out.println("NetworkParent:: sync '" + getPrimary() + "'");
		// Set parents to defaults if none set.
		if ( getPrimary().equals("")) {
			setPrimary( def_url);
		}
		setPrimary( getPrimary());
		setSecondary( getSecondary());
		setTertiary( getTertiary());
		updatePropertyFile();
	}

	/**
	 * Modify property file to point at parent(s) in object network.
	 */
	public synchronized void updatePropertyFile() {
		// BufferedReader for input property file.
		BufferedReader pBuffIn = null; 		
		// BufferedWriter for output property file.
		BufferedWriter pBuffOut = null; 		
		// Name of input/output property file name
    String pFileName = System.getProperty( "ecf.config", "properties");
		System.out.println("NetworkParent:: updatePropertyFile -> " + pFileName);
		try {
	    // This lines read the properties.		  	        
	    pBuffIn = new BufferedReader( new FileReader( pFileName));
	    // Create output file.
	    pBuffOut = new BufferedWriter( new FileWriter( pFileName + BAK_EXT)); 
			String line;
			// Copy unmodified property file elements.
			while (( line = pBuffIn.readLine()) != null) {
				if ( ! line.startsWith("ecf.ods.url")) {
					pBuffOut.write( line);
					pBuffOut.write( '\n');
				}
			}
			// Write the node property key.
			pBuffOut.write("ecf.ods.url=");	
			// Number of node connected.
			int num_nodes = 0;		
			// Assemble NodeProperty string.
			StringBuffer nodes_prop = new StringBuffer();
			if ( ! getPrimary().equals("")) {
				nodes_prop.append( getPrimary());
				num_nodes++;
			}
			if ( ! getSecondary().equals("")) {
				if ( num_nodes > 0) {
					nodes_prop.append( ';');
				}
				nodes_prop.append( getSecondary());
				num_nodes++;
			}
			if ( ! getTertiary().equals("")) {
				if ( num_nodes > 0) {
					nodes_prop.append( ';');
				}
				nodes_prop.append( getTertiary());
				num_nodes++;
			}
			// Write node property portion.
			if ( num_nodes > 1) {
				pBuffOut.write("espace:multi:/(");	
			}
			pBuffOut.write( nodes_prop.toString() + (num_nodes > 1 ? ")" : ""));
			pBuffOut.write( '\n');
			// Close file then rename.
			pBuffOut.flush();
			pBuffOut.close();
			pBuffOut = null;
			pBuffIn.close();
			pBuffIn = null;
			(new File( pFileName+BAK_EXT)).renameTo( new File( pFileName));
		}
		catch ( FileNotFoundException e) {
	 	  System.err.println("Property file not found!");        		  
		}
		catch( IOException e) {
	 	  System.err.println("Couldn't read property file: " + e);
		}
		finally {
      if ( pBuffIn != null) {
        try { pBuffIn.close(); } catch (Exception ignore) {} 
        }
      if ( pBuffOut != null) {
        try { pBuffOut.close(); } catch (Exception ignore) {} 
        }
    }
	}
}
