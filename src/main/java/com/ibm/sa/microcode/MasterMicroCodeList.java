/*
 * Holds microcode packages sorted into six groups (combined system and service processor, system,
 * service processor, adapter, device, other) plus a description, and renders them as a Swing tree.
 * Packages arrive either as whole Vectors through the constructor and setters, or one at a time
 * through addMicroCodePackage, which creates a group's Vector on first use. toTree makes a root
 * node carrying a TreeNodeData with the description and adds one child per non-empty group through
 * createNode. Only the device group goes through createNodeWithCategories, which nests its
 * packages under category subnodes. Getters and setters hand the group Vectors over by reference,
 * and building the tree marks link packages as unavailable, so toTree changes the stored packages.
 */
package com.ibm.sa.microcode;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class MasterMicroCodeList {

  /**
   * Returned by getDescrption and passed into the root node's TreeNodeData by toTree.
   */
  String description;

  /**
   * Each group Vector holds MicroCodePackage elements, which createNode and the category helpers
   * cast back. A group stays null until it is set, or until addMicroCodePackage first adds to it.
   */
  Vector sysServProcCombMicroCode;

  Vector sysMicroCode;

  Vector servProcMicroCode;

  Vector adapterMicroCode;

  Vector deviceMicroCode;

  Vector otherMicroCode;

  /**
   * Selectors for the whichMcPackage argument of addMicroCodePackage; any value outside 1 to 5,
   * not just OTHER_MC, lands in the other group.
   */
  public static final int SYS_SERV_PROC_COMB_MC = 1;

  public static final int SYS_MC = 2;

  public static final int SERV_PROC_MC = 3;

  public static final int ADAPTER_MC = 4;

  public static final int DEVICE_MC = 5;

  public static final int OTHER_MC = 6;

  /**
   * Leaves every group null; toTree skips null groups, so an empty list gives a root with no
   * children.
   */
  public MasterMicroCodeList() {
  }

  /**
   * Stores the given Vectors themselves, so later changes a caller makes to them show up in this
   * list; null groups are allowed.
   */
  public MasterMicroCodeList(String description,
      Vector sysServProcCombMicroCode, Vector sysMicroCode,
      Vector servProcMicroCode, Vector adapterMicroCode,
      Vector deviceMicroCode, Vector otherMicroCode) {
    this.description = description;
    this.sysServProcCombMicroCode = sysServProcCombMicroCode;
    this.sysMicroCode = sysMicroCode;
    this.servProcMicroCode = servProcMicroCode;
    this.adapterMicroCode = adapterMicroCode;
    this.deviceMicroCode = deviceMicroCode;
    this.otherMicroCode = otherMicroCode;
  }

  /**
   * Appends to the group picked by whichMcPackage, creating its Vector if it is null; for example
   * 4 goes to the adapter group, while 0 or 7 fall to the default branch and go to the other
   * group.
   */
  public void addMicroCodePackage(MicroCodePackage mcPackage,
      int whichMcPackage) {
    switch (whichMcPackage) {
    case SYS_SERV_PROC_COMB_MC:
      if (sysServProcCombMicroCode == null) {
        sysServProcCombMicroCode = new Vector();
      }
      sysServProcCombMicroCode.addElement(mcPackage);
      break;

    case SYS_MC:
      if (sysMicroCode == null) {
        sysMicroCode = new Vector();
      }
      sysMicroCode.addElement(mcPackage);
      break;

    case SERV_PROC_MC:
      if (servProcMicroCode == null) {
        servProcMicroCode = new Vector();
      }
      servProcMicroCode.addElement(mcPackage);
      break;

    case ADAPTER_MC:
      if (adapterMicroCode == null) {
        adapterMicroCode = new Vector();
      }
      adapterMicroCode.addElement(mcPackage);
      break;

    case DEVICE_MC:
      if (deviceMicroCode == null) {
        deviceMicroCode = new Vector();
      }
      deviceMicroCode.addElement(mcPackage);
      break;

    default:
      if (otherMicroCode == null) {
        otherMicroCode = new Vector();
      }
      otherMicroCode.addElement(mcPackage);
      break;
    }
  }

  /**
   * Builds a node named groupName with one child per package. A link package (see isLink) always
   * gets a single "Contact IBM" child and is flagged unavailable. Any other package gets a child
   * for each non-empty binary and HTML file name, and is left out when it has neither.
   */
  private DefaultMutableTreeNode createNode(Vector vMcPackage, String groupName) {
    DefaultMutableTreeNode mcGroupNode = new DefaultMutableTreeNode(groupName);
    MicroCodePackage mcPackage = null;
    DefaultMutableTreeNode mcNode = null;
    String mcFile = null;

    for (int i = 0; i < vMcPackage.size(); i++) {
      mcPackage = (MicroCodePackage) vMcPackage.elementAt(i);
      if (isLink(mcPackage)) {
        mcNode = new DefaultMutableTreeNode(mcPackage.getName());
        // DefaultMutableTreeNode shows its user object's toString, so replacing the name string
        // with the package makes the label come from MicroCodePackage rather than from getName.
        mcNode.setUserObject(mcPackage);
        mcPackage.setIsAvailable(false);
        DefaultMutableTreeNode stubFile = new DefaultMutableTreeNode(
            "Contact IBM");
        // The child's displayed text becomes "** Contact IBM **", replacing the constructor's
        // label.
        stubFile.setUserObject("** Contact IBM **");
        mcNode.add(stubFile);
        mcGroupNode.add(mcNode);

      } else {
        mcNode = new DefaultMutableTreeNode(mcPackage.getName());
        mcNode.setUserObject(mcPackage);
        mcFile = mcPackage.getBinFileName();
        if (hasData(mcFile)) {
          mcNode.add(new DefaultMutableTreeNode(mcFile));
        }
        mcFile = mcPackage.getHtmlFileName();
        if (hasData(mcFile)) {
          mcNode.add(new DefaultMutableTreeNode(mcFile));
        }

        // A node with no file children is a leaf here, so packages with both file names empty or
        // null are dropped from the group.
        if (!mcNode.isLeaf()) {
          mcGroupNode.add(mcNode);
        }
      }
    }
    return mcGroupNode;
  }

  /**
   * With no categorised packages this is just createNode. Otherwise it adds one createNode subnode
   * per distinct category, in first-seen order and labelled by toDisplayCategoryName, then adds
   * the uncategorised packages directly under the group. Those direct children always get both a
   * binary and an HTML child, with no link or empty-name check.
   */
  private DefaultMutableTreeNode createNodeWithCategories(Vector vMcPackage,
      String groupName) {
    Vector vCategories = getCategories(vMcPackage);
    if (vCategories.isEmpty()) {
      return createNode(vMcPackage, groupName);
    }
    DefaultMutableTreeNode mcGroupNode = new DefaultMutableTreeNode(groupName);
    for (int i = 0; i < vCategories.size(); i++) {
      String catName = (String) vCategories.elementAt(i);
      mcGroupNode.add(createNode(getMcPackagesInCategory(vMcPackage, catName),
          toDisplayCategoryName(catName)));
    }
    // Only packages whose category is null are left for the direct children; categorised ones
    // already sit under their category node.
    vMcPackage = getMcPackagesWithoutCategory(vMcPackage);
    MicroCodePackage mcPackage = null;
    DefaultMutableTreeNode mcNode = null;
    for (int i = 0; i < vMcPackage.size(); i++) {
      mcPackage = (MicroCodePackage) vMcPackage.elementAt(i);
      mcNode = new DefaultMutableTreeNode(mcPackage.getName());
      mcNode.setUserObject(mcPackage);
      mcNode.add(new DefaultMutableTreeNode(mcPackage.getBinFileName()));
      mcNode.add(new DefaultMutableTreeNode(mcPackage.getHtmlFileName()));
      mcGroupNode.add(mcNode);
    }
    return mcGroupNode;
  }

  public Vector getAdapterMicroCode() {
    return adapterMicroCode;
  }

  /**
   * Collects distinct non-null categories in the order they first appear; contains uses equals, so
   * categories A, null, B, A give [A, B].
   */
  private Vector getCategories(Vector vMicroCode) {
    Vector vCategories = new Vector();
    MicroCodePackage mc = null;
    String cat = null;
    for (int i = 0; i < vMicroCode.size(); i++) {
      mc = (MicroCodePackage) vMicroCode.elementAt(i);
      cat = mc.getCategory();
      if (cat != null) {
        if (!vCategories.contains(cat)) {
          vCategories.addElement(cat);
        }
      }
    }
    return vCategories;
  }

  public String getDescrption() {
    return description;
  }

  public Vector getDeviceMicroCode() {
    return deviceMicroCode;
  }

  /**
   * A null catName returns the input Vector itself. Otherwise a new Vector holds the packages
   * whose category equals catName. createNodeWithCategories never passes null, because
   * getCategories skips null.
   */
  private Vector getMcPackagesInCategory(Vector vPackages, String catName) {
    if (catName == null) {
      return vPackages;
    }
    MicroCodePackage mcPackage = null;
    Vector vToShow = new Vector();
    for (int i = 0; i < vPackages.size(); i++) {
      mcPackage = (MicroCodePackage) vPackages.elementAt(i);
      if (catName.equals(mcPackage.getCategory())) {
        vToShow.addElement(mcPackage);
      }
    }
    return vToShow;
  }

  /**
   * Only a null category counts as uncategorised here; an empty-string category was already
   * collected by getCategories as a category of its own.
   */
  private Vector getMcPackagesWithoutCategory(Vector vPackages) {
    MicroCodePackage mcPackage = null;
    Vector vToShow = new Vector();
    for (int i = 0; i < vPackages.size(); i++) {
      mcPackage = (MicroCodePackage) vPackages.elementAt(i);
      if (mcPackage.getCategory() == null) {
        vToShow.addElement(mcPackage);
      }
    }
    return vToShow;
  }

  public Vector getOtherMicroCode() {
    return otherMicroCode;
  }

  public Vector getServProcMicroCode() {
    return servProcMicroCode;
  }

  public Vector getSysMicroCode() {
    return sysMicroCode;
  }

  public Vector getSysServProcCombMicroCode() {
    return sysServProcCombMicroCode;
  }

  /**
   * True for any non-null, non-empty string; a name made only of spaces counts as data.
   */
  private boolean hasData(String attribute) {
    return (attribute != null && !"".equals(attribute));
  }

  private boolean hasElements(Vector vElements) {
    if (vElements == null || vElements.isEmpty()) {
      return false;
    }
    return true;
  }

  /**
   * A link is a package with no binary file name whose HTML name is index.html or index.htm,
   * ignoring case. For example, binary "" with HTML "INDEX.HTM" gives true, and binary "fw.bin"
   * with "index.html" gives false. equalsIgnoreCase(null) is false, so a null HTML name is never a
   * link.
   */
  private boolean isLink(MicroCodePackage mcPackage) {
    String htmlFile = mcPackage.getHtmlFileName();
    boolean AttachBinExist = hasData(mcPackage.getBinFileName());
    boolean attachHtmlIsIndex = ("index.html"
        .equalsIgnoreCase(htmlFile) || "index.htm".equalsIgnoreCase(htmlFile));

    return (!AttachBinExist && attachHtmlIsIndex);
  }

  public void setAdapterMicroCode(Vector v) {
    adapterMicroCode = v;
  }

  /**
   * Drops a trailing "-Microcode", turns every other hyphen into a space, and upper-cases a
   * lower-case first letter. For example, "Tape-Drive-Microcode" becomes "Tape Drive", and
   * "disk-array" becomes "Disk array".
   */
  private String toDisplayCategoryName(String catName) {
    final String SUFFIX = "-Microcode";
    if (catName == null) {
      return catName;
    }
    if (catName.endsWith(SUFFIX)) {
      catName = catName.substring(0, catName.length() - SUFFIX .length());
    }
    StringBuffer buff = new StringBuffer();
    char curChar;
    for (int i = 0; i < catName.length(); i++) {
      curChar = catName.charAt(i);
      if (curChar != '-') {
        buff.append(curChar);
      } else {
        buff.append(" ");
      }

    }
    // A name that was exactly "-Microcode" is empty at this point and is returned as "", before
    // charAt(0) could throw.
    if (buff.length() == 0) {
      return buff.toString();
    }
    char first = buff.charAt(0);

    if (Character.isLowerCase(first)) {
      buff.replace(0, 1, new String(String.valueOf(first)).toUpperCase());
    }
    return buff.toString();
  }

  public void setDescrption(String s) {
    description = s;
  }

  public void setDeviceMicroCode(Vector v) {
    deviceMicroCode = v;
  }

  public void setOtherMicroCode(Vector v) {
    otherMicroCode = v;
  }

  public void setServProcMicroCode(Vector v) {
    servProcMicroCode = v;
  }

  public void setSysMicroCode(Vector v) {
    sysMicroCode = v;
  }

  public void setSysServProcCombMicroCode(Vector v) {
    sysServProcCombMicroCode = v;
  }

  /**
   * One "field = value" line per field; each group prints through Vector's own toString, and null
   * groups print as "null".
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    String nl = "\n";
    sb.append("description = " + description + nl);
    sb.append("sysServProcCombMicroCode = " + sysServProcCombMicroCode + nl);
    sb.append("sysMicroCode = " + sysMicroCode + nl);
    sb.append("servProcMicroCode = " + servProcMicroCode + nl);
    sb.append("adapterMicroCode = " + adapterMicroCode + nl);
    sb.append("deviceMicroCode = " + deviceMicroCode + nl);
    sb.append("otherMicroCode = " + otherMicroCode + nl);

    return sb.toString();
  }

  /**
   * Groups are added in a fixed order, and null or empty ones are omitted. The root's label string
   * is replaced by the TreeNodeData user object, so what the root displays comes from
   * TreeNodeData.
   */
  public DefaultMutableTreeNode toTree() {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(
        "Master microcode list");
    TreeNodeData nodeData = new TreeNodeData("Master microcode list",
        description);
    root.setUserObject(nodeData);
    // combined system & service processor microcode
    if (hasElements(sysServProcCombMicroCode)) {
      root.add(createNode(sysServProcCombMicroCode,
          "System & Service processor"));
    }
    // system microcode
    if (hasElements(sysMicroCode)) {
      root.add(createNode(sysMicroCode, "System"));
    }
    // service processor microcode
    if (hasElements(servProcMicroCode)) {
      root.add(createNode(servProcMicroCode, "Service processor"));
    }
    // adapter microcode
    if (hasElements(adapterMicroCode)) {
      root.add(createNode(adapterMicroCode, "Adapter"));
    }
    // device microcode
    if (hasElements(deviceMicroCode)) {
      root.add(createNodeWithCategories(deviceMicroCode, "Device"));
    }
    // other microcode
    if (hasElements(otherMicroCode)) {
      root.add(createNode(otherMicroCode, "Other microcode"));
    }
    return root;
  }
}
