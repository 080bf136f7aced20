/*
 * Rebuilds objects from an XML export as a SAX handler and groups them into vectors that callers
 * read through the getters once parsing ends. Each start tag is pushed on elementStack and popped
 * only after its end handling, so nesting checks look at the element just below the top. An Entry
 * start creates an object by reflection from its class attribute, Field elements set its public
 * fields from their text, and the Entry end files the object into the open folder,
 * connection-manager, department or current group vector, or into a named field of the enclosing
 * entry. Network, Node, SaAccess and Department ends move those groups into the result vectors,
 * and old-style ConnectionManager and RHDialer entries are set aside in oldFormatConnInfo.
 */
package com.ibm.sa.upgrade.imp;

import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.entry.Country;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.ProxyTypeEnum;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.IGNPhoneNumber;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.entry.TTYPortEnum;
import com.ibm.sa.entry.ThresholdActionEnum;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.security.Codec;
import com.ibm.sa.standard.StandardTemplateSettings;
import com.ibm.sa.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * The result vectors and oldFormatConnInfo are never cleared, so parsing a second document with
 * the same instance appends to the first document's results.
 */
public class XmlContentHandler implements ContentHandler {

    /**
     * Group for the innermost Network, Node or SaAccess element, replaced by a new vector at each
     * of their starts. Entries outside any folder or connection manager, and finished folder and
     * connection-manager groups, are appended here, so one of those starts must come first.
     */
    private Vector entryVector=null;
    /**
     * Non-null only between a ConnectionManager start and end; while set, finished entries go here
     * unless a folder is also open.
     */
    private Vector conmanEntries=null;    // ConnectionManager Entries
    /**
     * Non-null only between a Folder start and end; it takes precedence over conmanEntries when
     * both are open.
     */
    private Vector folderEntries=null;    // Folder Entries (part of conman)
    /**
     * Created at a Department start only when null. It collects entries and node groups whose
     * direct parent is a Department.
     */
    private Vector deptEntries=null;   // Department Entries (part of Admin)
    /**
     * Character data gathered since the last end tag, or null when none has arrived.
     */
    private StringBuffer textBuffer=null;
    /**
     * Names of the open elements, innermost on top.
     */
    private Stack elementStack;
    /**
     * Object whose public field receives a named nested Entry. Only one level is kept: a named
     * Entry start overwrites it with the current entryObj, and an unnamed one sets it to null.
     */
    private Object parentClass;
    /**
     * Last NodeInfo seen, recorded as the owner of an old-format ConnectionManager.
     */
    private Object lastParentClass;

    /**
     * One group vector per Network element, in document order.
     */
    private Vector networkObjects = new Vector();
    /**
     * Node groups not directly inside a Department, plus each Department group directly inside
     * eSpace, which ends with EndTag(2).
     */
    private Vector nodesObjects = new Vector();
    /**
     * Elements of every SaAccess group, flattened into one vector.
     */
    private Vector saAccessObjects = new Vector();

    // Old versions of Service Agent have objects (Connection Manager and RH Remote Dialer)
    // with a diff format.  We need to have these around so we can restore them.
    private Hashtable oldFormatConnInfo = new Hashtable();
    /**
     * Replaced by the eSpace saVersion attribute; becomes null if that element lacks the
     * attribute.
     */
    private String saVersion = "UNKNOWN";

    private Locator locator;
    /**
     * fieldName comes from the current Field's name attribute; fieldValue is its text, decrypted
     * when the field is listed in encryptedFields.
     */
    private String fieldValue, fieldName;

    /**
     * Overwritten by every constructor; the no-argument one passes false.
     */
    private boolean verbose=true;
    /**
     * Object being filled. It is null when creation failed, an Integer for enumeration entries, or
     * a new Interval after setValue replaces one.
     */
    private Object entryObj;
    /**
     * Attributes of the latest Entry start. A non-null entryName marks an entry that becomes a
     * field of the enclosing entry; entryEnd resets it after use.
     */
    private String entryClass, entryName;

    private static final String ESPACE_TAG = "eSpace";
    private static final String NETWORK_TAG = "Network";
    private static final String NODE_TAG = "Node";
    private static final String ENTRY_TAG = "Entry";
    private static final String FIELD_TAG = "Field";
    private static final String CONMAN_TAG = "ConnectionManager";
    private static final String FOLDER_TAG = "Folder";
    private static final String DEPT_TAG = "Department";
    private static final String ADMIN_TAG = "Administration";
    private static final String ACCESS_TAG = "SaAccess";

    private static final String SAVERSION_ATTR = "saVersion";
    private final static String CLASS_ATTR = "class";
    private final static String NAME_ATTR = "name";

    /**
     * Keys have the form "class->field"; the Field text for a listed key goes through
     * Codec.decryptPassword before assignment.
     */
    private static Vector encryptedFields = new Vector();

    static {

        encryptedFields.addElement("com.ibm.sa.entry.Enroll->pwd");

    } // static

    private static Logger logger = Logger.getLogger("XmlContentHandler");

    public XmlContentHandler() {
        this(false);
    }

    public XmlContentHandler( boolean _verbose ) {

        super();

        verbose = _verbose;

        elementStack = new Stack();
    }

    /**
     * Appends vectors, EndTag, Interval and Integer values as they are; any other object is taken
     * as an Entry and dropped when it is a FactoryContext or ParentContext.
     */
    public void addElement(Vector v, Object obj) {

        if ( obj instanceof Vector ) {
            v.addElement(obj);
        } else if ( obj instanceof EndTag ) {
           v.addElement(obj);
        } else if ( obj instanceof Interval ) {
           v.addElement(obj);
        } else if ( obj instanceof Integer ) {
            v.addElement(obj);
        } else {
            // Any type not matched above must be an Entry for this cast to succeed. A null passes
            // the cast and is dropped by the null check below.
            boolean is_fac = ((Entry)obj) instanceof FactoryContext;
            boolean is_par = ((Entry)obj) instanceof ParentContext;
            if ( is_par || is_fac || (obj==null)) {
                // Ignore these.
            } else {
               v.addElement(obj);
            }
        }

    } // addElement

    /**
     * A parser may split one text node over several calls, so the pieces are concatenated until
     * the next end tag clears the buffer.
     */
    public void characters(char ch[], int start, int length) throws SAXException {

        String cdata = new String(ch, start, length);
        if ( textBuffer == null ) {
            textBuffer = new StringBuffer(cdata);
        } else {
            textBuffer.append(cdata);
        }

    } // characters

    /**
     * Copies the connection-manager entries into a fresh vector ending with EndTag(), appends it
     * to entryVector and clears conmanEntries so later entries go elsewhere. At least one entry is
     * required, since elementAt(0) throws on an empty vector.
     */
    private void conmanEnd() {
        Vector tmpVector = new Vector();
        tmpVector.addElement(conmanEntries.elementAt(0));

        for (int i=1; i<conmanEntries.size(); i++) {
            tmpVector.addElement(conmanEntries.elementAt(i));
        }  // for

        tmpVector.addElement(new EndTag());
        entryVector.addElement(tmpVector);
        conmanEntries = null;

    } // conmanEnd

    /**
     * Needs a public no-argument constructor. On any failure the stack trace is logged and null is
     * returned, which entryEnd later reports as a skipped entry.
     */
    public Object createObject(String aClassName) {

        try {
            Class tmpClass = Class.forName(aClassName);
            return (tmpClass.newInstance());
        } catch (Exception classEx) {
            logger.printStackTrace("Exception creating object "+aClassName,classEx);
            return null;
        }

    } // createObject

    /**
     * Looks up a constructor taking a primitive int; reflection unboxes the Integer argument. For
     * example, ("java.lang.Integer", 0) yields an Integer with value 0.
     */
    public Object createObject(String aClassName, Integer anIsInt) {

        try {
            Class tmpClass = Class.forName(aClassName);
            Class parmTypes[] = new Class[1];
            parmTypes[0] = Integer.TYPE;
            Constructor c = tmpClass.getConstructor(parmTypes);
            return c.newInstance(anIsInt);
        } catch (Exception classEx) {
            logger.printStackTrace("Exception creating object "+aClassName,classEx);
            return null;
        }

    } // createObject

    public void endDocument() throws SAXException {

        log("...Parsing ends.");

    } // endDocument

    /**
     * The handlers below run while the closing element is still on top of elementStack, which is
     * popped only at the end.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // localName is empty when the parser is not namespace aware, so qName is used instead.
        String eleName = localName;

        if ( "".equals(eleName) ) {
            eleName = qName; // namespaceAware = false
        }

        log("endElement: " + eleName );

        if ( eleName.equals( ENTRY_TAG ) ) {

            entryEnd();

        } else if ( eleName.equals( NETWORK_TAG ) ) {

            // The group vector itself is stored; the next Network, Node or SaAccess start replaces
            // entryVector with a new one.
            networkObjects.addElement(entryVector);

        } else if ( eleName.equals( NODE_TAG ) ) {

            nodeEnd();

        } else if ( eleName.equals( ACCESS_TAG ) ) {

            // SaAccess contents are added one by one rather than as a single group.
            for (int i=0; i<entryVector.size();i++) {
                saAccessObjects.addElement(entryVector.elementAt(i));
            }

        } else if ( eleName.equals( FIELD_TAG ) ) { // Special case, attribute name: FIELD_TAG

            fieldEnd();

        } else if ( eleName.equals( DEPT_TAG ) ) {

            // Only a Department whose direct parent is eSpace is closed out. Example: for stack
            // [eSpace, Department], the collected vector gets EndTag(2), moves to nodesObjects,
            // and deptEntries is reset for the next department.
            if (isNestedIn(ESPACE_TAG)) { // Nested dept. go under nodes.
                deptEntries.addElement(new EndTag(2));
                nodesObjects.addElement(deptEntries);
                deptEntries = null;
            } else {

                // Otherwise the collected vector is wrapped with a trailing EndTag(2) and kept as
                // deptEntries. Because it is not null, the next Department start reuses it instead
                // of creating a new one.
                Vector tmpVector = new Vector(1);
                tmpVector.addElement(deptEntries);
                tmpVector.addElement( new EndTag( 2 ) );
                deptEntries = tmpVector;
            } // if

        } else if (eleName.equals(FOLDER_TAG)) {

            folderEnd();

        } else if ( eleName.equals( CONMAN_TAG ) ) {

            conmanEnd();

        } // if

        // The only place the buffer is cleared, so a Field's text is everything received since the
        // previous end tag.
        textBuffer = null;
        elementStack.pop();

    } // endElement

    public void endPrefixMapping(String prefix) {}

    /**
     * Decides where a finished entry goes. The checks run in order, so a department child or a
     * named field entry never reaches the old-format or filing branches.
     */
    private void entryEnd() {

        // Only the direct parent is checked. An entry inside a Node inside a Department goes to
        // the Node's group, and that group reaches deptEntries at nodeEnd.
        if (isNestedIn(DEPT_TAG)) {
            log("Found nested object (nested in DEPT)");
            Vector tmpVector = new Vector(1);
            tmpVector.addElement(entryObj);
            deptEntries.addElement(tmpVector);
        } else if (entryName != null) {
            log("Found an entryName object (\""+entryName+"\") in entryEnd.");
            // If it has a name, it's a class attr of some other
            setValue(parentClass, entryName, entryObj);
            entryName = null;
            entryObj = parentClass;

            // A parent that is a NodeInfo becomes the owner recorded for any old-format
            // ConnectionManager that follows.
            if (entryObj != null && "com.ibm.sa.entry.NodeInfo".equals(entryObj.getClass().getName())) {
                lastParentClass = entryObj;
            }

        } else if (conmanEntries==null && entryObj instanceof ConnectionManager) {
            log("Found the end of a ConnectionManager entry in the XML upgrade file, added to oldFormatConnInfo.");
            oldFormatConnInfo.put(ImportUtils.CONN_MAN_OBJ, entryObj);
            oldFormatConnInfo.put(ImportUtils.CONN_MAN_PARENT_OBJ, lastParentClass);
        } else if (conmanEntries==null && entryObj instanceof RHDialer && oldFormatConnInfo.containsKey(ImportUtils.CONN_MAN_OBJ)) {
            log("Found the end of a RH Dialer entry in the XML upgrade file, added to oldFormatConnInfo.");
            oldFormatConnInfo.put(ImportUtils.RH_DIALER_OBJ, entryObj);
        } else if (entryObj == null) {
            logger.warn("Skipping entry of class " + entryClass + " that could not be created.");
        } else {
            log("Found a "+entryObj.getClass().getName()+" object in the XML upgrade file");

            if ("com.ibm.sa.entry.NodeInfo".equals(entryObj.getClass().getName())) {
                lastParentClass = entryObj;
            }

            Vector tmpVector = new Vector(1);
            // addElement may drop the object, for example a FactoryContext, but the empty wrapper
            // is still filed below.
            addElement(tmpVector, entryObj);

            // Precedence is open folder, then open connection manager, then the current group.
            if (folderEntries != null) {
                log("Adding miscellaneous object to folderEntries.");
                folderEntries.addElement(tmpVector);
            } else if (conmanEntries != null) {
                log("Adding miscellaneous object to conmanEntries.");
                conmanEntries.addElement(tmpVector);
            } else {
                log("Adding miscellaneous object to entryVector.");
                entryVector.addElement(tmpVector);
            } // if
        } // if

    } // entryEnd

    /**
     * Turns the collected text into the current field's value and applies it to entryObj; an empty
     * element gives a null value.
     */
    private void fieldEnd() {
        if (textBuffer!=null) {
            fieldValue = textBuffer.toString();
        } else {
           fieldValue = null;
        }

        // For an enumeration placeholder, the id_ field replaces the object with its number, e.g.
        // "4" becomes Integer 4, and text that is not a number becomes 0. setValue later maps that
        // number to a constant of the parent field's type.
        if ("com.ibm.ecf.util.AbstractEnumeration".equals(entryClass) && ("id_".equals(fieldName))) {
            entryObj = getInteger(fieldValue);
        } else {
            if (isEncryptedField(entryClass, fieldName)) {
                if (fieldValue != null) {
                    fieldValue = Codec.decryptPassword(fieldValue);
                }
            } // if
            process(fieldName, fieldValue);
        } // if
    } // fieldEnd

    /**
     * Same regrouping as conmanEnd, ending with EndTag(). The group always goes to entryVector,
     * even when the folder sits inside a ConnectionManager element. At least one entry is
     * required.
     */
    private void folderEnd() {
        Vector tmpVector = new Vector();
        tmpVector.addElement(folderEntries.elementAt(0));
        for (int i=1; i<folderEntries.size(); i++) {
            tmpVector.addElement(folderEntries.elementAt(i));
        }  // for
        tmpVector.addElement(new EndTag());
        entryVector.addElement(tmpVector);
        folderEntries = null;
    } // folderEnd

    /**
     * Expects English day and month names, time, time zone name and year, in the layout of
     * Date.toString. Null or unparseable text yields the fixed default date built here.
     */
    public Date getDate(String aDateString) {

        Date defaultDate = (new GregorianCalendar(1990,Calendar.FEBRUARY,1)).getTime();

        try {
            SimpleDateFormat tmpSdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
            return ( tmpSdf.parse(aDateString) );
        } catch (Exception ex) {
            return defaultDate;
        } // try

    } // getDate

    /**
     * Returns the parent of the element on top of the stack, or null when the top element is the
     * root.
     */
    private String getEnclosingTag() {

        // This one is the tag we started, so we need the next one up.
        int size = elementStack.size() - 2; // 0 based
        if (size >= 0) {
            return (String) elementStack.elementAt( size );
        } else {
            return null;
        }

    } // getEnclosingTag

    /**
     * Null or non-numeric text is logged and yields 0.
     */
    private Integer getInteger(String strInt) {
        Integer tmpInt;
        try {
            tmpInt = new Integer(strInt);
        } catch (Exception e) {
            logger.printStackTrace("Can't create int from "+strInt,e);
            tmpInt = new Integer(0);
        } // try
        return tmpInt;
    } // getInteger

    public Locator getLocator() {
        return locator;
    } // getLocator

    /**
     * The getters return the live vectors and table that the handler fills.
     */
    public Vector getNetworkObjects() {
        return networkObjects;
    }

    public Vector getNodeObjects() {
        return nodesObjects;
    }

    public Hashtable getOldFormatConnObjects() {
        return oldFormatConnInfo;
    }

    public Vector getSaAccessObjects() {
        return saAccessObjects;
    }

    public String getSaVersion() {
        return saVersion;
    } // getSaVersion

    /**
     * True once an old-format ConnectionManager or RHDialer has been set aside.
     */
    public boolean hasOldFormatConnInfo() {
        return(!oldFormatConnInfo.isEmpty());
    }

    public void ignorableWhitespace(char ch[], int start, int length) throws SAXException {}

    /**
     * Matches the key built as "class->field", e.g. ("com.ibm.sa.entry.Enroll", "pwd").
     */
    public static boolean isEncryptedField( String aClassName, String aFieldName ) {

        return ( encryptedFields.contains( aClassName+"->" +aFieldName ) );

    } // isEncryptedField

    private boolean isInFolder( boolean recurse ) {

        return ( isNestedIn(FOLDER_TAG, recurse) );

    } // isInFolder

    private boolean isNestedIn( String aStartsWith ) {

        return ( isNestedIn(aStartsWith, false ) );

    } // isNestedIn

    /**
     * Skips the top element, the one being handled. Without recurse only the direct parent is
     * tested; with it, every ancestor. Matching is by prefix. Example: stack [eSpace, Department,
     * Entry] gives offset 1, and "Department" matches.
     */
    private boolean isNestedIn( String aStartsWith, boolean recurse ) {

        // Need to skip the current one, get one before that
        int offset = elementStack.size() - 2; // 0 based

        if ( recurse ) {

            for (int i=offset; i>=0; i--) {
                if ( ((String)elementStack.elementAt(i)).startsWith(aStartsWith) ) {
                    return true;
                } // if
            }  // for

        } else {

            if ( offset >= 0 && ((String) elementStack.elementAt( offset )).startsWith(aStartsWith)) {
                return true;
            } // if

        } // if

        return false;

    } // isNestedIn

    private void log( String message ) {
        if (verbose) {
           logger.info( message );
        }
    }

    private void nodeEnd() {
        if (isNestedIn(DEPT_TAG)) {
            deptEntries.addElement(entryVector);
        } else {
            nodesObjects.addElement(entryVector);
        } // if
    } // nodeEnd

    /**
     * Tabs in the three text fields are turned back into line feeds before the value is applied.
     */
    public void process(String fieldName, String fieldValue2) {
        // Restore line feeds stored as tabs.
        if (fieldValue2!=null && fieldName != null) {
           if (fieldName.equals("comment") ||
               fieldName.equals("statusDetails") ||
               fieldName.equals("errorDetails")) {
               fieldValue2 = fieldValue2.replace('\t','\n');
           }
        }
        // A Field without a name attribute is ignored.
        if (fieldName != null) {
            entryObj = setValue(entryObj, fieldName, fieldValue2);
            // For these types the same text is also copied into the key field, so such objects
            // carry a key for indexing.
            if ((entryObj instanceof Country) && fieldName.trim().equals("name")) {
                entryObj = setValue(entryObj, "key", fieldValue2);
            } else if ((entryObj instanceof Modem) && fieldName.trim().equals("description")) {
                entryObj = setValue(entryObj, "key", fieldValue2);
            } else if ((entryObj instanceof IGNPhoneNumber) && fieldName.trim().equals("description")) {
               // Needs a key set for indexing.
                entryObj = setValue(entryObj, "key", fieldValue2);
            }
        } // if

    } // process

    public void processingInstruction(String target, String data) throws SAXException {}

    public void setDocumentLocator(Locator locator) {
        log("   * setDocumentLocator() called");
        this.locator = locator;
    } // setDocumentLocator

    public void setLocator(Locator locator) {
        this.locator = locator;
    } // setLocator

    /**
     * Assigns a value by reflection and returns the object to keep, which is a new object only for
     * an Interval. Every failure is swallowed and leaves the field unchanged, apart from the
     * errLease fallback.
     */
    public Object setValue(Object entryObj, Object name, Object value) {

        Field fld;

        try {

        // ParentContext objects are left untouched.
        if (entryObj instanceof ParentContext) {

            return entryObj;

        } else if (entryObj instanceof Interval) {

            // An Interval is rebuilt from the text regardless of name, e.g. "60000" gives new
            // Interval(60000), so callers must keep the returned object.
            Long tmpLong = new Long((String)value);
            return new Interval(tmpLong.longValue());

        } else {

        // getField finds public fields only, including inherited ones; a missing field throws and
        // is swallowed below.
        fld = entryObj.getClass().getField((String)name);
        String fldType = fld.getType().getName();

        // Integer values come from enumeration entries and are mapped by ordinal to a constant of
        // the field's type. Numbers outside the listed cases take the default branch, and an
        // Integer for any other field type is not assigned.
        if (value instanceof Integer) {

            if ( fldType.equals("com.ibm.ecf.entry.LicenseStatusEnum") ){
                switch (((Integer)value).intValue()) {
                case 0:
                    fld.set(entryObj,LicenseStatusEnum.PROPOSED);
                    break;
                case 1:
                    fld.set(entryObj,LicenseStatusEnum.PENDING);
                    break;
                case 2:
                    fld.set(entryObj,LicenseStatusEnum.EXPIRED);
                    break;
                case 3:
                    fld.set(entryObj,LicenseStatusEnum.BADLICENSE);
                    break;
                case 4:
                    fld.set(entryObj,LicenseStatusEnum.LICENSED);
                    break;
                case 5:
                    fld.set(entryObj,LicenseStatusEnum.DENIED);
                    break;
                case 6:
                    fld.set(entryObj,LicenseStatusEnum.FAILED);
                    break;
                default:
                    // Example: 9 is not listed, so the field becomes PENDING.
                    fld.set(entryObj,LicenseStatusEnum.PENDING);
                    break;
                }

            } else if ( fldType.equals("com.ibm.sa.entry.BaudRateEnum")) {

                switch (((Integer)value).intValue()) {
                case 0:
                    fld.set(entryObj,BaudRateEnum.B1200);
                    break;
                case 1:
                    fld.set(entryObj,BaudRateEnum.B2400);
                    break;
                case 2:
                    fld.set(entryObj,BaudRateEnum.B4800);
                    break;
                case 3:
                    fld.set(entryObj,BaudRateEnum.B9600);
                    break;
                case 4:
                    fld.set(entryObj,BaudRateEnum.B14400);
                    break;
                case 5:
                    fld.set(entryObj,BaudRateEnum.B19200);
                    break;
                case 6:
                    fld.set(entryObj,BaudRateEnum.B28800);
                    break;
                case 7:
                    fld.set(entryObj,BaudRateEnum.B33600);
                    break;
                case 8:
                    fld.set(entryObj,BaudRateEnum.B38400);
                    break;
                case 9:
                    fld.set(entryObj,BaudRateEnum.B56000);
                    break;
                case 10:
                    fld.set(entryObj,BaudRateEnum.B115200);
                    break;
                default:
                    // Unknown baud-rate numbers fall back to B56000.
                    fld.set(entryObj,BaudRateEnum.B56000);
                    break;
                } // switch

            } else if (fldType.equals("com.ibm.sa.entry.TTYPortEnum")) {

                switch (((Integer)value).intValue()) {
                case 0:
                    fld.set(entryObj,TTYPortEnum.TTY0);
                    break;
                case 1:
                    fld.set(entryObj,TTYPortEnum.TTY1);
                    break;
                case 2:
                    fld.set(entryObj,TTYPortEnum.TTY2);
                    break;
                case 3:
                    fld.set(entryObj,TTYPortEnum.TTY3);
                    break;
                case 4:
                    fld.set(entryObj,TTYPortEnum.TTY4);
                    break;
                case 5:
                    fld.set(entryObj,TTYPortEnum.TTY5);
                    break;
                case 6:
                    fld.set(entryObj,TTYPortEnum.TTY6);
                    break;
                case 7:
                    fld.set(entryObj,TTYPortEnum.TTY7);
                    break;
                case 8:
                    fld.set(entryObj,TTYPortEnum.TTY8);
                    break;
                case 9:
                    fld.set(entryObj,TTYPortEnum.TTY9);
                    break;
                case 10:
                    fld.set(entryObj,TTYPortEnum.TTY10);
                    break;
                case 11:
                    fld.set(entryObj,TTYPortEnum.TTY11);
                    break;
                case 12:
                    fld.set(entryObj,TTYPortEnum.TTY12);
                    break;
                case 13:
                    fld.set(entryObj,TTYPortEnum.TTY13);
                    break;
                case 14:
                    fld.set(entryObj,TTYPortEnum.TTY14);
                    break;
                case 15:
                    fld.set(entryObj,TTYPortEnum.TTY15);
                    break;
                default:
                    fld.set(entryObj,TTYPortEnum.TTY0);
                    break;
                }

            } else if (fldType.equals("com.ibm.sa.entry.DialTypeEnum")) {

                switch (((Integer)value).intValue()) {
                case 0:
                    fld.set(entryObj,DialTypeEnum.TONE);
                    break;
                case 1:
                    fld.set(entryObj,DialTypeEnum.PULSE);
                    break;
                default:
                    fld.set(entryObj,DialTypeEnum.TONE);
                    break;
                }

            } else if (fldType.equals("com.ibm.ecf.entry.ProxyTypeEnum")) {

                switch (((Integer)value).intValue()) {
                case 0:
                    fld.set(entryObj,ProxyTypeEnum.NONE);
                    break;
                case 1:
                    fld.set(entryObj,ProxyTypeEnum.HTTP);
                    break;
                case 2:
                    fld.set(entryObj,ProxyTypeEnum.SOCKS);
                    break;
                default:
                    fld.set(entryObj,ProxyTypeEnum.NONE);
                    break;
                }

            } else if (fldType.equals("com.ibm.sa.entry.PMRStatusEnum") ) {

                // Both 0 and 3 map to HELD, as does any number not listed.
                switch (((Integer)value).intValue()) {
                case 0:
                    fld.set(entryObj,PMRStatusEnum.HELD);
                    break;
                case 1:
                    fld.set(entryObj,PMRStatusEnum.OPENED);
                    break;
                case 2:
                    fld.set(entryObj,PMRStatusEnum.CLOSED);
                    break;
                case 3:
                    fld.set(entryObj,PMRStatusEnum.HELD);
                    break;
                case 4:
                    fld.set(entryObj,PMRStatusEnum.DUP);
                    break;
                case 5:
                    fld.set(entryObj,PMRStatusEnum.FAILED);
                    break;
                default:
                    fld.set(entryObj,PMRStatusEnum.HELD);
                    break;
                }

            } else if (fldType.equals("com.ibm.sa.entry.ThresholdActionEnum") ) {

                switch (((Integer)value).intValue()) {
                case 0:
                    fld.set(entryObj,ThresholdActionEnum.PENDING);
                    break;
                case 1:
                    fld.set(entryObj,ThresholdActionEnum.HELD);
                    break;
                case 2:
                    fld.set(entryObj,ThresholdActionEnum.IGNORE);
                    break;
                default:
                    fld.set(entryObj,ThresholdActionEnum.PENDING);
                    break;
                }

            } else if (fldType.equals("com.ibm.ecf.entry.InstallationTypeEnum")) {

                switch (((Integer)value).intValue()) {
                case 0:
                    fld.set(entryObj, InstallationTypeEnum.FTP);
                    break;
                case 1:
                    fld.set(entryObj, InstallationTypeEnum.RSH);
                    break;
                case 2:
                    fld.set(entryObj, InstallationTypeEnum.DSH);
                    break;
                case 3:
                    fld.set(entryObj, InstallationTypeEnum.SSH);
                    break;
                default:
                    fld.set(entryObj, InstallationTypeEnum.FTP);
                    break;
                } // switch

            } // if
        } else {
            // Text is converted by the declared field type. For Integer and Long, null or
            // non-numeric text throws and the field stays unchanged.
            if (fldType.equals("java.lang.Integer")) {

                fld.set(entryObj, new Integer((String) value));

            } else if (fldType.equals("java.lang.String")) {

                // Null or "null" leaves the field unchanged.
                if (((String) value)!=null && !"null".equals(((String) value))) {
                    fld.set(entryObj, new String((String) value));
                }

            } else if (fldType.equals("java.lang.Long")) {

                fld.set(entryObj, new Long((String) value));

            } else if (fldType.equals("java.lang.Boolean")) {

                // Only "true", in any letter case, gives true; null or other text gives false.
                fld.set(entryObj, new Boolean((String) value));

            } else if (fldType.equals("java.util.Date")) {

                // Bad date text falls back to getDate's default instead of failing.
                fld.set(entryObj, getDate((String)value));

            } else {

                // Other types, such as nested objects from named entries, are assigned as they
                // are; a type mismatch throws and is swallowed.
                fld.set(entryObj, value);

            } // if

        }   // is Integer?
        } // is ParentContext?

        } catch (Exception gaEx) {

            // Fall back to a default errLease
            if (entryObj instanceof StandardTemplateSettings && ((String)name).equals("errLease")) {
                // Example: errLease text "abc" fails to parse as a Long, so errLease is set to 28
                // instead.
                try {
                    fld = entryObj.getClass().getField((String)name);
                    fld.set(entryObj, new Long( 28 ) );
                } catch (Exception ignore) { }
            }

        } // try

        return entryObj;

    } // setValue

    public void skippedEntity(String name) throws SAXException {}

    public void startDocument() throws SAXException {

        log("Parsing begins...");

    } // startDocument

    /**
     * Every element, known or not, is pushed here, and endElement pops one name per element,
     * keeping the stack in step.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        String eleName = localName;  // SAX's element name

        if ( "".equals(eleName)) {
            eleName = qName; // saxParserFactory.setNamespaceAware(false)
        } // if
         elementStack.push(eleName);
        log("startElement: " + eleName);

        // dump out the attributes
        if (verbose) {
            for (int i=0; i < attributes.getLength(); i++) {
                log("  Attributes: " + attributes.getQName(i) +
                                  " = " + attributes.getValue(i));
            }
        }

        if ( eleName.equals(ESPACE_TAG) ) {

            // The version comes from the root element's attribute.
            saVersion = attributes.getValue( SAVERSION_ATTR );

        } else if ( eleName.equals( NETWORK_TAG ) ) {

            // Each Network and each Node starts a fresh group; a Node inside a Network replaces
            // the Network's group.
            entryVector = new Vector();

        } else if ( eleName.equals( NODE_TAG ) ) {

            entryVector = new Vector();

        } else if ( eleName.equals( ENTRY_TAG ) ) {

            entryClass = attributes.getValue( CLASS_ATTR );
            entryName = attributes.getValue( NAME_ATTR );

            // A named entry is a field value of the enclosing entry, so the current object is
            // saved before a new one replaces it.
            if (entryName != null) {

                // If it has a name, it's a class attr of the enclosing entry.
                parentClass = entryObj;

                if ("com.ibm.ecf.util.AbstractEnumeration".equals(entryClass)) {
                    // Enumerations are read as a number: a placeholder Integer 0 stands in until
                    // the id_ field supplies the real value.
                    entryObj = createObject("java.lang.Integer",new Integer(0));
                    // This will be set to the real value in <Field name="id_">
                } else {
                    entryObj = createObject(entryClass);
                }

            } else {

                // An unnamed entry is independent, so no parent is kept.
                parentClass = null;
                entryObj = createObject(entryClass);

            } // if

        } else if ( eleName.equals( DEPT_TAG ) ) {

            // An existing vector, for example one wrapped at the end of a nested department, is
            // reused.
            if (deptEntries == null) {
                deptEntries = new Vector();
            } // if

        } else if ( eleName.equals( FIELD_TAG ) ) { // Special case, attribute name: FIELD_TAG

            // The field name is saved for fieldEnd, which runs after the text has been collected.
            fieldName = attributes.getValue( NAME_ATTR );

        } else if ( eleName.equals( ACCESS_TAG ) ) {

            entryVector = new Vector();

        } else if (eleName.equals(FOLDER_TAG)) {

            folderEntries = new Vector();

        } else if ( eleName.equals( CONMAN_TAG ) ) {

            conmanEntries = new Vector();

        } else {

            // Unknown elements are only logged; they stay on the stack until their end tag.
            logger.warn("unknown element: " + eleName);

        } // if

    } // startElement

    public void startPrefixMapping(String prefix, String uri) {}

}
