/*
 * Imports a saved XML database file into an eSpace. A caller builds an instance with the file and
 * an optional eSpace, then calls connect(), which loads properties, obtains an eSpace from system
 * properties when none was given, and registers it through ESpaceUtils. Next, load() parses the
 * file with a SAX reader into an XmlContentHandler. It stores network entries before node entries,
 * applies old-format connection data if the handler found any, and can change the password from an
 * imported SitePassword entry. main runs connect() and then load() for the path given as the first
 * argument.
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
import java.util.Vector;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Import saved XML database file.
 * 
 * Network, node and access objects are read from the file.
 */
public class XmlImport {

    private File xmlFile = null;

    /**
     * Null until connect() resolves one, unless a constructor supplied it; load() passes this
     * value to addEntry as it stands.
     */
    private ESpace eSpace;

    private static Logger logger = Logger.getLogger("XmlImport"); //$NON-NLS-1$  

    // SitePassword class, resolved by name on first use
    static Class sitePasswordClass;

    public XmlImport(File inFile) {
        this(inFile, null);

    }

    public XmlImport(File inFile, ESpace eSpace) {
        xmlFile = inFile;
        this.eSpace = eSpace;
    }

    public XmlImport(String inFile) {
        this(new File(inFile));
    }

    public XmlImport(String inFile, ESpace eSpace) {
        this(new File(inFile), eSpace);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
     * need no throws clause. In load() it is still caught by the Throwable handler.
     */
    static Class classForName(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    public void connect() {
        try {
            PropertyLoader.loadProperties();
            if (this.eSpace == null) {
                // ecf.test.url takes precedence over ecf.url, and the file URL under /tmp is used
                // only when neither property is set.
                String espaceURL = System.getProperty("ecf.test.url", System //$NON-NLS-1$
                        .getProperty("ecf.url", "espace:file:/tmp/espace")); //$NON-NLS-1$ //$NON-NLS-2$
                this.eSpace = ESpaceManager.getESpace(espaceURL, System.getProperties());
            }
            // Runs even when the eSpace came from a constructor. Failures here are only logged, so
            // eSpace can stay null afterwards, and callers must check it, as main does.
            ESpaceUtils.setESpace(this.eSpace);
        } catch (Exception ex) {
            logger.printStackTrace("Failed to connect to espace in XmlImport", ex); //$NON-NLS-1$
        }

    }

    /**
     * vec holds inner Vectors of entries. The result is the first element whose runtime class
     * equals entClass exactly, so subclasses never match. Example: for [[network], [sitePassword]]
     * with SitePassword.class, the inner loop finds nothing in the first vector and returns the
     * sitePassword object. The result is null when nothing matches or any exception is logged.
     */
    private Entry getEntry(Vector vec, Class entClass) {
        Entry result = null;
        try {
            for (int typ = 0; typ < vec.size(); typ++) {
                Vector entVec = (Vector) vec.elementAt(typ);
                for (int idx2 = 0; idx2 < entVec.size(); idx2++) {
                    Object element = entVec.elementAt(idx2);
                    // A null element throws NullPointerException here, which the catch below logs
                    // before null is returned.
                    if (element.getClass() == entClass) {
                        return (Entry) element;
                    }
                }
            }
        } catch (Exception ex) {
            logger.printStackTrace(new StringBuffer("Failed to getEntry of type ").append(entClass.getName()) //$NON-NLS-1$ 
                    .toString(), ex);
        }
        return result;
    }

    /**
     * Defaults: XmlErrorHandler, no entity resolver, validation on, namespace processing off.
     */
    public static XMLReader getParser(ContentHandler cHandler) throws SAXException {
        return XmlImport.getParser(cHandler, new XmlErrorHandler(), null, true, false);
    }

    public static XMLReader getParser(ContentHandler cHandler, ErrorHandler eHandler,
            EntityResolver eRes, boolean valid, boolean ns) throws SAXException {
        XMLReader rdr = null;
        String xerces = "org.apache.xerces.parsers.SAXParser"; //$NON-NLS-1$
        // XMLReaderFactory throws SAXException if this Xerces class cannot be loaded, so that
        // failure reaches the caller as an exception.
        rdr = XMLReaderFactory.createXMLReader(xerces);

        if (rdr != null) {
            if (cHandler != null) {
                rdr.setContentHandler(cHandler);
            }
            if (eHandler != null) {
                rdr.setErrorHandler(eHandler);
            }
            // setFeature throws a SAXException subtype for a feature it does not recognise or
            // support, and getParser passes that on.
            rdr.setFeature("http://xml.org/sax/features/validation", valid); //$NON-NLS-1$
            rdr.setFeature("http://xml.org/sax/features/namespaces", ns); //$NON-NLS-1$
            // External general and parameter entities are turned off whatever resolver is set
            // below.
            rdr.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            rdr.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            if (eRes != null) {
                rdr.setEntityResolver(eRes);
            }
        }
        return rdr;
    }

    public void load() throws Exception {
        load(false);
    }

    public void load(boolean setPassword) throws Exception {
        try {
            logger.info(new StringBuffer("Parsing ").append(this.xmlFile).toString()); //$NON-NLS-1$
            XmlContentHandler handler = new XmlContentHandler();
            XMLReader parser = getParser(handler);
            if (parser == null) {
                throw new Exception("Could not get parser (null)"); //$NON-NLS-1$
            }
            // The finally block closes the stream whether parsing succeeds or throws.
            FileInputStream fis = new FileInputStream(this.xmlFile);
            try {
                ByteOrderMarkAwareUTF8Reader mr = new ByteOrderMarkAwareUTF8Reader(fis);
                // Handing SAX a character stream means the parser reads characters from this
                // reader instead of detecting the encoding from raw bytes.
                parser.parse(new InputSource(new BufferedReader(mr)));
            } finally {
                fis.close();
            }

            // These vectors are filled during parse(), so they are read only after it returns.
            Vector networkVec = handler.getNetworkObjects();
            Vector nodeVec = handler.getNodeObjects();
            Vector saAccessVec = handler.getSaAccessObjects();
            // Store the networks first, then the nodes
            addEntry addNetwork = new addEntry(networkVec, this.eSpace);
            addNetwork.add();

            addEntry addNode = new addEntry(nodeVec, this.eSpace);
            addNode.add();

            // Handle old format connection information
            if (handler.hasOldFormatConnInfo()) {
                ImportUtils.updateConnManagerData(this.eSpace, handler.getOldFormatConnObjects());
            }

            // Set the password from the imported data if requested
            if (setPassword) {
                // The SitePassword class is resolved once and cached in the static field.
                // getEntry() yields null when saAccessVec has no exact SitePassword instance.
                SitePassword sp = (SitePassword) this.getEntry(saAccessVec,
                        (sitePasswordClass != null) ? sitePasswordClass
                                : (sitePasswordClass = classForName("com.ibm.sa.entry.SitePassword"))); //$NON-NLS-1$
                if (sp != null) {
                    // The password is changed only when such an entry was found.
                    ESSUtils.changePassword(null, sp.password, false);
                }
            }
        } catch (Throwable ex) {
            // Catching Throwable also covers Errors such as NoClassDefFoundError. The stack trace
            // is logged here because the rethrown Exception carries only the message text.
            logger.printStackTrace("Cannot import Service Agent Database (rethrowing)", ex); //$NON-NLS-1$
            throw new Exception(new StringBuffer("Cannot import Service Agent Database:\n") //$NON-NLS-1$
                    .append(ex.getMessage())
                    .toString());
        }
    }

    public static void main(String[] args) {
        try {
            if (args.length > 0) {
                XmlImport xImport = new XmlImport(args[0]);
                xImport.connect();
                // connect() swallows its own failures, so a null eSpace is the only sign here that
                // it failed.
                if (xImport.eSpace == null) {
                    throw new Exception("Failed to connect to eSpace");
                }
                xImport.load();
            } else {
                logger.severe("XML file is missing."); //$NON-NLS-1$
            }
        } catch (Exception e) {
            logger.printStackTrace("XmlImport failed in main", e); //$NON-NLS-1$
        }
    }
}
