/*
 * Builds and runs a Swing editor window over an ESpace. The constructor looks up the named
 * Application entry list, checks its ServiceInfo version, and sets up the frame and menus. show()
 * then asks for a password before it installs the editor component and clicks the first tab and
 * mode buttons. Tab buttons built by buildit() from the ZacTab entries pick per-tab trees, panels
 * and subviews held in the nodes_, views_ and tabs_ maps, all keyed by tab name. setValue opens a
 * modal dialog while a JxThreadRunner calls run(), which fills the current tab's panel with
 * properties, tables, help HTML or zapplet actions, depending on the class of the loaded bean.
 * Install-step tabs keep their InstallOrder records in info_, and update() enables them or marks
 * them valid; update() also runs when error-log or call-log entries arrive through notify().
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.agent.TreePathAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletFactoryBean;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.AbstractTableBean;
import com.ibm.ecf.entry.Application;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.HostGroupBean;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.NetworkBean;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.Tables;
import com.ibm.ecf.entry.XMLDocumentBean;
import com.ibm.ecf.entry.XMLFolderBean;
import com.ibm.ecf.entry.ZacTab;
import com.ibm.ecf.entry.ZacTabBean;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.jx.JxButton;
import com.ibm.ecf.jx.JxButtons;
import com.ibm.ecf.jx.JxEditor;
import com.ibm.ecf.jx.JxGroup;
import com.ibm.ecf.jx.JxHtmlPane;
import com.ibm.ecf.jx.JxMenu;
import com.ibm.ecf.jx.JxMenuBar;
import com.ibm.ecf.jx.JxMenuItem;
import com.ibm.ecf.jx.JxPanel;
import com.ibm.ecf.jx.JxProperties;
import com.ibm.ecf.jx.JxResource;
import com.ibm.ecf.jx.JxSubview;
import com.ibm.ecf.jx.JxTable;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiBeanWrapper;
import com.ibm.ecf.jx.JxiConsts;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.jx.JxiNodeViewer;
import com.ibm.ecf.jx.JxiTableBean;
import com.ibm.ecf.jx.JxiTableViewer;
import com.ibm.ecf.jx.JxiThread;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.komo.lookup.entry.Name;
import com.ibm.ecf.komo.lookup.entry.ServiceInfo;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.EntryListWrapper;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.entry.CallLog;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.IBMUser;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.entry.SitePassword;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.Keymap;

/**
 * Main editor window for Service Agent
 */
public class LAUI extends JxEditor
    implements JxiThread, JxiNodeViewer, JxiTableViewer, JxiConsts,
               ActionListener, RemoteEventListener {

    /**
     * Selectors passed to getViewComponent. HELP_VIEW has no case of its own and takes the default
     * branch, which wraps pane_.
     */
    private final static int PROPERTIES_VIEW = 0;
    private final static int TABLES_VIEW     = 1;
    private final static int ACTIONS_VIEW    = 2;
    private final static int HELP_VIEW       = 3;
    private final static int SPLIT_TABLES_VIEW = 4;

    /**
     * Application name given on creation. Besides the lookup, it picks the password check (saui,
     * default, inst or ceui), hides the tab bar for saui, and makes Exit dispose the frame instead
     * of exiting for help.
     */
    String app_;
    JFrame impl_;
    JDialog dialog_;
    JToggleButton sel_;
    /**
     * Entry list of the Application. Its ZacTab entries are refreshed in the constructor, and
     * buildit registers one path viewer for each index.
     */
    EntryList config_;
    /**
     * Wrapper over the entry list found with a Tables template. It feeds the mode buttons of the
     * Browse tab, and it stays null when that lookup throws.
     */
    EntryListWrapper tables_node_;
    /**
     * Node last passed to setValue. run() reads it on the runner thread.
     */
    JxiNode node_;
    JxGroup body_;
    JxButtons modes_;
    JxButtons ztabs_;

    /**
     * Language menu items. actionPerformed flips their selection for the lang_sys and lang_us
     * commands.
     */
    JxMenuItem lang_sys_;
    JxMenuItem lang_us_;

    JxThreadRunner runner_;

    Zapplet zapplet_;

    /**
     * Bean of the chosen mode button. On the Browse tab, a JxiTableBean mode makes run() show
     * network, node-info and host-group beans as tables.
     */
    Object mode_;
    /**
     * Name of the current tab, used as the key into nodes_, views_ and tabs_. It is compared
     * through toString against Browse and Help.
     */
    Object tab_;
    /**
     * Bean of node_, set at the start of each run(). Its class decides which view is built.
     */
    AbstractBean bean_;
    /**
     * InstallOrder of the install step selected last. update() reads its table flag.
     */
    InstallOrder order_;

    /**
     * Status text the runner reports through getRunnerText. run() steps it through fetching,
     * rendering, linking and done.
     */
    String text_;
    /**
     * Set by notify once an InternalErr or CallLog entry is seen. No shown code clears them again.
     * While they are set, update marks the Error and Call step buttons invalid.
     */
    boolean errlog_;
    boolean callog_;

    /**
     * nodes_ maps a tab name to a JxTree for ordinary tabs, or to the child JxiNode itself for
     * install steps. views_ maps it to the panel run() fills, and tabs_ to the left-hand subview.
     */
    Map nodes_ = new HashMap();
    Map views_ = new HashMap();
    Map tabs_ = new HashMap();
    /**
     * InstallOrder records in the order addPathViewer found the install children. buildit and
     * update read entry i together with tab button i.
     */
    List info_ = new ArrayList();

    /**
     * vsplit_ is the window body: the tab subview or step help on one side and the tab's view on
     * the other. hsplit_ is vertical, with the table on top and the selected row's properties
     * below.
     */
    JSplitPane vsplit_ = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    JSplitPane hsplit_ = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    /**
     * row_ edits the table row chosen in valueChanged. props_ shows the properties of nodes that
     * are not shown as tables.
     */
    JxProperties row_  = new JxProperties(false);
    JxProperties props_ = new JxProperties(true);
    JxTable table_ = new JxTable("table", "table", this, hsplit_);
    JxPanel pane_ = new JxPanel(new BorderLayout());

    JxMenuBar mb_ = new JxMenuBar();

    /**
     * Cached class of the PMR bean. valueChanged loads it the first time a row is chosen.
     */
    static Class pmrBeanClass;

    /**
     * Create a new Editor object
     *
     * @param app name of the application to look up
     */
    public LAUI(String app) {
        app_ = app;
        List l = null;
        // The Tables lookup takes the first match. Any failure, including an empty result, is only
        // printed and leaves tables_node_ null.
        try {
            tables_node_ = new EntryListWrapper(ESpaceUtils.getESpace(), (EntryList)
                    ESpaceUtils.getESpace().lookup(new Entry[] {
                        new Tables("Tables")
                    }, null, 1).get(0));
            l = ESpaceUtils.getESpace().lookup(new Entry[] {
                   new Application(), new Name(app)
                }, null, 1);
        }
        catch (Exception exception){
            System.err.println(exception);
        }

        // Looks the application up again. A RemoteException exits with status 1 and an empty
        // result exits with -1, so config_ is only set when the Application exists.
        try {
            l = ESpaceUtils.getESpace().lookup(new Entry[] {
                   new Application(), new Name(app)
                }, null, 1);
        }
        catch (RemoteException ex) {
            System.err.println(ex);
            System.exit(1);
        }
        if (l.size() == 0) {
            System.err.println("Application '" + app + "' not found!");
            System.exit(-1);
        }
        config_ = (EntryList)l.get(0);

        // Both entries are fetched through indexOf, so the Application entry list must hold an
        // Application and a ServiceInfo entry.
        Application appl = (Application)config_.get(config_.indexOf(new Application()));
        ServiceInfo info = (ServiceInfo)config_.get(config_.indexOf(new ServiceInfo()));

        impl_ = new JFrame(info.name + " " + info.version);

        if (appl.iconName != null) {
            impl_.setIconImage(JxResource.getImage(appl.iconName));
        }

        // The trimmed gateway version must equal SAversion.VERSION exactly. Otherwise a message is
        // shown and the process exits with status 0 before any tabs are built.
        if(!(info.version.trim().equals(SAversion.VERSION))) {
            String msg = "The Service Agent Gateway and this User Interface are incompatible. \n" +
                "Service Agent Gateway Version : " + info.version + "\n" +
                "Service Agent User Interface Version : " + SAversion.VERSION + "\n" +
                "Please obtain the correct User Interface for this Gateway.";
            JOptionPane.showMessageDialog(impl_,msg);
            System.exit(0);
        }

        // Loads the ZacTab entries that buildit and addPathViewer later read by index and cast.
        // Any failure here ends the process with status 1.
        try {
            config_.refresh(new Entry[] { new ZacTab() });
        }
        catch (Exception ex) {
            System.err.println(ex);
            System.exit(1);
        }
        config_.size();

        row_.setDefaultButtons();

        hsplit_.setOneTouchExpandable(true);

        // The third argument of each item is the action command that actionPerformed matches:
        // file_exit, show_help or about.
        JxMenu top = new JxMenu("^File");
        JxMenuItem item = new JxMenuItem(this, "E^xit", "file_exit");
        top.add(item);
        mb_.add(top);
          top = new JxMenu("^Help");
          top.add(new JxMenuItem(this, "^ShowHelp", "show_help"));
          mb_.add(top);
          top.add(new JxMenuItem(this, "^About", "about"));

        // Closing the window does nothing by default. The LAUIWindowCloser registered below gets
        // the close event.
        impl_.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        impl_.addWindowListener(new LAUIWindowCloser(this));

        impl_.setJMenuBar(mb_);

        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

        // The frame is 950 by 850, capped to the screen size, then shrunk by 10 and 20 pixels and
        // centered. On a 1024 by 768 screen, 950 and 768 give a 940 by 748 frame.
        int bw = 950;
        int bh = 850;
        int tw = (size.width < bw) ? size.width : bw;
        int th = (size.height < bh) ? size.height : bh;

        impl_.setBounds(JxUtils.getCenteredBounds(
                           new Dimension(tw - 10, th - 20)));

        setName("zac");
    }

    /**
     * This method checks whether the password entered is the correct one
     */
    public boolean isPasswordCorrect(char[] password) {
        // Control characters such as a typed newline or tab are dropped before matching. For
        // example, "ab\ncd" is checked as "abcd".
        StringBuffer sb = new StringBuffer();

        for (int i = 0;i < password.length;i++) {
            if (!Character.isISOControl(password[i])) {
                sb.append(password[i]);
            }
        }
        try {
            List l = null;
            // saui, default and inst match a SitePassword entry. ceui matches a user entry whose
            // fifth field holds the password. Any other application name is always refused.
            if ( app_.equals("saui") || app_.equals("default") ||
                 app_.equals("inst") ) {
                    l=ESpaceUtils.getESpace().lookup(new Entry[]{
                                 new SitePassword( sb.toString() ) }
                       ,ESpace.EMPTY_TEMPLATE,1);                   	
            }
            else if (app_.equals("ceui")) {
                    l=ESpaceUtils.getESpace().lookup(new Entry[]{
                                 new IBMUser(null,null,null,null,
                                 sb.toString())
                       },ESpace.EMPTY_TEMPLATE,1);
            }
            else {
                return false;
            }
            // A single matching entry in the space is enough to accept the password. A
            // RemoteException counts as a refusal.
            if ( l.size() != 0) {
                return true;
            }
            else {
                return false;
            }
        } catch (RemoteException re) {
                 re.printStackTrace();
                 return false;
        }
    }

    /**
     * method to check whether the user has filled the reqd (Location details)
     */
    public int proceed() {
        // Returns a sum of flags: 1 when the node type or serial number is blank, plus 2 when
        // contact name, email, phone or country is blank. So 0 means complete and 3 means both
        // parts are missing. A RemoteException gives 5 and any NullPointerException gives 4, for
        // example a null type or serialNo.
        int ret = 0;
            try {
                ESpace space = ESpaceUtils.getESpace();
                // The Installer folder's EID is used as the ParentContext, so the NodeInfo and
                // Network lookups only find lists under that folder.
                EntryList l = (com.ibm.ecf.espace.EntryList)
                                 space.lookup(new Entry[] { new Folder("Installer") }).get(0);

                EID eid = l.getID(); // get folder's EID

                l = (com.ibm.ecf.espace.EntryList)
                        space.lookup(new Entry[] { new NodeInfo(), new ParentContext(eid) }).get(0);

                int ind = l.indexOf(new NodeInfo());

                NodeInfo info = (NodeInfo)l.get( ind);
                if( info.type.trim().equals("") || info.serialNo.trim().equals("") ) {
                	ret++;
                }
                l = (com.ibm.ecf.espace.EntryList)
                        space.lookup(new Entry[] { new Network("Network"), new ParentContext(eid) }).get(0);

                Address address = (Address)l.get(l.indexOf(new Address()));
                // Country becomes "key:value" from the address's country pair. It stays empty, and
                // so counts as missing, when the address or its country is null.
                String country = "";
                if ( address != null && address.country != null ) {
                	country = ( (String)address.country.key  ) + ":" 
                	                   + address.country.value;
                }
                String name = "";
                String email = "";
                String pNo = "";

                // A missing contact or any null field leaves that value empty, which adds the 2
                // flag below.
                IBMContact ibmCont = (IBMContact)l.get(l.indexOf(new IBMContact()));
                if ( ibmCont != null ) {
                    if ( ibmCont.name != null ) {
                        name = ibmCont.name;
                    }
                    if ( ibmCont.email != null ) {
                        email = ibmCont.email;
                    }
                    if ( ibmCont.phoneNumber != null ) {
                        pNo = ibmCont.phoneNumber;
                    }
                }
                if ( name.trim().equals("") || email.trim().equals("") || pNo.trim().equals("")
                     || country.trim().equals("") ) {
                	ret += 2;
                }
                return ret;
            }
            catch(RemoteException re) {
                re.printStackTrace();
                return 5;
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                return 4;
            }
    }


    /**
     * Prompts the user for the password and, once it is accepted,
     * shows the editor window
     */
    public void show() {

            // A progress panel fills the frame while the password is asked for. It is replaced by
            // the editor once the password is accepted.
            JProgressBar pb = new JProgressBar();
            pb.setStringPainted(true);
            pb.setString("       Loading            ");
            pb.setFont(RF_MSG);
            JPanel dummyPanel = new JPanel();
            dummyPanel.add(pb);
            impl_.getContentPane().add(dummyPanel);
            impl_.show();

            new LAUIProgressTicker(this, pb).start();

            JLabel jlMsg = new JLabel("Password ");
            JPasswordField passwordField = new JPasswordField(25);
            KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
            Keymap keyMap = passwordField.getKeymap();
            keyMap.removeKeyStrokeBinding(enterKeyStroke);
            JPanel jpPwd  = new JPanel();
            jpPwd.add(jlMsg);
            jpPwd.add(passwordField);

            pb.setString("Prompting For Password");

            // At most five attempts are allowed. Each wrong password shows an error and asks
            // again.
            int trycount = 0;

            while (true && trycount < 5) {
                trycount++;
                int confirm = JOptionPane.showConfirmDialog(impl_, jpPwd,
                                              "Enter The Password",
                                               JOptionPane.OK_CANCEL_OPTION);

                // Cancel ends the process with status 1. OK and closing the dialog (CLOSED_OPTION)
                // both reach the default branch, so the password is checked in either case.
                switch(confirm) {
                    case JOptionPane.CANCEL_OPTION :
                        System.exit(1);
                    case JOptionPane.OK_OPTION :
                    default:
                        	break;
                }

                // On success, category loading errors are ignored. The progress panel is swapped
                // for the editor component, and the first tab and mode buttons are clicked so a
                // view appears at once. ztabs_ is used without a null check here, so it must exist
                // by this point.
                if ( isPasswordCorrect(passwordField.getPassword())) {
                    pb.setString("Loading ");

                    try{
                        com.ibm.ecf.ui.ESpaceUtils.getCategories();
                    }
                    catch (Exception e){}

                    Component edit_comp = getCustomEditor();
                    impl_.getContentPane().removeAll();
                    impl_.getContentPane().add(edit_comp);


                    impl_.invalidate();
                    impl_.validate();
                    impl_.repaint();

                    ztabs_.clickFirst();
                    if (modes_ != null) {
                        modes_.clickFirst();
                    }

                    pb.setString("");
                    return;
                }
                else {
                	// The field is reset to the typed text without control characters, so the next
                	// attempt starts from what was visible.
                	StringBuffer sb = new StringBuffer();
                	char[] password = passwordField.getPassword();
                    for (int i = 0;i < password.length;i++) {
                        if (!Character.isISOControl(password[i])) {
                            sb.append(password[i]);
                        }
                    }
                    passwordField.setText(sb.toString());
                    JOptionPane.showMessageDialog(impl_,
                                                  "Password Mismatch! Please Try Again !",
                                                  "Invalid Password",
                                                  JOptionPane.ERROR_MESSAGE);
                }
              }
              // Reached only after five wrong passwords. It exits with status 4.
              if ( trycount >= 5 ) {  //Exceeded Limit 5
                   System.exit(4);
              }
    }

    /**
     * This method may be implemented to install custom buttons.
     */
    public void setDefaultButtons() { /* NO-OP */
    }

    /**
      * Return the implementation
      */
    public JFrame getFrame() {
        return impl_;
    }

    /**
      * Return true if current view implies direct update.
      */
    public boolean canUpdate() {
        // True only on the Browse tab once a mode has been chosen that is not a table bean.
        return isBrowseTab() && mode_ != null && ! (mode_ instanceof JxiTableBean);
    }

    private Object getTab() {
        return tab_;
    }

    /**
     * With no tab chosen yet, this is never the Browse tab.
     */
    private boolean isBrowseTab() {
        return (tab_ == null) ? false : tab_.toString().equals("Browse");
    }

    /**
      * Return true if table rendering is implied.
      */
    public boolean inTableMode() {
        // Tables are shown whenever direct update is off, and also for table beans on an updatable
        // view.
        return ! canUpdate() || bean_ instanceof JxiTableBean;
    }

    /**
      * Loads the given node while showing a modal progress dialog.
      *
      * @param node node with bean
      */
    public synchronized void setValue(JxiNode node) throws Exception {
        // Stores the node for run(), then builds a modal dialog that holds the runner's component.
        // Because the dialog is modal, dialog_.show() blocks this call until the dialog is hidden.
        // getRunnerWindow hands this dialog to the runner, and run() ends by cancelling the
        // runner. synchronized keeps a second call on this object from replacing node_ mid-load.
        node_ = node;

        dialog_ = new JDialog(getFrame(), true);
        JxThreadRunner runner = new JxThreadRunner(this, false);

        dialog_.getContentPane().add(runner.impl());
        dialog_.pack();
        dialog_.setBounds(JxUtils.getCenteredBounds(
                             getFrame().getBounds(), dialog_.getSize()));
        dialog_.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        runner.start();
        dialog_.show();
    }

/////// JxiThread ////////////////////////////////////////////////////////

    public void setRunner(JxThreadRunner runner) {
        runner_ = runner;
    }

    public String getRunnerText() {
        return text_;
    }

    public String getRunnerName() {
        return bean_ == null ? "" : bean_.name();
    }

    public Window getRunnerWindow() {
        return dialog_;
    }

    /**
     * Picks one view by the bean's class, in the order written, and the first match wins. For
     * example, a NetworkBean on the Browse tab with a table mode goes to the split table view, but
     * on any other tab it falls through to properties.
     */
    public void run() {
        try {
            text_ = "fetching";
            List tabs = new ArrayList();
            // An install step keeps a JxiNode rather than a JxTree in nodes_, so it gets a fresh
            // JxTree named after app_ for the zapplet and properties to use.
            JxPanel view = (JxPanel)views_.get(getTab());
            Object mval = nodes_.get(getTab());
            JxTree tree = mval instanceof JxTree ? (JxTree)mval : new JxTree(app_, app_);

            view.removeAll();

            bean_ = node_ == null ? null : (AbstractBean)node_.getBean();

            // A zapplet with a bean gets the tree, the value, the name and an update. One without
            // a bean is cleared instead.
            if (bean_ instanceof ZappletFactoryBean) {
                ZappletFactoryBean bean = (ZappletFactoryBean)bean_;
                zapplet_ = bean.getZapplet();

                Object b = zapplet_.getBean();

                if (b != null) {
                    zapplet_.setTree(tree);
                    zapplet_.setValue(b);
                    zapplet_.setName(bean.getName());
                    zapplet_.update();
                }
                else {
                    zapplet_.setValue(null);
                }

                tabs.add(getViewComponent(ACTIONS_VIEW));
            }
            else
            if (bean_ instanceof XMLFolderBean) {
                // Folder and document beans show their help HTML in pane_. HELP_VIEW's default
                // branch wraps that pane.
                XMLFolderBean bean = (XMLFolderBean)bean_;
                JxHtmlPane tpane = new JxHtmlPane("folder", "folder");

                tpane.setValue(bean.getHelp());
                    pane_.removeAll();
                pane_.add(tpane.impl());
                pane_.repaint();
                tabs.add(getViewComponent(HELP_VIEW));
            }
            else
            if (bean_ instanceof XMLDocumentBean) {
                XMLDocumentBean bean = (XMLDocumentBean)bean_;
                JxHtmlPane tpane = new JxHtmlPane("document", "document");

                tpane.setValue(bean.getHelp());
                    pane_.removeAll();
                pane_.add(tpane.impl());
                pane_.repaint();
                tabs.add(getViewComponent(HELP_VIEW));
            }
            else
            if (bean_ instanceof AbstractTableBean) {
                table_.setValue(bean_);
                tabs.add(getViewComponent(SPLIT_TABLES_VIEW));
            }
            else
            if (isBrowseTab() && mode_ instanceof JxiTableBean && (
                bean_ instanceof NetworkBean || bean_ instanceof NodeInfoBean || bean_ instanceof HostGroupBean
            )) {
                table_.setNode(node_);
                table_.setValue(mode_);
                tabs.add(getViewComponent(SPLIT_TABLES_VIEW));
            }
            else {
                props_.setTree(tree);
                props_.setValue(node_);

                // An empty property set adds nothing, so the tab's panel is left blank.
                if (! props_.isEmpty()) {
                    tabs.add(getViewComponent(PROPERTIES_VIEW));
                }
            }

            // Each branch adds at most one component, so only that one is placed in the view.
            if (tabs.size() > 0) {
                view.add((Component)tabs.get(0));
            }

            text_ = "rendering";

            view.revalidate();
            view.repaint();

            if (tree != null) {
                tree.updateButtons();
            }

            text_ = "linking";

            linkComponents(impl());
            text_ = "done";

            // Cancelling the runner after a successful pass lets the modal dialog opened by
            // setValue go away. Exceptions go to handleException instead.
            runner_.cancel();
        }
        catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Wraps the chosen component in a subview. SPLIT_TABLES_VIEW puts table_ on top of hsplit_ and
     * returns the shared split pane itself, so one hsplit_ instance moves between tab panels.
     */
    private Component getViewComponent(int which) {
        JComponent c = null;

        switch (which) {
            case PROPERTIES_VIEW:
                c = new JxSubview("properties", props_, true).impl();
                break;

            case TABLES_VIEW:
                c = new JxSubview("table", table_, true).impl();
                break;

            case ACTIONS_VIEW:
                c = new JxSubview("actions", zapplet_, true).impl();
                break;

            case SPLIT_TABLES_VIEW:
                hsplit_.setLeftComponent(table_.impl());
                c = hsplit_;
                break;

            default:
                c = new JxPanel(new BorderLayout(), pane_).impl();
                break;
        }
        return c;
    }

/////// JxiNodeViewer ////////////////////////////////////////////////////////

    public void setProperties(Object props) {
    }

    /**
     * @return true by default.
     */
    protected boolean addStatus() {
        // Subclasses may override this. Here it always returns true.
        return true;
    }

    /**
     * Rebuilds the body. It clears body_ on a rebuild, registers a viewer for each config_ entry,
     * builds the tab buttons, and then adds vsplit_ in the center. actionPerformed calls it again
     * after a language change.
     */
    protected void buildit() {
        if (body_ != null) {
            body_.removeAll();
        }
        int n = config_.size();

        for (int i = 0; i < n; i++) {
           addPathViewer(i);
        }

        props_.setDefaultButtons();
        table_.setDefaultButtons();

        vsplit_.setOneTouchExpandable(true);

        try{

            // Wraps each config_ entry as a tab bean. Each is cast to ZacTabBean below.
            List l = new EntryListWrapper(ESpaceUtils.getESpace(), config_).getEntries();

            List sort_list = new ArrayList();
            String postion_tabs = "North" ; // Position the Tabs at the top
            // sort the Tab list based on SeqNo, unless an Install tab
            // replaces the tabs with its sub tabs

            for (Iterator it = l.iterator(); it.hasNext(); ) {
                 // An Install tab is replaced by its child nodes, and the tab bar moves to the
                 // left. Other tab beans are appended in the order found.
                 ZacTabBean bean = (ZacTabBean)it.next();
                 if ( bean.getName().equals( "Install" ) ) {
                    JxiNode nd = null  ;
                    nd = (JxiNode) ESpaceUtils.getESpace().execute(new TreePathAgent(bean.getPath())) ;
                    sort_list.addAll( (List) nd.getChildren() ) ;
                    postion_tabs =  "West"; //Position the Tabs on the left
                 }
                 else {
                    sort_list.add( bean ) ;
                 }
            }

          // Only top-positioned tabs are sorted by SeqNo, in ascending order. For example, SeqNos
          // 3, 1, 2 come out as 1, 2, 3. Collections.sort is stable, so equal SeqNos keep their
          // found order.
          if (postion_tabs.equals( "North" )) {
              //Sort Only if Tab Position is North//
              Collections.sort(sort_list,new Comparator() {
                               public int compare(Object a, Object b){
                               int seqnoa = ((ZacTabBean)a).getSeqNo() ;
                               int seqnob = ((ZacTabBean)b).getSeqNo() ;
                               // Compares the two numbers directly instead of subtracting them, so
                               // extreme SeqNo values cannot overflow.
                               return (seqnoa == seqnob) ? 0 : seqnoa < seqnob ? -1 : 1 ;
                               }
              }) ;
           }
           else {
               // In install mode, props_ reports back to this editor. This object is registered,
               // through a tie, for InternalErr and CallLog entries, and their arrival reaches
               // notify().
               props_.setViewer(this);
               //For the Error Log and Call Log Buttons
               try{
                   ESpaceUtils.getESpace().notify(new Entry[]{new InternalErr()},
                   6, new RemoteEventListenerTieImpl(this), null, -1L);
                   ESpaceUtils.getESpace().notify(new Entry[]{new CallLog()},
                   6, new RemoteEventListenerTieImpl(this), null, -1L);

                } catch (Exception re) {
                     handleException(re);
                }
           }

           // The third argument is true when the tabs sit on the left.
           ztabs_ = new JxButtons(this, sort_list,(postion_tabs.equals( "West" ) ? true:false) );
           int i = 0 ;
		   // Button i is matched with info_ entry i. Steps marked visit start with the button
		   // marked invalid, and the others start disabled until update enables them.
		   try{
				for( ;i < info_.size(); i++) {
					 JxButton comp = (JxButton) ztabs_.getValue().get(i);
					 if( ((InstallOrder)info_.get(i)).visit ) {
						comp.setValid(false);
					 }
					 else {
						comp.setEnabled(false);
					 }

				}
		   }catch(Exception e) {
			 e.printStackTrace();
		   }


           // saui has no tab bar, but the tab buttons are still built for show() to click.
           if(!app_.equals("saui")){
              add(ztabs_.impl(), postion_tabs );
           }
         }catch (Exception e) {
              e.printStackTrace();
         }


        body_ = add(vsplit_, "Center");
    }

    /**
     * Resolves the tab's tree path in the space. A null node registers no tab. Install tabs
     * register each child as its own tab and append its InstallOrder to info_. Other tabs get a
     * JxTree built with the bean's root, large and editable flags. tab_ is left at the last name
     * registered. Exceptions are printed, and registration stops at that point.
     */
    public void addPathViewer(int n) {
        try {
            ZacTabBean bean = new ZacTabBean((ZacTab)config_.get(n));
            JxiNode node = (JxiNode)ESpaceUtils.getESpace().execute(new TreePathAgent(bean.getPath()));

            if (node == null) {
                return;
            }

            tab_ = bean.getName();

            if (tab_.equals("Install")) {
                    for (Iterator it = ((List) node.getChildren()).iterator(); it.hasNext(); ) {
                        JxiNode nd = (JxiNode)it.next();
                        tab_ = nd.getName();
                        tabs_.put(getTab(), new JxSubview("nodes"));
                        nodes_.put(getTab(), nd);
                        views_.put(getTab(), new JxPanel(new BorderLayout()));
                        info_.add( nd.getInfo() );
                    }
            }
            else {

                    JxSubview subview = new JxSubview("nodes");
                    JxTree tree =
                        new JxTree("nodes", "Nodes", node, this,
                                   bean.isRoot(), bean.isLarge(), bean.isEditable());

              tabs_.put(getTab(), subview);
              nodes_.put(getTab(), tree);

              // Only the Browse tab gets the mode buttons built from tables_node_. They sit next
              // to its tree in the same subview column.
              if (isBrowseTab() && tables_node_ != null) {
                  modes_ = new JxButtons(this, tables_node_);
              }
              tree.setDefaultButtons();
              subview.addColumnEntry(tree, isBrowseTab() ? modes_ : null);
              views_.put(getTab(), new JxPanel(new BorderLayout()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after an install step is chosen and after each log notification. For a step that is not
     * a table step, the selected button's validity becomes the result of props_.applyValue(false).
     * order_ and sel_ must already be set.
     */
    public void update() {
            if( !order_.table ) {
                 ((JxButton)sel_.getClientProperty("impl")).setValid(props_.applyValue(false));
            }

            // enable stays true only while every visit step's button is valid. For example, with
            // three visit steps and the second button invalid, no button is enabled. Table steps
            // whose command starts with Error or Call turn invalid once that log has been seen.
            boolean enable = true;
            for(int i=0; i < info_.size() ; i++ ) {
                JxButton comp = (JxButton) ztabs_.getValue().get(i);
                InstallOrder _info = (InstallOrder)info_.get(i);
                if( _info.visit && ! comp.isValid() ) {
                    enable = false;
                }
                else {
                    if( _info.table ) {
                        if( comp.getCommand().startsWith( "Error" ) ) {
                            comp.setValid( ! errlog_ );
                        }
                        else {
                            if( comp.getCommand().startsWith( "Call" ) ) {
                                comp.setValid( ! callog_ );
                            }
                        }
                    }
                }
        }
        // When every visit step is valid, all tab buttons are enabled, including those disabled in
        // buildit.
        if (enable) {
            for ( Iterator it = ztabs_.getValue().iterator(); it.hasNext(); ) {
                  JxButton comp = (JxButton)it.next();
                  comp.setEnabled( true );
            }
        }
    }

/////// ActionListener ////////////////////////////////////////////////////////

    public void actionPerformed(ActionEvent e) {
        // Any toggle button, meaning any tab or mode button, leads to select() whatever its
        // command is. Menu items are told apart by command. Every event is first printed to
        // standard error.
        String cmd = e.getActionCommand();
        Object source = e.getSource() ;

        System.err.println(" EVENT = "  + e + " SOURCE = " + source + "###");
        if( source instanceof JToggleButton ) {
            sel_ = (JToggleButton)source;
            select();
        }
        else if (cmd.equals("file_exit")) {
            // For help, Exit only closes this frame. Every other application ends the process with
            // status 0.
            if( ! app_.equals( "help" ) ) {
                System.exit(0);
            }
            else {
                impl_.dispose();
            }
        }
        else if (cmd.equals("show_help")) {
            // Opens a separate ZAC for the help application.
            new ZAC("help").show();
        }
        else if (cmd.equals("about")) {
		    String _aboutmsg = "Electronic Service Agent for pSeries and RS/6000 \n " +
					           "\nVersion :   " + SAversion.VERSION;
		    String  title = "Service Agent";
		    JOptionPane.showMessageDialog(impl_, _aboutmsg, title,
                                          JOptionPane.INFORMATION_MESSAGE,
                                          ESpaceUtils.getECFIcon(ESpaceUtils.getESpace(), "ibm", true));
        }
        else if (cmd.startsWith("lang")) {
            // Switches JxUtils to the system locale (null) or US English, then rebuilds the tabs
            // and relays out the frame so labels are reloaded.
            if (cmd.equals("lang_sys")) {
                lang_sys_.setSelected(true);
                lang_us_.setSelected(false);
                JxUtils.setLocale(null);
            }
            else if (cmd.equals("lang_us")) {
                lang_sys_.setSelected(false);
                lang_us_.setSelected(true);
                JxUtils.setLocale(Locale.US);
            }
            buildit();
            impl_.invalidate();
            impl_.validate();
            impl_.repaint();
        }
    }

    /**
     * Shows a busy cursor while the pressed button's client object is loaded. Errors go to
     * handleException, and the cursor is reset afterwards.
     */
    public void select() {

            showBusyCursor(true);
            try {

                Object obj = sel_.getClientProperty("object");
                // A JxiNode whose name has no entry in nodes_ is a mode button: its bean becomes
                // mode_ and the current node is reloaded. Otherwise it is an install step: the tab
                // switches, the step loads, its help label takes the top 20% and update() runs.
                if( obj instanceof JxiNode ) {
                    JxiNode jxnode = (JxiNode)obj;
                    String tab = jxnode.getName() ;
                    if ( nodes_.get(tab) == null ) {
                        mode_ = ( (JxiNode) obj ).getBean();
                        setValue( node_ );
                    }
                    else {
                      tab_ = tab ;
                      setValue(jxnode);
                      order_ = (InstallOrder)jxnode.getInfo() ;
                      JLabel help_jl =  new JLabel(order_.help,JLabel.CENTER);
                      vsplit_.setOrientation(JSplitPane.VERTICAL_SPLIT);
                      vsplit_.setLeftComponent( help_jl );
                      vsplit_.setRightComponent( ( JxPanel )views_.get( getTab() ) );
                      vsplit_.setDividerLocation( 0.2 );
                      update();
                    }
                }
                else if( obj instanceof JxiBeanWrapper ) {
               	    tab_ = ((JxiBeanWrapper)obj).name();
                    vsplit_.setOrientation( tab_.equals("Help") ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT );
                    vsplit_.setLeftComponent( ( (JxSubview)tabs_.get(getTab())  ).impl() );
                    vsplit_.setRightComponent( ( JxPanel )views_.get( getTab() ) );
                    vsplit_.setDividerLocation( 0.3 );
                }
            }
            catch(Exception e) {
                handleException(e);
            }

        showBusyCursor(false);
    }

/////// ListSelectionListener ////////////////////////////////////////////////////////

    public void valueChanged(ListSelectionEvent e) {
        // Skips events fired while the selection is still changing, so each row is loaded once.
        if (e.getValueIsAdjusting()) {
            return;
        }

        try {
            Object node = table_.getValue();
            Object tree = nodes_.get(getTab());

            if (node != null && node instanceof JxiNode) {
                JxiNode jxnode = (JxiNode)node;
                // Row editing is restricted unless the row's bean class is exactly the PMR bean
                // class, which is loaded by name the first time and cached.
                row_.setRestricted(jxnode.getBeanClass() != (pmrBeanClass != null ?
                                                             pmrBeanClass :
                                                             (pmrBeanClass = classForName("com.ibm.sa.entry.PMRBean"))));
                row_.setTree(tree instanceof JxTree ? (JxTree)tree : null);
                row_.setValue(node);
                // Each selection puts a new row subview below the table.
                hsplit_.setRightComponent(new JxSubview("row", row_, true).impl());
            }
        }
        catch(Exception ex) {
            handleException(ex);
        }
    }

/////// RemoteEventListener ////////////////////////////////////////////////////////

    public void notify(RemoteEvent e) {
        // Fetches the entry list named by the event's EID. An InternalErr or CallLog entry in it
        // sets the matching flag, and update() then refreshes the step buttons. Any exception is
        // ignored.
        try {
            EntryList l = ESpaceUtils.getESpace().lookup(((ESpaceEvent)e).getEID());

            if (l.indexOf(new InternalErr()) >= 0) {
                errlog_ = true;
            }

            if (l.indexOf(new CallLog()) >= 0) {
                callog_ = true;
            }

            update();
        }
        catch (Exception ex) {
        }
    }


/////// main ////////////////////////////////////////////////////////


    public static void main(String[] argv) {
        // Loads properties and then connects to the ESpace URL given by ecf.zac.url, else ecf.url,
        // else espace:remote:/ESpaceSrv. The first argument names the application and defaults to
        // default. Any failure exits with status 1.
        try {
			PropertyLoader.loadProperties();
            ESpaceUtils.setESpace(ESpaceManager.getESpace(System.getProperty("ecf.zac.url",
                                            System.getProperty("ecf.url", "espace:remote:/ESpaceSrv")), System.getProperties()));

            String app = argv.length == 0 ? "default" : argv[0];

            new ZAC(app).show();
        }
        catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

/////// HELPERS ///////////////////////////////////////////////////////

    /**
      * Loads a class by name, reporting a missing class as NoClassDefFoundError
      */
    static Class classForName(String name) {
        // Turns the checked ClassNotFoundException into an Error, so valueChanged can call this
        // inside an expression.
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
