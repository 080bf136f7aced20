/*
 * Wraps a stored entry list from an ESpace as a UI tree node. It turns the list's entries into
 * beans to pick a display name and icon, finds child lists whose ParentContext names this list,
 * and creates, edits and deletes lists. A wrapper holds a stored EntryList in impl_. When impl_ is
 * null it holds either template entries for a list not yet stored, or a table name that makes
 * getChildren read a bundled resource file. The nested Proxy copies display values from a wrapper
 * and rebuilds a wrapper by EID lookup only when a call needs one. Node user, password and
 * platform are static, so every instance shares them. For edits, call getEntries before update:
 * getEntries fills entries_ and the factory entry snapshot that update writes back.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.AccessAgent;
import com.ibm.ecf.agent.IPAddressAgent;
import com.ibm.ecf.agent.PingAgent;
import com.ibm.ecf.agent.TreeNodeAgent;
import com.ibm.ecf.agent.UNameAgent;
import com.ibm.ecf.agent.sp.FRemoteUNameAgent;
import com.ibm.ecf.agent.sp.RemoteIPAddressAgent;
import com.ibm.ecf.agent.sp.RemoteUNameAgent;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.applet.ZappletFactoryBean;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.Category;
import com.ibm.ecf.entry.CategoryBean;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Context;
import com.ibm.ecf.entry.Country;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.Entries;
import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryBean;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.FactoryContextBean;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.InstanceBean;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.Province;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxResource;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiBeanWrapper;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.jx.JxiThread;
import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.komo.lookup.entry.EntryBeans;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.FileUtil;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.SAPlatformEnum;
import com.ibm.sa.entry.ThresholdBean;
import com.ibm.sa.i18n.I18N;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * A wrapper is in one of three modes: stored list (impl_ set), template (templates_ set), or table
 * (tableName set). Most methods that read entries go through iterator(), which picks between impl_
 * and templates_.
 */
public class EntryListWrapper implements JxiNode, ZappletContext {

	static final long serialVersionUID = -4543711747214013793L;

   /**
    * Caches the values a tree needs to draw a node. Gateway, canAdd, canDelete, canOpen, getID,
    * getIcon, getName, getSortBy, isLeaf, isLoaded and getBeanClass answer from fields. The other
    * calls delegate through impl(), which finds the list again by its stored id.
    */
   public static class Proxy implements JxiNode {

      Object id_;
      Object sortby_;
      String name_;
      ECFIcon icon_;
      boolean loaded_;

      boolean leaf_;
      boolean can_open_;
      boolean can_add_;
      boolean can_delete_;
      Class bean_class_;
      boolean is_gateway_;
      /**
       * Transient, so Java serialization skips it and impl() must look the list up again after a
       * proxy is deserialized.
       */
      transient EntryListWrapper impl_;

      public Proxy(ESpace space, EntryListWrapper entries) {

         // beans[0] is the wrapper's name bean and beans[1] its icon bean; either is null when no
         // entry gives such a bean, and the NullPointerException from the next lines is caught
         // below.
         AbstractBean beans[] = { 
            entries.getNameBean(), 
            entries.getIconBean() 
         };

         try {
            sortby_ = entries.getSortBy();
            name_ = beans[0].name();
            icon_ = (ECFIcon)beans[1].icon(false);
            leaf_ = beans[0].leaf();
            id_ = entries.getID();
            can_open_ = entries.canOpen();
            can_add_ = entries.canAdd();
            can_delete_ = entries.canDelete();

            // nodes named "Forwarder" can always be deleted
            if (name_ != null &&  name_.equals("Forwarder")) can_delete_ = true; 

            // getBean on the source wrapper caches its name bean and, for a ZappletFactoryBean,
            // creates and attaches the zapplet.
            bean_class_ = entries.getBean().getClass(); 

            is_gateway_ = entries.Gateway();

         } 
         catch (Exception exc) {
   
            // Placeholder node: name "?", error icon, leaf, no open, add or delete. The id is
            // still copied so impl() can find the list later.
            name_ = "?";
            sortby_ = name_;
            icon_ = ESpaceUtils.getECFIcon(space, "error");
            leaf_ = true;
            id_ = entries.getID();
            can_open_ = false;
            can_add_ = false;
            can_delete_ = false;
            is_gateway_ = false;

         }
      }

      public boolean Gateway() {
         return is_gateway_;
      }

      public void add(Object object) throws Exception {
         impl().add(object);
      }

      public JxiThread addChild(Object object) throws Exception {
         return impl().addChild(object);
      }

      public boolean canAdd() {
         return can_add_;
      }

      public boolean canDelete() {
         return can_delete_;
      }

      public boolean canOpen() {
         return can_open_;
      }

      public JxiThread delete() throws Exception {
         return impl().delete();
      }

      public void delete(Object object) throws Exception {
         impl().delete(object);
      }

      public void dump() throws Exception {
         impl().dump();
      }

      public Object getBean() throws Exception {
         return impl().getBean();
      }

      public Class getBeanClass() throws Exception {
         return bean_class_;
      }

      public Map getCategories() throws Exception {
         return impl().getCategories();
      }

      public Object getChildren() throws Exception {
         // The agent is built with this proxy and the current locale. It runs inside the space
         // first; if that throws, it runs locally against the same space. If both fail, the first
         // exception is printed and null is returned.
         TreeNodeAgent agent = new TreeNodeAgent(this, JxUtils.getLocale());

         // run the agent in the space; fall back to running it locally
         try {
            return getESpace().execute(agent);
         } catch (Exception exc) {
            try {
               return agent.execute(getESpace());
            } catch (Exception exc2) {
               exc.printStackTrace();
            }
         }
         return null;
      }

      private ESpace getESpace() {
               return ESpaceUtils.getESpace();
      }



      public List getEntries() throws Exception {
         return impl().getEntries();
      }

      public Class getEnumTableClass() throws Exception {
         return impl().getEnumTableClass();
      }

      public Object getID() {
         return id_;
      }

      public Icon getIcon(boolean large) {
         if (icon_ == null)
            return JxResource.getImageIcon("error");
         // The single cached icon object is resized in place, so whichever size was requested last
         // is the size it holds.
         icon_.setSize(large);
         return icon_;
      }

      public Object getInfo() throws Exception {
         return impl().getInfo();
      }

      public List getItems() throws Exception {
         return impl().getItems();
      }

      public String getName() {
         return name_ == null ? "" : name_;
      }

      public Object getSortBy() {
         return sortby_ == null ? "" : sortby_;
      }

      /**
       * Lazily resolves the stored list from the cached id. If lookup returns null, impl_ stays
       * null and the delegating methods then fail with NullPointerException. The rebuilt wrapper
       * has no parent, so its Gateway and canDelete return false.
       */
      public EntryListWrapper impl() throws Exception {
         if (impl_ == null) {
            EntryList value = getESpace().lookup((EID) getID());
            if (value != null)
               impl_ = new EntryListWrapper(getESpace(), value);
         }
         return impl_;
      }

      public boolean isLeaf() {
         return leaf_;
      }

      public boolean isLoaded() {
         return loaded_;
      }

      public JxiNode newFrom(Object object) throws Exception {
         return impl().newFrom(object);
      }

      public void setLoaded(boolean loaded) {
         loaded_ = loaded;
      }

      public String toString() {
         Object sortby = getSortBy();
         // getSortBy never returns null, so the null check here only guards against future changes
         // to it.
         return sortby == null ? "" : sortby.toString();
      }

      public void update() throws Exception {
         impl().update();
      }
   }

   /**
    * Zero-pads the install order to four digits so that string sorting keeps numeric order: 7
    * gives "0007", which sorts before "0012". Values above 9999 print with more digits.
    */
   private static final DecimalFormat ORDER_FMT = new DecimalFormat("0000");

   /**
    * Null for template and table wrappers; iterator() then falls back to templates_.
    */
   private EntryList impl_;

   private boolean loaded_;

   private ESpace espace_;
   private JxiNode parent_;

   /**
    * Bean returned by getBean, normally the name bean; setValue keeps it only when it is a
    * ZappletFactoryBean.
    */
   private AbstractBean bean_;
   private AbstractBean name_bean_; 
   private AbstractBean icon_bean_; 
   private FactoryBean factory_bean_;
   private CategoryBean category_bean_;
   /**
    * Entries of a list not yet stored, built by newFrom and stored by add or addChild.
    */
   private List templates_;
   private Object template_children_;
   /**
    * Clone of the factory entry taken in getEntries; update compares it with new_factory_entry_ to
    * tell whether the entry was edited through the bean.
    */
   private Entry old_factory_entry_;
   private Entry new_factory_entry_;
   /**
    * Optional extra entry that getChildren adds to the ParentContext key, so only children that
    * also match it are listed.
    */
   private Entry filter_; 

   /**
    * Every entry seen by the last getEntries call; update writes this list back with modifyAll.
    */
   private List entries_ = new ArrayList(); 

   /**
    * Static, so a value set through one wrapper is seen by all wrappers and used by the remote
    * agents in SetNodeData and nodeAccess.
    */
   private static String nodeUser_;
   private static String nodePassword_;
   private static SAPlatformEnum nodePlatform_ = SAPlatformEnum.HSCLINUXI386;

   private String tableName = "";

   public EntryListWrapper(ESpace espace) {
      this(espace, (EntryList) null);
   }

   public EntryListWrapper(ESpace espace, EntryList entryList) {
      this(espace, entryList, (JxiNode) null);
   }

   /**
    * setValue also clears every cached bean, so a new wrapper always derives its name and icon
    * from entryList.
    */
   public EntryListWrapper(ESpace espace, EntryList entryList, JxiNode parent) {
      espace_ = espace;
      parent_ = parent;
      setValue(entryList);
   }

   /**
    * Table mode: getSortBy returns the table name, and getChildren reads the matching resource
    * file. espace_ stays null.
    */
   public EntryListWrapper(String tableName) {
      this.tableName = tableName;
      templates_ = null;
   }

   /**
    * templateChildren is kept as is; getTemplateChildren returns it only when it is a List.
    */
   public EntryListWrapper(List templates, Object templateChildren) {
      templates_ = templates;
      template_children_ = templateChildren;
   }

   public boolean Gateway() {
      // A wrapper without a parent, such as the root or one built by Proxy.impl(), never reports a
      // gateway.
      return parent_ == null ? false : getNameBean().Gateway(); 
   }

   public String GetNodePassword() {
      return nodePassword_;
   }

   public SAPlatformEnum GetNodePlatform() {
      // A null platform reads as AIX; the field starts as HSCLINUXI386.
      return nodePlatform_ == null ? SAPlatformEnum.AIX : nodePlatform_;
   }

   public String GetNodeUser() {
      return nodeUser_;
   }

   /**
    * Looks up the stored list that contains n and fills n's address and processor ID by running
    * agents in the space, using the shared node credentials. It then replaces the list's NodeInfo
    * entry, found with a blank NodeInfo as key. Both agents share one try, so if the address agent
    * fails the processor ID is not fetched and the fields keep their old values.
    */
   public void SetNodeData(NodeInfo n) {
      try {
         EntryList p = (EntryList)getESpace().lookup(new Entry[] {n}).get(0);
         try {
            n.address =
               (String)getESpace().execute(new IPAddressAgent(n.name));
            n.processorID =
               (String)getESpace().execute(new FRemoteUNameAgent(n.name, n.name, nodeUser_, nodePassword_));
         }
         catch (Exception exc) {} //agent not found / n nt running
         p.set(p.indexOf(new NodeInfo()), n);
      }
      catch (RemoteException rexc) {
         // Of remote failures, only an ExecCommandException wrapped in an AgentException is
         // reported, by printing its message; all other failures are ignored.
         if (rexc.detail instanceof AgentException) {
            AgentException axc = (AgentException)rexc.detail;
            if (axc.detail instanceof ExecCommandException) {
               System.out.println(((ExecCommandException)axc.detail).getMessage()); 
            }
         }
      }
      catch (Exception exc) {} //entry not found 
   }

   /**
    * Like SetNodeData, but each field is tried on its own: first a local agent, then a remote
    * agent run through serverHost. A field whose two agents both fail keeps its old value.
    */
   public void SetNodeDataRsh(String serverHost, NodeInfo n) {
      try {
         EntryList p = (EntryList)getESpace().lookup(new Entry[] {n}).get(0);
         try {
            n.address = (String)getESpace().execute(new IPAddressAgent(n.name)); 
         }
         catch (Exception exc) {
            try { 
               n.address = (String)getESpace().execute(new RemoteIPAddressAgent(serverHost, n.name));
            }
            catch (Exception exc1) {} //agent not found / n nt running
         }
         try {
            n.processorID = (String)getESpace().execute(new UNameAgent(n.name));
         }
         catch (Exception exc) {
            try {
               n.processorID = 
                  (String)getESpace().execute(new RemoteUNameAgent(serverHost, n.name));
            }
            catch (Exception exc1) {} //agent not found / n nt running
         }
         p.set(p.indexOf(new NodeInfo()), n);
      }
      catch (RemoteException rexc) {
         if (rexc.detail instanceof AgentException) {
            AgentException axc = (AgentException)rexc.detail;
            if (axc.detail instanceof ExecCommandException) {
               System.out.println(((ExecCommandException)axc.detail).getMessage()); 
            }
         }
      }
      catch (Exception exc) {} //entry not found 
   }

   public void SetNodePassword(String password) {
      nodePassword_ = password;
   }

   public void SetNodePlatform(SAPlatformEnum platform) {
      nodePlatform_ = platform;
   }

   public void SetNodeUser(String user) {
      nodeUser_ = user;
   }

   /**
    * Only a stored list can take entries. A source wrapper without templates is first turned into
    * templates through newFrom.
    */
   public void add(Object object) throws Exception {
      if (impl_ == null)
         return;
      if (object instanceof EntryListWrapper) {
         EntryListWrapper elist = (EntryListWrapper) object;
         List templates = elist.getTemplates();
         if (templates == null || templates.isEmpty()) {
            elist = (EntryListWrapper) newFrom(elist);
            templates = elist.getTemplates();
         }
         if (templates != null && !templates.isEmpty()) {
            Iterator iterator = templates.iterator();
            while (iterator.hasNext()) {
               Object item = iterator.next();
               // ParentContext entries are skipped because the stored list already has its own
               // parent context.
               if (!(item instanceof ParentContext))
                  impl_.add(item);
            }
            // The bean is told which templates were added, after all of them are in the list.
            if (bean_ != null)
               bean_.afterAddTo(impl_.getID(), templates);
         }
      }
   }

   /**
    * Stores the source's templates as a new list, then stores its template children under the new
    * EID. Then it checks the first NodeInfo entry. If the node fails a ping, a dialog is shown and
    * null is returned, even though the list is already stored. For an RSH node whose server host
    * differs from the node name, a RemoteInstaller for the new list is returned; otherwise null.
    */
   public JxiThread addChild(Object object) throws Exception {
      JxiThread t = null;
      if (object instanceof EntryListWrapper) {
         EntryListWrapper elist = (EntryListWrapper) object;
         List templates = elist.getTemplates();
         if (templates == null || templates.isEmpty()) {
            elist = (EntryListWrapper) newFrom(elist);
            templates = elist.getTemplates();
         }
         EID id = null;
         if (templates != null && !templates.isEmpty()) {
            Object o[] = templates.toArray();
            Entry ar[] = new Entry[o.length];
            System.arraycopy(o, 0, ar, 0, ar.length);
            // The space assigns and returns the EID of the new list, which becomes the parent of
            // the template children.
            id = getESpace().add(ar);
            addChildren(elist.getTemplateChildren(), id);
         }

         int nodeCount = 0;
         Iterator iterator = templates.iterator();
         Object item = null;
         while (iterator.hasNext()) {
            item = iterator.next();
            if (item instanceof NodeInfo)
               nodeCount += 1;
         }

         iterator = templates.iterator();
         while (iterator.hasNext()) {
            item = iterator.next();  //only first NodeInfo is checked
            if (item instanceof NodeInfo) {
               break;
            }
         }
         if (item instanceof NodeInfo) {
            NodeInfo node = (NodeInfo) item;
            String serverHost = null;
            try {
               // The server host is taken from the node's primary server URL; if that cannot be
               // parsed, the local host name is used.
               URLParser uparse = new URLParser(node.serverPrimary);
               serverHost = uparse.getHost();
            }
            catch (Exception exc) {
               serverHost = InetAddress.getLocalHost().getHostName();
            }
            if (!canPing(node.name)) {
               JOptionPane.showMessageDialog(
                  null,
                  I18N.getString("err.notreachable.title", new Object[] {node.name}));
               return null;
            }
            // an rsh node of another gateway gets the client from that gateway
            if (InstallationTypeEnum.RSH.equals(node.installationType) && !"".equals(serverHost) && !node.name.equals(serverHost))
               t = new RemoteInstaller(getESpace(), id, serverHost, node.name);
         }
      }
      return t;
   }

   /**
    * For each child wrapper, newFrom builds templates whose ParentContext points at eid. These are
    * stored, and the source's own children are added under the new id, depth first. A null or
    * non-List argument ends the recursion.
    */
   private void addChildren(Object children, EID eid) throws Exception {
      if (children == null || !(children instanceof List))
         return;
      List chlist = (List) children;
      for (Iterator it = chlist.iterator(); it.hasNext();) {
         EntryListWrapper elist = (EntryListWrapper) it.next();
         EntryListWrapper child = null;
         List templates = null;
         child = (EntryListWrapper) newFrom(elist, eid);
         templates = child.getTemplates();
         Object o[] = templates.toArray();
         Entry ar[] = new Entry[o.length];
         System.arraycopy(o, 0, ar, 0, ar.length);
         EID id = getESpace().add(ar);
         addChildren(elist.getChildren(), id);
      }
   }

   /**
    * Adding is allowed only when the list has a category map; any exception from the lookup counts
    * as no.
    */
   public boolean canAdd() {
      boolean isCategory = false;
      try {
         isCategory = getCategories() != null;
      } catch (Exception exc) {
      }
      return isCategory;
   }

   public boolean canDelete() {
      // A parentless wrapper can never be deleted; otherwise the name bean decides.
      return parent_ == null ? false : getNameBean().can_delete();
   }

   public boolean canOpen() {
      return true;
   }

   /**
    * Runs a PingAgent in the space; an agent failure or error counts as unreachable.
    */
   public boolean canPing(String node) {
      try {
         return ((Boolean)espace_.execute(new PingAgent(node))).booleanValue();
      } 
      catch (Exception exc) {
         return false;
      }
   }

   /**
    * Turns a checked ClassNotFoundException into a NoClassDefFoundError so callers need not catch
    * it.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   /**
    * Removes this list and all its descendants. First it checks the NodeInfo entry. If the host in
    * its primary server URL is non-empty and differs from the node name, and its installation type
    * is set and is not FTP, a RemoteUnInstaller for the parent context is returned. A URL that
    * cannot be parsed leaves server null, so no uninstaller is made.
    */
   public JxiThread delete() throws Exception {
      JxiThread t = null;

      if (impl_ == null)
         return t;

      NodeInfo ninfo = (NodeInfo)get(new NodeInfo());
      // a node of another gateway installed by rsh or dsh: the client is taken off it first
      String server = null;
      try {
         server = new URLParser(ninfo.serverPrimary).getHost();
      } catch (Exception e) { }
      if (ninfo != null && server != null && !"".equals(server) && !ninfo.name.equals(server)
          && ninfo.installationType != null && !ninfo.installationType.equals(InstallationTypeEnum.FTP))
         t = new RemoteUnInstaller(getESpace(), getParentContextEID(), server, ninfo.name);
      delete_children(impl_);

      return t;
   }

   public void delete(Object object) throws Exception {
      if (impl_ == null)
         return;
      // The bean is told of the removed entry only after the list has dropped it.
      impl_.remove(object);
      if (bean_ != null)
         bean_.afterDeleteFrom(impl_.getID(), (Entry) object);
   }

   /**
    * Depth first: every child list found by ParentContext lookup is removed before its parent.
    */
   private void delete_children( EntryList parent ) throws Exception {
      Entry parent_entry[] = { new ParentContext(parent.getID()) };
      List children = getESpace().lookup(parent_entry);
      int s = children.size();
      for (int i = 0; i < s; i++) {
         delete_children( (EntryList)children.get(i) );
      }
      parent.remove();
   }

   public void dump() throws Exception {
      System.out.println(impl_);
   }

   /**
    * Picks the name and icon beans once. Every entry except InstallOrder is turned into a bean;
    * entries without a bean class are skipped quietly, and other failures are printed and skipped.
    * The beans are sorted with EntryListWrapperOrder. The first bean with an icon becomes the icon
    * bean. The name bean is the first bean with a display name that is neither an InstanceBean nor
    * a FactoryContextBean. Failing that, it is the last InstanceBean met, then the last
    * FactoryContextBean.
    */
   private void fetchDisplayBeans() {
      // Returns early if either bean is already set, so a list that yielded only one of them is
      // not searched again until setValue clears both.
      if (name_bean_ != null || icon_bean_ != null)
         return;

      ArrayList beans = new ArrayList();
      AbstractBean Instancebean  = null;
      AbstractBean Factorybean  = null;
      Iterator i = iterator();
      while (i.hasNext()) {
         AbstractBean bean = null;
         Object entry = i.next();
         if (!(entry instanceof InstallOrder)) {
            try {
               EntryBean eb = EntryBeans.createBean((Entry) entry); 
               if (eb instanceof AbstractBean)
                  bean = (AbstractBean) eb;
            } 
            catch (ClassNotFoundException exc) {
               bean = null;
            } 
            catch (Exception exc) {
               exc.printStackTrace();
               bean = null;
            }
            if (bean != null) {
               bean.setESpace(espace_);
               beans.add(bean);
            }
         }
      }
      Collections.sort(beans, new EntryListWrapperOrder());
      boolean has_icons[] = { false };
      i = beans.iterator();
      // The scan stops as soon as both beans are found, so later Instance or FactoryContext beans
      // are never looked at.
      while ((name_bean_ == null || icon_bean_ == null) && i.hasNext()) {
         AbstractBean bean = (AbstractBean) i.next();
         has_icons[0] = bean._getDisplayIcon(false) != null; 
         if (has_icons[0] && icon_bean_ == null) {
            icon_bean_ = bean;
         }
         if (bean instanceof InstanceBean) {
           Instancebean = bean; 
         }
         else if (bean instanceof FactoryContextBean) {
           Factorybean = bean; 
         }
         else {
            boolean has_names[] = { false };
            has_names[0] = bean._getDisplayName() != null;
            if (has_names[0] || has_icons[0]) {
               if (has_names[0] && name_bean_ == null) {
                  name_bean_ = bean;
               }


            }
         }
      }

      if (name_bean_ == null && Instancebean != null) {
         name_bean_ = Instancebean;
      }

      if (name_bean_ == null && Factorybean != null) {
         name_bean_ = Factorybean;
      }

   }

   /**
    * Returns the stored entry equal to key. Any exception, such as from a missing entry or from a
    * null impl_, yields null.
    */
   public Entry get(Entry key) {
      Entry e = null;
      try {
         e = (Entry) impl_.get(impl_.indexOf(key));
      } catch (Exception exc) {
      }
      return e;
   }

   /**
    * Caches the name bean. A ZappletFactoryBean also gets a zapplet created and bound to this
    * wrapper as its context, once, since setValue keeps such a bean.
    */
   public Object getBean() throws Exception {
      if (bean_ == null) {
         bean_ = getNameBean();
         if (bean_ instanceof ZappletFactoryBean) {
            ZappletFactoryBean znfact = (ZappletFactoryBean)bean_;
            znfact.setZapplet(znfact.createZapplet(), this);
         }  
      }

      return bean_;
   }

   public Class getBeanClass() throws Exception {
      return getBean().getClass();
   }

   public Map getCategories() throws Exception {
      return ESpaceUtils.getCategories(getESpace(), impl_);
   }

   /**
    * Caches the bean of the first Category entry whose bean is a CategoryBean; creation failures
    * are printed and the scan goes on.
    */
   public CategoryBean getCategoryBean() {
      if (category_bean_ == null) {
         Iterator i = iterator();
         while (i.hasNext()) {
            Object o = i.next();
            if (o instanceof Category) {
               try {
                  EntryBean ebean = EntryBeans.createBean((Entry) o);
                  if (ebean instanceof CategoryBean) {
                     category_bean_ = (CategoryBean) ebean;
                     break;
                  }
               } catch (Exception exc) {
                  exc.printStackTrace();
               }
            }
         }
      }
      return category_bean_;
   }

   /**
    * For a stored list, looks up the lists whose ParentContext is this EID (and that also match
    * filter_, if set). Each is wrapped with this as parent, and lists without a name bean or with
    * a hidden node are dropped. With no stored list, the table name picks a resource file;
    * "IGNPhoneNumbers" gives an empty list and an unknown name gives null. Results are sorted with
    * EntryListWrapperStringOrder.
    */
   public Object getChildren() throws Exception {

      Entry parentCtx[] = null;
      List elementsList = null;
      List children = null;

      elementsList = new ArrayList();

      if (impl_ != null) {

         if (filter_ == null) 
            parentCtx = new Entry[] { new ParentContext(impl_.getID()) };
         else 
            parentCtx = new Entry[] { new ParentContext(impl_.getID()), filter_ };

         children = getESpace().lookup(parentCtx);
         Iterator i = children.iterator();

         while (i.hasNext()) {
            EntryListWrapper wrapper =  
               new EntryListWrapper(getESpace(), (EntryList) i.next(), this);
            if (wrapper.getNameBean() != null && 
               ! wrapper.getNameBean().hidden_node())
               elementsList.add(wrapper); 
         }

      }
      else   {
         if (tableName.equalsIgnoreCase("IGNPhoneNumbers")) {
         }
         else if (tableName.equalsIgnoreCase("Countries")) {
            BufferedReader countriesFile =
               new BufferedReader
                  (new InputStreamReader
                     (EntryListWrapper.class.
                              getResourceAsStream("/lists/" + FileUtil.SVC_COUNTRIES_FILE)));
            String line;
            try {
            while ((line = countriesFile.readLine()) != null) {
               try {
                  // Lines are "name|code": "Canada | CA" gives name "Canada" and code "CA". A line
                  // without '|' makes substring(0, -1) throw, and the line is skipped.
                  int sep = line.indexOf('|');
                  String lcode = line.substring(sep + 1).trim();
                  String lname = line.substring(0, sep).trim();
                  List entries = new ArrayList();
                  // indented lines are provinces of the preceding country
                  if (line.startsWith(" "))
                     entries.add(new Province(lcode, lname));
                  else
                     entries.add(new Country(lcode, lname));
                  elementsList.add(new EntryListWrapper(entries, null));
               } catch (Exception exc) {
               }
            }
            } finally {
               // The reader is closed even if reading fails.
               countriesFile.close();
            }
         }
         else if (tableName.equalsIgnoreCase("Modems")) {
            BufferedReader modemsFile =
               new BufferedReader
                  (new InputStreamReader
                     (EntryListWrapper.class.
                              getResourceAsStream("/lists/" + FileUtil.SVC_MODEMS_FILE)));
            String line;
            try {
            while ((line = modemsFile.readLine()) != null) {
               try {
                  // Lines starting with '*' are comments.
                  if (line.startsWith("*"))
                     continue;
                  List entries = new ArrayList();
                  // Fixed columns: name in characters 0 to 42, code in 44 to 50, comment from 52.
                  // Characters 43 and 51 are dropped, and a line shorter than 52 characters throws
                  // and is skipped.
                  String lname = line.substring(0, 43).trim();
                  String lcode = line.substring(44, 51).trim();
                  String lcomment = line.substring(52).trim();
                  entries.add(new Modem(lname, lcode, lcomment, new Boolean(false)));
                  elementsList.add(new EntryListWrapper(entries, null));
               } catch (Exception exc) {
               }
            }
            } finally {
               modemsFile.close();
            }
         }
         else {
            return null;
         }
      } //(impl_ != null) 

      Collections.sort(elementsList, new EntryListWrapperStringOrder());
      return elementsList;
   }

   public EID getContextID(Context context) {
      // Finds the stored context entry equal to the given key and returns the EID it points to, or
      // null if there is none.
      Context c = (Context) get(context);
      return c == null ? null : c.parentID;
   }

   public ECFIcon getECFIcon(String name, boolean large) {
      return ESpaceUtils.getECFIcon(getESpace(), name, large);
   }

   public EID getEID() {
      return (impl_ == null) ? null : impl_.getID();
   }

   public ESpace getESpace() {
      return espace_;
   }

   /**
    * Records every entry into entries_ for update. Entries whose bean is a visible JxiBeanWrapper
    * become the returned element list; others are recorded but not shown. It also notes whether an
    * Instance is present, snapshots the factory context's factory entry, and stamps threshold
    * beans with this node's name. The result is sorted with EntryListWrapperBeanOrder around the
    * name bean.
    */
   public List getEntries() throws Exception {
      List elements = new ArrayList();

      Map subcategories = new HashMap();
      EntryBean eb;
      FactoryContextBean factoryContext = null;
      boolean enable_filtering = false;

      // Without this, entries from an earlier call would be written back twice by update.
      entries_.clear();  //clear list from prior runs

      old_factory_entry_ = null;
      new_factory_entry_ = null;
      Iterator i = iterator();
      while (i.hasNext()) {
         Object object = i.next();

         entries_.add(object);

         eb = null;
         try {
            eb = EntryBeans.createBean((Entry) object); 
            if (!(eb instanceof JxiBeanWrapper))
               throw new Exception();
            if (((AbstractBean)eb).hidden())
               continue;
            elements.add(eb);
         } 
         catch (Exception exc) {
         }
         if (object instanceof ParentContext) {
         }
         else if (object instanceof Instance)
            enable_filtering = true;
         else if (eb instanceof FactoryContextBean) {
            factoryContext = (FactoryContextBean) eb;
            Entry entry = factoryContext.getFactoryBeanEntry();
            new_factory_entry_ = entry;
            // The clone is a snapshot; the bean edits the live entry held in new_factory_entry_,
            // so update can compare the two.
            old_factory_entry_ = entry == null ? null : (Entry)Entries.clone(entry); 
         }
         else if (eb instanceof ThresholdBean && impl_ != null) {
         // update error source property
            ((ThresholdBean)eb).setSource(getName());
            subcategories.put(((ThresholdBean)eb).getErrorID(), eb);
         }
      }

      //FILTERING: with an instance present, drop the factory context bean
      //if its factory entry is already part of the list
      if (enable_filtering && factoryContext != null) {
         // If the list already holds an entry of the same class as the factory entry, the factory
         // context bean is removed from the shown elements. It is marked wrapped either way.
         factoryContext.wrap(true); 
         if (new_factory_entry_ != null) {
            Class factoryClass = new_factory_entry_.getClass();
            Iterator it = iterator();
            while (it.hasNext()) {   
               Object obj = it.next();
               if (factoryClass.isInstance(obj)) {
                  elements.remove(factoryContext);  
                  break;
               }
            }
         }
      }

      Collections.sort(elements, new EntryListWrapperBeanOrder(getNameBean()));

      return elements;
   }

   public Class getEnumTableClass() throws Exception {
      Class result = null;
      try {
         // Looks for the first EnumTable entry from index 0 and loads the class it names. Any
         // failure is printed and gives null.
         EnumTable t = (EnumTable) impl_.get(impl_.indexOf(new EnumTable(), 0));
         result = Class.forName(t.className);
      } 
      catch (Exception exc) {
         exc.printStackTrace();
      }
      return result;
   }

   /**
    * Caches the first FactoryBean from getFactoryBeans, or null if it has none.
    */
   public FactoryBean getFactoryBean() {
      if (factory_bean_ == null) {
         List factories = getFactoryBeans();
         Iterator i = factories.iterator();
         while (i.hasNext()) {
            Object o = i.next();
            if (o instanceof FactoryBean) {
               factory_bean_ = (FactoryBean) o;
               break;
            }
         }
      }
      return factory_bean_;
   }

   /**
    * Builds the templates newFrom uses to make a new list. Each entry except ParentContext,
    * Factory and FactoryContext is cloned. The last Factory or FactoryContext entry seen is turned
    * into a FactoryBean, taken directly or from the context bean. When an Instance is present, a
    * clone of that factory entry is added as well.
    */
   public List getFactoryBeans() {
      List factoryBeans = new ArrayList();
      Entry factory_entry = null;
      boolean has_instance = false;
      Iterator i = iterator();
      while (i.hasNext()) {
         Object o = i.next();
         if (o instanceof ParentContext) {
         }
         else if (o instanceof Factory || o instanceof FactoryContext) {
            factory_entry = (Entry) o;
         }
         else {
            factoryBeans.add(Entries.clone((Entry) o));
            if (o instanceof Instance)
               has_instance = true;
         }
      }
      try {
         EntryBean eb = EntryBeans.createBean(factory_entry);
         if (eb instanceof FactoryBean) {
            factoryBeans.add((FactoryBean) eb);
         }
         else if (eb instanceof FactoryContextBean) {
            factoryBeans.add(((FactoryContextBean) eb).getFactoryBean());
         }
      } catch (Exception exc) {
         exc.printStackTrace();
      }

      if (has_instance && factory_entry != null) {
         factoryBeans.add(Entries.clone(factory_entry));
      }
      return factoryBeans;
   }

   public EID getFactoryContextEID() {
      return getContextID(new FactoryContext());
   }

   public Object getID() {
      return getEID();
   }

   public Icon getIcon(boolean large) {
      fetchDisplayBeans();
      if (icon_bean_ == null)
         return JxResource.getImageIcon("error");
      // Missing icon bean falls back to the shared "error" image.
      return icon_bean_.icon(large);
   }

   public AbstractBean getIconBean() {
      fetchDisplayBeans();
         return icon_bean_;
   }

   public Object getInfo() throws Exception {
      return get(new InstallOrder());
   }

   public List getItems() throws Exception {
      return ESpaceUtils.getItems(this);
   }

   public String getName() {
      fetchDisplayBeans();
      if (name_bean_ == null)
         return "";
      return name_bean_.name();
   }

   public AbstractBean getNameBean() {
      fetchDisplayBeans();
      return name_bean_;
   }

   public EID getParentContextEID() {
      return getContextID(new ParentContext());
   }

   /**
    * Table wrappers sort by table name. Other lists sort by the padded install order followed by
    * the name bean's sort key: order 7 with key "Node" gives "0007Node". A list without
    * InstallOrder sorts by the key alone, and one without a name bean gives "".
    */
   public Object getSortBy() {
      if (!(tableName.equals(""))) return tableName; 
      fetchDisplayBeans();
      if (name_bean_ == null)
         return "";
      Entry order = get(new InstallOrder());
      String ordinal = 
         order == null ? 
            "" : ORDER_FMT.format(((InstallOrder) order).order.intValue());
      return ordinal + name_bean_.sortby();
   }

   private List getTemplateChildren() {
      return (template_children_ != null) ? ((template_children_ instanceof List) ? (List)template_children_ : null) : null; 
   }
 
   private List getTemplates() {
      return templates_;
   }

   private EntryList impl() {
      return impl_;
   }

   public boolean isLeaf() {
      fetchDisplayBeans();
      // A list with no name bean is shown as a leaf.
      return name_bean_ == null ? true : name_bean_.leaf();
   }

   public boolean isLoaded() {
      return loaded_;
   }

   private Iterator iterator() {
      // Stored entries win; the template list is read only when no list is stored.
      return impl_ == null ? getTemplates().iterator() : impl_.iterator();
   }

   /**
    * Bean for the first entry that is an instance of key, or null if none; creation failures are
    * printed and give null.
    */
   public AbstractBean lookup(Class key) {
      AbstractBean result = null;
      try {
         for (Iterator i = iterator(); i.hasNext();) {
            Entry item = (Entry) i.next();
            if (key.isInstance(item)) {
               result = (AbstractBean) EntryBeans.createBean(item);
               break;
            }
         }
      } catch (Exception exc) {
         exc.printStackTrace();
      }
      return result;
   }

   public JxiNode newFrom(Object template) throws Exception {
      return newFrom(template, null);
   }

   /**
    * Builds a template wrapper for a new child list. The first entry is a ParentContext naming
    * parentId, or this list's EID when parentId is null. Then comes one entry per factory template
    * of the source. For a FactoryBean, the entry is the followed link of a new bean instance, or
    * else a new entry instance. For a bean, it is its followed link reset by newFrom. A plain
    * Entry is used as is. A non-wrapper template returns null.
    */
   public JxiNode newFrom(Object template, EID parentId) throws Exception {
      EntryListWrapper wrapper = null;
      if (template instanceof EntryListWrapper) {
         EntryListWrapper template_elist = (EntryListWrapper) template;
         List templates = template_elist.getFactoryBeans(); 
         // One extra slot for the ParentContext; a template of another type leaves its slot null.
         Entry entries[] = new Entry[templates.size() + 1];
         int count = 0;
         entries[count++] = new ParentContext(parentId == null ? getEID() : parentId);
         for (Iterator i = templates.iterator(); i.hasNext();) {
            Object entry = i.next();
            if (entry instanceof FactoryBean) {
               FactoryBean fbean = (FactoryBean) entry;
               entries[count] = (Entry) ((AbstractBean) fbean.getBeanFactoryClass().newInstance()).followLink();
               if (entries[count] == null)
                  entries[count] = (Entry) fbean.getEntryFactoryClass().newInstance();
            }
            else if (entry instanceof AbstractBean) {
               entries[count] = (Entry) ((AbstractBean) entry).followLink();
               ((AbstractEntry)entries[count]).newFrom();
            }
            else if (entry instanceof Entry) {
               entries[count] = (Entry) entry;
            }
            count++;
         }
         // The children come from the source's getChildren and are stored later by addChild
         // through addChildren.
         wrapper = new EntryListWrapper(Arrays.asList(entries), template_elist.getChildren());
      }
      return wrapper;
   }

   public boolean nodeAccess(String host) {
     try {
       // Checks login access to host with the shared node credentials; any failure counts as no
       // access.
       return ((Boolean)getESpace().execute(new AccessAgent(host, GetNodeUser(), GetNodePassword()))).booleanValue();
     } catch (Exception exc) {
       return false;
     }
   } 

   public void setESpace(ESpace espace) {
      espace_ = espace;
   }

   public void setFilter(Entry filter) 
   {
      filter_ = filter;
   }

   public void setLoaded(boolean loaded) {
      loaded_ = loaded;
   }

   /**
    * value must be an EntryList or null. Every cached bean is dropped so the next display call
    * rebuilds it from the new list. A ZappletFactoryBean is kept so its attached zapplet survives
    * a refresh.
    */
   public void setValue(List value) {
      impl_ = (EntryList) value;
      bean_ = bean_ instanceof ZappletFactoryBean ? bean_ : null;
      name_bean_ = null;
      icon_bean_ = null;
      factory_bean_ = null;
      category_bean_ = null;
   }

   public String toString() {
      Object sortby = getSortBy();
      return sortby == null ? "" : sortby.toString();
   }

   /**
    * Writes edits back to the stored list. Do it in this order: add the factory entry if it
    * changed since getEntries, write entries_ with modifyAll, refresh, tell the bean, then reset
    * the caches. It relies on getEntries having filled entries_ first; otherwise an empty or stale
    * list is written.
    */
   public void update() throws Exception {
      if (impl_ == null)
         return;

      // The new factory entry is added only when it differs from the snapshot taken in getEntries;
      // an unchanged or missing factory entry adds nothing.
      if (old_factory_entry_ != null && 
      new_factory_entry_ != null && 
      !new_factory_entry_.equals(old_factory_entry_)) {
         impl_.add(new_factory_entry_);
      }
      impl_.modifyAll(entries_);

      impl_.refresh(null);
      if (bean_ != null)
         bean_.afterUpdate(impl_.getID(), entries_);
      // Resetting the wrapper to the same list drops the cached name and icon beans, so the
      // refreshed entries are shown.
      setValue(impl_);
   }

}
