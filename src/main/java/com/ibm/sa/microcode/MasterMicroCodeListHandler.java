/*
 * SAX handler that turns master microcode list XML into a MasterMicroCodeList. startElement pushes
 * each element name on the inherited elementStack and starts a fresh MicroCodePackage at every
 * microcode-element. The inherited characters method gathers text into textBuffer. endElement
 * stores the trimmed text on the current package or on the list, then clears textBuffer and pops
 * the stack. When a microcode-element ends, the package is named and filed into a group according
 * to its ancestors, so the push and pop must stay paired for isNestedIn and getEnclosingTag to see
 * the right elements.
 */
package com.ibm.sa.microcode;

import java.io.File;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class MasterMicroCodeListHandler extends MicroCodeListContentHandler {

  private final static String MASTER_LIST = "microcode-master-list";

  private final static String DESC = "Contents";

  private final static String SYS_SERV_PROC_COMB = "System-Service-Processor-Combined-Microcode";

  private final static String SYS = "System-Microcode";

  private final static String SERV_PROC = "Service-Processor-Microcode";

  private final static String ADAPTER = "Adapter-Microcode";

  private final static String DEVICE = "Device-Microcode";

  private final static String MICROCODE = "microcode-element";

  private final static String DATE_UPDATED = "Last-Updated";

  private final static String HTML_FILE = "html-file-name";

  private final static String BIN_FILE = "binary-file-name";

  private final static String IMPACT = "Impact-Statement";

  private final static String SEVERITY = "Severity";

  private MicroCodePackage mcPackage;

  /**
   * Created with the handler and filled across one parse; parsing a second document with the same
   * handler would add to the same list.
   */
  private MasterMicroCodeList masterMicroCodeList = new MasterMicroCodeList();

  public MasterMicroCodeListHandler() {
    super();
  }

  public MasterMicroCodeListHandler(boolean verbose) {
    super(verbose);
  }

  public void endElement(String uri, String localName, String qName)
      throws SAXException {
    String name = localName; // element name
    if ("".equals(name))
      name = qName; // namespaceAware = false

    log("end " + name);

    // Group tests match the parent element by name prefix through isNestedIn. The combined group
    // is checked first, and anything not under a recognised parent goes to the other group.
    if (MICROCODE.equals(name)) {
      setName(mcPackage);
      if (isNestedIn(SYS_SERV_PROC_COMB)) {
        masterMicroCodeList.addMicroCodePackage(mcPackage,
            MasterMicroCodeList.SYS_SERV_PROC_COMB_MC);
      } else if (isNestedIn(SYS)) {
        masterMicroCodeList.addMicroCodePackage(mcPackage,
            MasterMicroCodeList.SYS_MC);
      } else if (isNestedIn(SERV_PROC)) {
        masterMicroCodeList.addMicroCodePackage(mcPackage,
            MasterMicroCodeList.SERV_PROC_MC);
      } else if (isNestedIn(ADAPTER)) {
        masterMicroCodeList.addMicroCodePackage(mcPackage,
            MasterMicroCodeList.ADAPTER_MC);
      } else if (isNestedIn(DEVICE, true)) { // any depth
        mcPackage.setCategory(getEnclosingTag());

        masterMicroCodeList.addMicroCodePackage(mcPackage,
            MasterMicroCodeList.DEVICE_MC);
      } else {
        masterMicroCodeList.addMicroCodePackage(mcPackage,
            MasterMicroCodeList.OTHER_MC);
      }

    } else if (DATE_UPDATED.equals(name)) {
      mcPackage.setDateUpdated(textBuffer.toString().trim());

    } else if (HTML_FILE.equals(name)) {
      // Only the part after the last '/' is kept, so "fw/pkg/readme.html" is stored as
      // "readme.html".
      mcPackage.setHtmlFileName(getFileName(textBuffer.toString().trim()));

    } else if (BIN_FILE.equals(name)) {
      mcPackage.setBinFileName(getFileName(textBuffer.toString().trim()));

    } else if (SEVERITY.equals(name)) {
      mcPackage.setSeverity(textBuffer.toString().trim());

    } else if (IMPACT.equals(name)) {
      mcPackage.setImpactStatement(textBuffer.toString().trim());

    } else if (DESC.equals(name)) {
      if (isNestedIn(MASTER_LIST)) {
        masterMicroCodeList.setDescrption(textBuffer.toString().trim());
      } else if (isNestedIn(MICROCODE)) {
        mcPackage.setDescription(textBuffer.toString().trim());
      }
    } else { // add additional properties
      if (isNestedIn(MICROCODE))
        mcPackage.setProperty(name, textBuffer.toString().trim());
    }

    // Resetting textBuffer makes characters start a new buffer for the next element, so texts
    // don't run together. The pop balances the push in startElement.
    textBuffer = null;
    elementStack.pop();
  }

  private String getFileName(String sFile) {
    int lastIndex = sFile.lastIndexOf("/");
    if (lastIndex != -1) {
      return sFile.substring(lastIndex + 1);
    } else {
      return sFile;
    }
  }

  public MasterMicroCodeList getMasterMicroCodeList() {
    return masterMicroCodeList;
  }

  /**
   * File.getName drops any directory part, then the text is cut at the last dot: "dir/p123.bin"
   * gives "p123", and a name without a dot is returned whole.
   */
  private String getNameNoExt(String fileName) {
    File file = new File(fileName);
    String name = file.getName();
    int lastIndexOfDot = name.lastIndexOf(".");
    if (lastIndexOfDot != -1) {
      return name.substring(0, lastIndexOfDot);
    }
    return name;
  }

  // name from the Model, Adapter, Device or Package property, else from the
  // file names
  private void setName(MicroCodePackage mcPackage) {
    String sTmp = (String) mcPackage.getProperty("Model");

    if (sTmp != null) {
      mcPackage.setName(sTmp);
      return;
    }
    sTmp = (String) mcPackage.getProperty("Adapter");
    if (sTmp != null) {
      mcPackage.setName(sTmp);
      return;
    }
    sTmp = (String) mcPackage.getProperty("Device");
    if (sTmp != null) {
      mcPackage.setName(sTmp);
      return;
    }

    sTmp = (String) mcPackage.getProperty("Package");
    if (sTmp != null) {
      mcPackage.setName(sTmp);
      return;
    }

    // With both files present the name is the binary name without its extension, e.g. "p123.bin"
    // gives "p123"; with a binary file only, it is the full binary name. The binary name was
    // already stripped of its path at binary-file-name.
    sTmp = mcPackage.getBinFileName(); // if not exist, using bin
    if (sTmp != null && !"".equals(sTmp)) {
      String htmlFile = mcPackage.getHtmlFileName();
      if (htmlFile != null && !"".equals(htmlFile)) {
        mcPackage.setName(getNameNoExt(sTmp));
      } else {
        mcPackage.setName(sTmp);
      }
    } else { // if not exist, using html name
      mcPackage.setName(getFileName(mcPackage.getHtmlFileName()));
    }
  }

  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {
    String name = localName; // element name
    if ("".equals(name))
      name = qName; // namespaceAware = false
    log("start " + name);

    // The push comes before any other work so that the stack top is always the element being read
    // when endElement runs.
    elementStack.push(name);

    if (MICROCODE.equals(name)) {
      mcPackage = new MicroCodePackage();
    }
  }
}
