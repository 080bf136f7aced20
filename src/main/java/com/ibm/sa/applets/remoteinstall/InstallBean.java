/*
 * Holds the state the remote install applet reads and writes: the selectable machine and forwarder
 * collections, the machine being processed, node and forwarder credentials, the chosen forwarder
 * machine, the target platform and the two action listeners. Each exposed property has a static
 * JxInfo descriptor returned by a *_info getter and configured once in the static block. The
 * platform descriptor is instead refilled on each request with an enum table looked up in the
 * ESpace. Values persist between calls, so credentials set while handling one node remain for the
 * next.
 */
package com.ibm.sa.applets.remoteinstall;

import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.EntryListWrapper;
import com.ibm.sa.entry.SAPlatformEnum;

import java.awt.event.ActionListener;

public class InstallBean
{
  /**
   * This is the keyword of the EnumTable entry that supplies the platform choices.
   */
  private static String PLATFORMS = "SAPlatforms";
  

  private static final JxInfo MACHINES_INFO = new JxInfo(2);

  private static final JxInfo FORWARDERMACHINE_INFO = new JxInfo(6);

  private static final JxInfo INSTALL_INFO = new JxInfo(7);

  private static final JxInfo UNINSTALL_INFO = new JxInfo(8);

  private static final JxInfo FORWARDER_INFO = new JxInfo(10);
  
  private static final JxInfo PLATFORM_INFO=new JxInfo(1);

  /**
   * The descriptors are static, so these settings are shared by every InstallBean and are applied
   * once, before any getter can return them.
   */
  static
  {
    MACHINES_INFO.setMin(-1);
    FORWARDER_INFO.setMin(0);
    FORWARDER_INFO.setReadOnly(true);
    FORWARDERMACHINE_INFO.setReadOnly(true);
  }

  public JxInfo getMachines_info()
  {
    return MACHINES_INFO;
  }

  public JxInfo getForwarder_info()
  {
    return FORWARDER_INFO;
  }
  
  public JxInfo getPlatform_info()
  {
  	
  	// Each call does a fresh ESpace lookup and replaces the table on the shared descriptor; when
  	// the lookup fails, the table is set to null.
  	PLATFORM_INFO.setTable(getEnumTable(PLATFORMS));
  	return PLATFORM_INFO;
  }
  

  private String machine_;

  private JxCollection machines_;

  private JxCollection forwarder_;

  private String nodeUser_;

  private String nodePassword_;

  private String forwarderUser_;

  private String forwarderPassword_;

  private String forwardermachine_;
  private ActionListener install_ ;
  private ActionListener uninstall_ ;
  
  private SAPlatformEnum platform_;

  public InstallBean()
  {
	  
  }
  
   /**
    * Install passes itself as both listeners.
    */
   public InstallBean(ActionListener install,ActionListener uninstall)
  {
    install_=install;
    uninstall_=uninstall;
  }



  public JxInfo getForwardermachine_info()
  {
    return FORWARDERMACHINE_INFO;
  }

  public JxInfo getInstall_info()
  {
    return INSTALL_INFO;
  }

  public JxInfo getUnInstall_info()
  {
    return UNINSTALL_INFO;
  }

  protected String GetMachine()
  {
    return machine_;
  }

  public JxCollection getMachines()
  {
    return machines_;
  }

  public void setMachines(JxCollection machines)
  {
    machines_ = machines;
  }

  public JxCollection getForwarder()
  {
    return forwarder_;
  }

  public void setForwarder(JxCollection forwarder)
  {
    forwarder_ = forwarder;
  }

  public void SetMachine(String machine)
  {
    machine_ = machine;
  }

  protected String GetNodeUser()
  {
    return nodeUser_;
  }

  protected String GetNodePassword()
  {
    return nodePassword_;
  }

  protected String GetForwarderUser()
  {
    return forwarderUser_;
  }

  protected String GetForwarderPassword()
  {
    return forwarderPassword_;
  }

  public void SetNodeUser(String s)
  {
    nodeUser_ = s;
  }

  public void SetNodePassword(String p)
  {
    nodePassword_ = p;
  }

  public void SetForwarderUser(String fu)
  {
    forwarderUser_ = fu;
  }

  public void SetForwarderPassword(String fp)
  {
    forwarderPassword_ = fp;
  }

  public String GetForwardermachine()
  {
    return forwardermachine_;
  }

  public void SetForwardermachine(String m)
  {
    forwardermachine_ = m;
  }
  public ActionListener getInstall()
  {
    return install_;
  }
  
  public ActionListener getUnInstall()
  {
    return uninstall_;
  }
  
  public SAPlatformEnum getPlatform()
  {
    // When no platform has been chosen, HSCLINUXI386 is returned, so this getter never yields
    // null.
    return platform_==null?SAPlatformEnum.HSCLINUXI386:platform_;
  }
  
  public void setPlatform(SAPlatformEnum p)
  {
    platform_=p;
  }
  /**
   * Lookup the keyword and return the JxiNode where this Table is stored.
  * @param keyword name of the enum table
  * @return the wrapped table, or null if it could not be found
  */
 protected JxiNode getEnumTable(String keyword)
 {
 	EntryListWrapper res=null;
 	try
 	{
 		// An empty lookup result makes get(0) throw, which lands in the catch, so res stays null
 		// just as it does when the lookup itself fails.
 		EntryList e = (EntryList)ESpaceUtils.getESpace().lookup(new Entry[] {new EnumTable(keyword,(String)null)}).get(0);
 		if (e!=null)	{
 			res = new EntryListWrapper(ESpaceUtils.getESpace(),e) ;
 		}
 	}
 	catch (Exception ex) 
 	{
 		ex.printStackTrace();
 	}
 	return res;
 }
 

}
