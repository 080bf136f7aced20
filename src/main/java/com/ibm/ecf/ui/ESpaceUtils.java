/*
 * Static helpers that a UI uses to query and change an ESpace entry store. Each lookup passes an
 * array of Entry templates and gets back EntryLists, and the ID of a found list then serves as a
 * ParentContext to reach its children. One shared ESpace is held through setESpace/getESpace, and
 * the category, icon and tree-item maps are caches that fill on first use; reset clears all of
 * them together, so call it whenever the shared space is replaced. Other helpers reach a forwarder
 * over RMI, find the gateway node, confirm with the user before adding a leased test entry, and
 * attach process instances under the gateway node. Most methods swallow exceptions and fall back
 * to null, false or a default.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.LeaseAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.SAConfigure;
import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.css.callcontroller.CallControllerBean;
import com.ibm.ecf.css.forwarder.Forwarder;
import com.ibm.ecf.css.health.HealthCheckBean;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.ECFIconEntry;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.Proto;
import com.ibm.ecf.entry.ReferenceTable;
import com.ibm.ecf.entry.Root;
import com.ibm.ecf.entry.TopologyEntry;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.server.ESpaceBridge;
import com.ibm.ecf.espace.server.ESpaceServer;
import com.ibm.ecf.espace.server.ForwarderImpl_Stub;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.komo.lookup.entry.EntryBeans;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.standard.RedhatTemplate;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteStub;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import sun.rmi.server.UnicastRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

/**
 * ESpace related utility class
 *
 */
public class ESpaceUtils
{
  /**
   * Cache from each Proto entry to a map, sorted by toString, of its category nodes to their
   * children; getCategories builds it once and only reset clears it.
   */
  private static Map categories_ = null;
  /**
   * Icon cache keyed by icon file name in toString order; whichever of getIcon or getIcons runs
   * first creates it, and only getIcons fills it from the repository.
   */
  private static Map icons_ = null;
  private static EID categories_mid_ = null;
  private static ESpace espace_ = null;
  /**
   * Child lists keyed by the node's toString, so two nodes with equal strings share one cached
   * list.
   */
  private static Map items_ = Collections.synchronizedMap(new HashMap());

/**
 * Abort the process with the default message and exit code.
 */
public static void abortTheProcess() {
   abortTheProcess("None*", 555);
}

/**
 *
 * @param exitCode int
 */
public static void abortTheProcess(int exitCode) {
   abortTheProcess("None", exitCode);
}

/**
 *
 * @param message String
 */
public static void abortTheProcess(String message) {
   abortTheProcess(message, 666);
}

/**
 *
 * @param message String
 * @param exitCode int
 */
public static void abortTheProcess(String message, int exitCode) {
  // System.exit ends the JVM, so this call does not return normally.
  System.err.println("Aborting This Process :: " + message + " :: " + exitCode);
  System.exit(exitCode);
}

/**
 * check the heart beat marker of the connection manager
 *
 * @param espace ESpace
 * @param nodeEID EID
 * @return boolean true- exist false - not exist
 */
public static boolean checkHearthBeat(ESpace espace, EID nodeEID) {
    // Finds the first template list under the node, then looks for the health-check marker among
    // that list's children; any failure, including an empty first lookup where get(0) throws,
    // gives false.
    try {
       EntryList bridgeEL = (EntryList)espace.lookup(
                   new Entry[]{ new RedhatTemplate(), new ParentContext(nodeEID) }).get(0);
       List snapshot = espace.lookup(new Entry[] {
                     new ParentContext(bridgeEL.getID()),
                     HealthCheckBean.HEALTH_CHECK_MARKER });

       return (snapshot != null && snapshot.size() > 0);
    }
    catch (Exception ex) {
    }
    return false;
  }

/**
 * check if the process is done
 */
private static boolean checkIfDone(EntryList el, ESpace espace) {
    try {
      // Only lists that hold a ConnectionManager can count as done; for those, any child found
      // under the list's ID means done.
      if (el.indexOf(new ConnectionManager()) >= 0 )
        return espace.lookup(new Entry[]{ null,
                                new ParentContext(el.getID()) }).size() > 0;
    } catch (Exception ex) {
    }
    return false;
  }

/**
 * prepare to connect to IBM, ask customer to confirm
 *
 * @param frame JFrame
 * @param applet Zapplet
 * @param espace ESpace
 * @return boolean true - succced, false - failed
 */
public static synchronized boolean connect2IBM(JFrame frame, Zapplet applet, String title, ESpace espace) {
    // The prompt starts as the localized connect text; the Yes/No help is appended only when
    // espace is non-null and the lookup does not throw.
    StringBuffer sb = new StringBuffer(I18N.getString("connect.ibm"));

    if (applet != null) applet.showBusyCursor(false);

    try {
      if (espace != null) {

        int anIndex = -1;
        // Default pending time in minutes, shown in the "No" text when no call controller with an
        // Instance entry is found.
        long pending = 15L;

        List list = espace.lookup(new Entry [] {
                                      new CallController()
                                    });
        int size = list.size();

        // The first call-controller list that also holds an Instance entry supplies
        // pendingTimerInMinutes, and the scan stops there.
        for (int i=0; i<size; i++) {
           EntryList el = (EntryList)list.get(i);
           if (el.indexOf(new Instance()) != -1) {
                  anIndex = el.indexOf(new CallController());
                  pending = ((CallController)el.get(anIndex)).pendingTimerInMinutes;
                  break;
           }
        }

        sb.append("\n [Yes] - " + I18N.getString("connect.yes"));
        sb.append(" [No]  - " +
                   I18N.getString("connect.no", new Object[] { String.valueOf(pending) }));
       }
    } catch (Exception e) {
    }

    // On Yes, the test call-controller entry is added with a 300000 ms (five-minute) lease, errors
    // ignored, and the user is sent to the call log; any other answer returns false and leaves the
    // space untouched.
    if ( JOptionPane.showConfirmDialog( frame, sb, title,
                JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
         try {
           espace.add( new Entry[] { CallControllerBean.TEST },
                     300000L  );
         }
         catch (Exception ex2) {}

         go2CallLogMsg(frame, applet, null);

         return true;
    }
    return false;
  }

/**
 * test to connect to IBM (fire CallController)
 *
 * @param espace ESpace
 * @param frame JFrame
 * @return boolean true - succced, false - failed
 */
public static synchronized boolean connect2IBM_test(ESpace espace,
                                                    JFrame frame,
                                                    Zapplet applet,
                                                    String title,
                                                    EIDEntry eidEntry) {

       if (applet != null) applet.showBusyCursor(false);

       try {
           // The first network list marked "Changed" is the parent; if there is none, get(0)
           // throws and the method returns false.
           List list = espace.lookup(new Entry[] { new Network( "Changed" ) });
           EntryList networkEL = (EntryList) list.get( 0 );
           ParentContext parentContext = new ParentContext(networkEL.getID());

           List blist = espace.lookup(new Entry[] {
                                         eidEntry,
                                         parentContext
                                       });
           // The EID entry is added under that network only when the same pair is not already
           // present, so repeated calls don't duplicate it.
           if (blist == null || blist.size() == 0) {
              espace.add(new Entry[] {
                           eidEntry,
                           parentContext
                        });
           }

           // Same five-minute lease as the confirmed path; any exception above is printed and
           // false returned.
           espace.add(
               new Entry[] {CallControllerBean.TEST},
               300000L);

           go2CallLogMsg(frame, applet, null);

           return true;
       } catch (Exception e) {
         e.printStackTrace();
       }

       return false;
  }

/**
 * get the address of rmi server
 *
 * @return Address node entry for related customer
 */
public static Address getAddress() {
    Address address = null;

    // Path is the "Installer" folder, then the "Network" list under it, then that list's Address
    // entry; null if any step is missing or throws.
    try {
      ESpace es = ESpaceUtils.getESpace();
      EID folder_id = ((EntryList) es.lookup( new Entry[]
              { new Folder("Installer") }).get(0)).getID();
      List list = es.lookup( new Entry[]
              { new Network( "Network" ), new ParentContext( folder_id ) });
      EntryList el = (EntryList) list.get( 0 );
      int anIndex = el.indexOf(new Address() );
      if (anIndex != -1) address = (Address)el.get( anIndex );
    }
    catch(Exception ex) {}

    return address;
  }

/**
 * Get the mappings of product categories to network names.
 */
public static Map getCategories() throws Exception {
    // With the shared space and a null list this only builds the cache and always returns null.
    return getCategories( getESpace(), null );
  }

/**
 * Get the mappings of product categories to network names.
 */
public static Map getCategories(ESpace espace, EntryList el) throws
	  Exception {

    Map prod_tbl = null;

    // Built only on the first call; later calls reuse the cache whatever espace they pass.
    if (categories_ == null) {
      categories_ = Collections.synchronizedMap(new HashMap());
      synchronized(categories_) {
	// For each Proto list, its children are wrapped and each wrapper maps to its own children,
	// ordered by toString.
	for (Iterator it = espace.lookup(
          new Entry [] { new Proto() }).iterator(); it.hasNext(); ) {
	  Map tbl = new TreeMap(new Comparator() {
		public int compare(Object o1, Object o2) {
		  return o1.toString().compareTo(o2.toString());
		}
	      });
	  EntryList cel = (EntryList) it.next();
	  for (Iterator it2 = espace.lookup(
            new Entry[] { new ParentContext(cel.getID())})
	      .iterator(); it2.hasNext(); ) {
	    EntryListWrapper celw =
		new EntryListWrapper(espace, (EntryList) it2.next());
	    tbl.put(celw, celw.getChildren());
	  }
	  // The key is the Proto entry taken from the list itself, which later lookups iterate over.
	  categories_.put(cel.get(cel.indexOf(new Proto())), tbl);
	}
      }
    }

    synchronized(categories_) {
      // A null el returns null; a list that checkIfDone reports as done also returns null;
      // otherwise the first Proto whose entry matches one in el picks the map.
      if (el != null) {
	if (checkIfDone(el, espace)) return prod_tbl;
	for (Iterator it = categories_.keySet().iterator();
	     it.hasNext();) {
	  // Check if the network belongs to the product category.
	  Proto proto = (Proto) it.next();
	  // Builds a fresh template from proto.entry and searches el from index 0.
	  if (el.indexOf(proto.entry.newInstance(), 0) >= 0) {
	    prod_tbl = (Map) categories_.get(proto);
	    break;
	  }
	}
      }

      return prod_tbl;
    }
  }

/**
 * Get or load a leaf icon.
 */
public static ECFIcon getECFIcon(ESpace espace, String icon_name) {
	return getECFIcon( espace, icon_name, false);
}

/**
 * Get or load a leaf icon.
 */
public static ECFIcon getECFIcon(ESpace espace, String icon_name, boolean large) {
    ECFIcon icon = null;

    try {
      // A null result falls back to the "error" icon; if the lookup throws, the name is printed
      // and null returned.
      icon = ESpaceUtils.getIcon(icon_name);
      icon = (icon == null) ? ESpaceUtils.getIcon("error"): icon;
    }
    catch (Exception ex) {}
    if (icon == null) {
      System.out.println(icon_name);
    } else {
      // The size flag is set on the cached icon itself, so every holder of that shared icon sees
      // the change.
      icon.setSize(large);
    }

    return icon;
  }

/**
 * Simple getter for espace
 */
public static ESpace getESpace() {
	return espace_;
}

/**
 * get ESpace by specific ip address
 *
 * @param serverAddr String
 * @return ESpace
 */
public static ESpace getForwarderSpace(String serverAddr) {
    ESpace espace = null;

    try {
       // Registry host is serverAddr; the port comes from the system property sa.forwarder.port,
       // defaulting to 1199.
       Registry registry = LocateRegistry.getRegistry(serverAddr,
                                  Integer.getInteger("sa.forwarder.port", 1199));
       ESpaceServer serverStub = ( ESpaceServer )registry.lookup( "ESpaceSrv" );
       ESpace ls = new ESpaceBridge( serverStub );

       // For a forwarder stub, a new LiveRef keeps the object ID and port but uses serverAddr as
       // host, and a fresh stub is built on it, so calls go to serverAddr rather than the host
       // recorded in the received stub.
       RemoteStub rs = (RemoteStub)serverStub;
       if (rs instanceof ForwarderImpl_Stub) {
         UnicastRef ur = (UnicastRef)(rs).getRef();
         LiveRef lr = (ur).getLiveRef();
         TCPEndpoint te = (TCPEndpoint)(lr).getChannel().getEndpoint();
         LiveRef lr2 = new LiveRef(lr.getObjID(),
                                   new TCPEndpoint(serverAddr, te.getPort()), false);
         ForwarderImpl_Stub fwsub = new ForwarderImpl_Stub(new UnicastRef( lr2 ));
         espace = new ESpaceBridge( fwsub );
       } else {
         espace = ls;
       }
     } catch( Exception ex ) {
        // Any failure here, including the registry lookup or the casts, gives null.
        return null;
     }

     return espace;
  }

/**
 * Get the names of the forwarders that are not gateways
 */
public static Vector getForwarders() {
  Vector ret = new Vector();
    ESpace espace = getESpace();

    try {
	// Each forwarder's nearest ancestor NodeInfo becomes a bean, and its name is kept unless it is
	// a NodeInfoBean whose Gateway() is true; an error on one node skips only that node.
	List nel = espace.lookup(new Entry[] { new Forwarder() });
	for (Iterator it = nel.iterator(); it.hasNext();) {
	  EntryList node = (EntryList) it.next();
	  try {
	    NodeInfo ni = (NodeInfo)
	      ODSUtil.ancestorLookup(espace, node.getID(), new NodeInfo());
	    AbstractBean bean = (AbstractBean)
	      EntryBeans.createBean(ni);
	    boolean gateway = false;
	    if (bean instanceof NodeInfoBean) {
	      gateway = ((NodeInfoBean)bean).Gateway();
	    }
	    if (!gateway)
	      ret.addElement(bean.name());
	  } catch (Exception e) {
	  }
	}
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return(ret);
  }

/**
* get gateway for given espace
*
* @param espace ESpace
* @return java.lang.String
* @throw java.lang.Exception
*/
public static String getGateway(ESpace espace) throws Exception
{
    // Gives the gateway node's name, or null when no NodeInfo is found.
    NodeInfo ni = getGatewayNodeInfo(espace);
    if (ni != null) {
       return ni.name;
    }
    return null;
}

/**
* get node info of the gateway node
*
* @param espace ESpace
* @return com.ibm.sa.entry.NodeInfo
* @throw java.lang.Exception
*/
public static NodeInfo getGatewayNodeInfo(ESpace espace) throws Exception
{
    try {
      // First choice: the ancestor NodeInfo of the first list holding both a call controller and
      // an Instance named "CallController".
      List list = espace.lookup(new Entry[] {
                            new CallController(),
                            new Instance("CallController") });

      if (list != null && list.size() > 0) {
         NodeInfo ni = (NodeInfo)ODSUtil.ancestorLookup(espace,
                         ((EntryList)list.get(0)).getID(), new NodeInfo());
         if (ni != null) {
            return ni;
         }
      }
    } catch (Exception ex) {}

    //gateway not found, get the NodeInfo that is its own primary server, else the last one
    NodeInfo fi = null;
    // Example: a node named hostA whose serverPrimary URL parses to host hostA matches and stops
    // the scan; if nothing matches, fi holds the last NodeInfo seen, or null if there are none.
    for (Iterator it = espace.lookup(new Entry[] {
            new NodeInfo()
         }).iterator(); it.hasNext(); ) {
         EntryList el = (EntryList)it.next();
         NodeInfo ni = (NodeInfo)el.get(el.indexOf(new NodeInfo()));

         //check if this is the one
         boolean found = false;
         fi = ni;

         if (ni.serverPrimary == null || ni.serverPrimary.trim().equals("")) {
            found = true;
         } else if (ni.name.equals(new URLParser(ni.serverPrimary).getHost())) {
            found = true;
         }

         if (found) {
            fi = ni;
            break;
         }
     }
     return fi;
}

/**
 * Get or load a category icon.
 */
public static ECFIcon getIcon(String icon_name) {
    // A missing name creates an icon from a new ECFIconEntry with only the file name set and
    // caches it, so repeated names return the same instance and the result is never null.
    if (icons_ == null) {
      icons_ = Collections.synchronizedMap(new TreeMap(new Comparator() {
            public int compare(Object o1, Object o2) {
              return o1.toString().compareTo(o2.toString());
            }
          }));
    }
    ECFIcon icon = (ECFIcon) icons_.get(icon_name);
    if (icon == null) {
      synchronized(icons_) {
        ECFIconEntry icon_entry = new ECFIconEntry();
        icon_entry.setFileName(icon_name);
        icon = new ECFIcon( icon_entry );
        icons_.put(icon_name, icon);
      }
    }
    return icon;
  }

/**
 * Get a map of category icon names to icons.
 */
public static Map getIcons(ESpace espace) throws Exception {
  // The repository is read only when no cache exists yet; if getIcon created the map first, the
  // on-demand map is returned as is.
  if (icons_ == null) {
    icons_ = Collections.synchronizedMap(new TreeMap(new Comparator() {
      public int compare(Object o1, Object o2) {
        return o1.toString().compareTo(o2.toString());
      }
    }));

    synchronized(icons_) {
      // Resolves Root, Repository, System, Icons in turn; getPathLookupID throws if any step is
      // missing.
      EID icons_eid = getPathLookupID(
                                               espace,
                                               new Entry[] {
                                                 new Root(), new Folder("Repository"),
                                                 new Folder("System"),
                                                 new Folder("Icons")
                                               });

      // Get category icons from repository.
      for (Iterator it =
             espace.lookup(
               new Entry []
               { new ParentContext(icons_eid) }).iterator();
           it.hasNext();) {
        EntryList icon_el = (EntryList) it.next();

        int anIndex = icon_el.indexOf( new ECFIconEntry() );
        if (anIndex >= 0)  {
          // Get a category icon's loaded name and image.
          ECFIconEntry icon_entry = (ECFIconEntry)
         	    icon_el.get( anIndex );
          // Keyed by file name, so a later icon with the same name replaces an earlier one.
          icons_.put(icon_entry.filename,
                     new ECFIcon( icon_entry ));
        }
      }
    }
  }

  return icons_;
}

/**
 * Get a list of child entries of a node and cache the first-level results.
 *
 * @param node a tree node
 * @return a list of children
 */
public static List getItems(JxiNode node) throws Exception {
    // The cached list is kept until reset, so later tree changes are not seen for that key.
    List li = (List) items_.get(node.toString());
    if (li == null) {
      li = (List) node.getChildren();
      items_.put(node.toString(), li);
    }
    return li;
  }

/**
 * Get the server-side leasing time
 */
public static long getLease(ESpace espace) {
    try {
      // Runs a LeaseAgent in the space and unboxes its Long result.
      return ((Long) espace.execute(
        new LeaseAgent())).longValue();
    }
    catch (Exception ex) {}

    // Fallback of 31 days: 31*24*60*60*1000 = 2,678,400,000 ms, worked in long because it exceeds
    // the int maximum.
    return 31L * 24L * 60L * 60L * 1000L; // in milliseconds
  }

/**
 * Get the tree node for the given path.
 */
public static JxiNode getNode(ESpace espace, Entry[] path) throws Exception {
    EntryListWrapper ret = null;

    // Get tree node for the given path.
    EntryList tel = espace.pathLookup(path);
    if (tel != null) {
      ret = new EntryListWrapper(espace, tel);
    }
    return ret;
  }

/**
 * path-lookup and return node id if found
 *
 */
public static EID getPathLookupID(ESpace espace, Entry[] entries)
      throws Exception {
    EID id = null;
    // A missing path throws here rather than returning null, as getNode does.
    EntryList el = espace.pathLookup(entries);
    if (el != null) id = el.getID();
    if (id == null) {
      throw new Exception("Path not found");
    }
    return id;
  }

/**
 * Return the top of the reference table.
 */
protected static JxiNode getReferenceTable(ESpace espace, String name) {
	EntryListWrapper node = null;
    try {
      // Both the lookup and the wrapper use the shared space from getESpace, not the espace
      // argument; no table of that name makes get(0) throw and gives null.
      EntryList el = (EntryList) getESpace().lookup(
                                  new Entry[] { new ReferenceTable(name) }).get(0);
      if (el != null) {
        node = new EntryListWrapper(getESpace(), el);
      }
    } catch (Exception e) {
	}
    return (JxiNode)node;
}

/**
 * Go to CallLog
 */
public static void go2CallLogMsg(JFrame frame, Zapplet applet, String message) {
      if (applet != null) applet.showBusyCursor(false);

      // A given message sits above the localized call-log text, separated by a blank line.
      JOptionPane.showMessageDialog(frame,
              ((message != null) ? message +  "\n\n" : "") + I18N.getString("calllog.check"));
}

/**
 * check the exception, to see, abort is needed or not
 */
public static boolean isAbortable(Exception ex) {
  // Only these three exception types return true; any other is logged and returns false.
  if ((ex instanceof java.rmi.UnmarshalException) ||
      (ex instanceof java.rmi.ConnectException) ||
      (ex instanceof java.io.EOFException)) return true;
  System.err.println("Checking to See, Abort is needed");
  return false;
}

/**
 * Check if the EntryList identifies the topology.
 */
public static boolean isTopologyEntry(EntryList el) {
    if (el == null) return false;
    // True as soon as any entry in the list is a TopologyEntry.
    for (Iterator it = el.iterator(); it.hasNext(); ) {
      if (it.next() instanceof TopologyEntry) {
	return true;
      }
    }
    return false;
}

/**
 * Clear the cached espace, categories, icons and items.
 */
public static void reset() {

    // Nulling the caches makes the next getCategories, getIcon or getIcons rebuild them against
    // whatever space is current.
    categories_ = null;
    icons_ = null;
    categories_mid_ = null;
    espace_ = null;

    // A fresh map replaces items_, so code still holding the old map keeps its old contents.
    items_ = Collections.synchronizedMap(new HashMap());

    System.out.println("SA ESpaceUtils reset...");
}

/**
 * simple setter for espace
 */
public static void setESpace(ESpace espace) {
	espace_ = espace;
}

/**
 * Modifiy the parent of the gateway node
 */
public static void updateGatewayParent(ESpace ls, EID parent_id)
      throws Exception {
    // Walks root, Repository, System and Factories to find the IDs of the OpenPMR and Enroll
    // factories used for the gateway's instances.
    EID rootEID = SAConfigure.lookupEID(ls,
           new Entry[]
         { new Root("root") }
         ,
          new Entry[]
         { new Root() });

    EID repositEID = SAConfigure.lookupEID(ls,
	new Entry[] {
	  new Folder("Repository"),
	  new ParentContext(rootEID)
	},
        new Entry[] { new Folder() }
          );

    EID systemEID = SAConfigure.lookupEID(ls,
	new Entry[] {
	  new Folder("System"),
	  new ParentContext(repositEID)
	},
          new Entry[] { new Folder() }
          );

    EID factoryEID = SAConfigure.lookupEID(ls,
	new Entry[] {
	  new Folder("Factories"),
	  new ParentContext(systemEID)
	},
          new Entry[] { new Folder() }
          );

    EID pmrFID = SAConfigure.lookupEID(ls,
	 new Entry[] {
	   new Factory("OpenPMR", null, null, null),
	   new ParentContext(factoryEID)
	 },
          new Entry[] { new Factory() }
          );

    EID licenseFID = SAConfigure.lookupEID(ls,
	 new Entry[] {
	   new Factory("Enroll", null, null, null),
	   new ParentContext(factoryEID)
	 },
          new Entry[] { new Factory() }
          );

    updateGatewayParent(ls, parent_id, pmrFID, licenseFID);
}

/**
 * Modifiy the parent of the gateway node
 */
public static void updateGatewayParent(ESpace ls, EID parent_id,
				       EID pmrFID, EID licenseFID)
      throws Exception {
  // Passes additional as false, so no ConnectionManager is added.
  updateGatewayParent(ls, parent_id, pmrFID, licenseFID, false);
}

/**
 * Modifiy the parent of the gateway node
 */
public static void updateGatewayParent(ESpace ls, EID parent_id,
              EID pmrFID, EID licenseFID, boolean additional) throws Exception {
    // Nothing changes when no gateway NodeInfo is found.
    NodeInfo ni = getGatewayNodeInfo(ls);

    System.err.println("updateGatewayParent of " +
                       ((ni == null) ? "null" : ni.name));

    if (ni != null) {
      // Finds the gateway's list again by its NodeInfo and works on the first match.
      List list = ls.lookup(new Entry[] { ni });
      if (list != null && list.size() > 0) {
        EntryList el = (EntryList)list.get(0);
	ParentContext pt = new ParentContext(parent_id);
	// The parent link and install order are added to the list only when absent, so repeated calls
	// don't add them twice.
	if (el.indexOf(pt) < 0) {
	  el.add(pt);
	}
	InstallOrder io =
	  new InstallOrder(2, "GatewayHelp",
			  Boolean.TRUE, Boolean.FALSE);
	if (el.indexOf(io) < 0) {
	  el.add(io);
	}
	Instance instance = new Instance("Process PMR" +
        	         AbstractBean.hiddenTreeNodeStr);
	// Each process instance becomes a new child of the gateway list, tied to its factory through
	// FactoryContext.
	if (el.indexOf(instance) < 0) {
	  ls.add(new Entry[] {
		   instance,
		   new FactoryContext(pmrFID),
		   new ParentContext(el.getID())
        });
        }
        instance = new Instance("Process License" +
		          AbstractBean.hiddenTreeNodeStr);
	if (el.indexOf(instance) < 0) {
	  ls.add(new Entry[] {
		   instance,
		   new FactoryContext(licenseFID),
		   new ParentContext(el.getID())
        });
        }
	// The VPD instance is added only when an OpenVPD factory exists, and it uses the first such
	// factory found.
	List vpd = ls.lookup(new Entry[] { new Factory("OpenVPD", null, null, null) });
	if (!vpd.isEmpty()) {
	  ls.add(new Entry[] {
		   new Instance("Process VPD" + AbstractBean.hiddenTreeNodeStr),
		   new FactoryContext(((EntryList) vpd.get(0)).getID()),
		   new ParentContext(el.getID())
        });
        }

	//add connection mgr if needed
        if (additional)
            ls.add(new Entry[] {
                     new ConnectionManager( true ),
                     new ParentContext(el.getID())
        });
      }
    }
}
}
