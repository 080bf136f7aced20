/*
 * Runs a Swing console for one named application whose configuration lives in an ESpace store. The
 * constructor looks up that application's entry list, checks its version against VERSION and
 * builds the frame and menus. show() asks for a password, then, for apps other than "inst" and
 * "help", checks the stored machine and contact data with proceed() and opens GetBasic to collect
 * what is missing before it lays out the editor. Tab and mode buttons call select(), which sets
 * tab_ and calls setValue(); setValue opens a modal dialog around a JxThreadRunner that calls
 * run(), and run() picks a view for the node's bean type. The three maps keyed by tab name, tab_,
 * node_ and bean_ are the state these steps share. When fromWSM_ is set, fatal paths call stop()
 * instead of System.exit.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.agent.TreePathAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletFactoryBean;
import com.ibm.ecf.apps.splashscreen.SplashScreen;
import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.AbstractTableBean;
import com.ibm.ecf.entry.Application;
import com.ibm.ecf.entry.Country;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.HostGroupBean;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.KeyValuePair;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.NetworkBean;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.Tables;
import com.ibm.ecf.entry.TelephoneNumber;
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
import com.ibm.ecf.ui.ESSUtils;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.EntryListWrapper;
import com.ibm.ecf.util.FileUtil;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.apps.WSMSA;
import com.ibm.sa.common.email.EmailAddressValidator;
import com.ibm.sa.entry.CallLog;
import com.ibm.sa.entry.CallLogTableBean;
import com.ibm.sa.entry.ContactContext;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.IBMCustomerNumber;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.i18n.Messages_GUI;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.standard.RedhatTemplate;
import com.ibm.sa.standard.StandardTemplate;
import com.ibm.sa.standard.StandardTemplateSettings;
import com.ibm.sa.upgrade.imp.readDump;
import com.ibm.sa.vpd_microcode.HSC_List;
import com.ibm.sa.vpd_microcode.HSC_MTMS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * Editor window that also acts as the runner's task (run, getRunnerName, getRunnerText,
 * getRunnerWindow), as node and table viewer, as menu and button listener, and as listener for
 * remote store events.
 */
public class ZAC
extends
JxEditor
implements
JxiThread,
JxiNodeViewer,
JxiTableViewer,
JxiConsts,
ActionListener,
RemoteEventListener {

  /**
   * Selectors for getViewComponent; HELP_VIEW shares its branch with any unknown value.
   */
  private static final int PROPERTIES_VIEW=0;
  private static final int TABLES_VIEW=1;
  private static final int ACTIONS_VIEW=2;
  private static final int HELP_VIEW=3;
  private static final int SPLIT_TABLES_VIEW=4;
  
  /**
   * Compared with the trimmed service version in the constructor; a mismatch shows an error, then
   * stops or exits.
   */
  public static String VERSION=SAversion.VERSION;
  
  /**
   * Application name from the command line or caller; "inst", "saui" and "help" change menus,
   * password handling and exit behaviour.
   */
  String app_;
  JFrame impl_;
  JDialog dialog_;
  JToggleButton sel_;
  /**
   * Entry list of the application; buildit walks it by index, and it holds the Application folder,
   * the ServiceInfo and the refreshed ZacTab entries.
   */
  EntryList config_;
  /**
   * Wrapper over the "Tables" entry list; stays null if the first lookup fails, and then the
   * Browse tab gets no mode buttons.
   */
  EntryListWrapper tables_node_;
  JxiNode node_;
  JxGroup body_;
  JxButtons modes_;
  JxButtons ztabs_;
  JxMenuItem lang_sys_;
  JxMenuItem lang_us_;
  JxThreadRunner runner_;
  Zapplet zapplet_;
  /**
   * Bean of the last chosen mode button; when it is a JxiTableBean on the Browse tab, network,
   * node and host group beans are shown as a table instead of properties.
   */
  Object mode_;
  /**
   * Name of the current tab, used as the key into nodes_, views_ and tabs_.
   */
  Object tab_;
  AbstractBean bean_;
  InstallOrder order_;
  String text_;
  /**
   * Set by notify when an internal error or call log event arrives; update() uses them to mark the
   * "Error" and "Call" table buttons invalid.
   */
  boolean errlog_,callog_;
  /**
   * Holds the tab buttons when the app is "inst", so they can be reached statically.
   */
  public static JxButtons toClick;
  public static boolean modemConfigured=false;
  public static boolean machinesAdded=false;
  /**
   * Both set true whenever the app is "inst", in main and in the constructor.
   */
  public static boolean qryRegister=false;
  public static boolean qryConnect=false;

  /**
   * nodes_ holds a JxTree per browse tab, or the child node for each install step; views_ holds
   * the panel run() fills; tabs_ holds the left-hand subview.
   */
  Map nodes_=new HashMap();
  Map views_=new HashMap();
  Map tabs_=new HashMap();
  /**
   * InstallOrder of each install step in the order its tab was added; update() and buildit pair
   * entry mi with the mi-th tab button.
   */
  List info_=new ArrayList();

  /**
   * vsplit_ holds the tab pane and the view; hsplit_ holds the table on the left and the selected
   * row's properties on the right.
   */
  JSplitPane vsplit_=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  JSplitPane hsplit_=new JSplitPane(JSplitPane.VERTICAL_SPLIT);

  /**
   * Row properties are built with false and node properties with true.
   */
  JxProperties row_=new JxProperties(false);
  JxProperties props_=new JxProperties(true);
  JxTable table_=new JxTable("table","table",this,hsplit_);
  JxPanel pane_=new JxPanel(new BorderLayout());
  JxMenuBar mb_=new JxMenuBar();
  
  /**
   * True when started from WSMSA; fatal paths then close this window through stop() instead of
   * ending the JVM.
   */
  boolean fromWSM_ = false;
  
  /**
   * Dialog that collects contact name, phone, email, country and machine type, serial and model,
   * fills them from the stored entries and writes them back on Continue. It is not modal: the
   * constructor shows it, and ZAC.show polls getResult until an action sets it.
   */
  static class GetBasic extends JDialog implements ActionListener{

    /**
     * Enclosing editor, used for the grid helper, the glass pane blocking and the fromWSM_ check.
     */
    private final ZAC owner;
    private JLabel empty, name, phone,email,country,type,serial,model;
    private JTextField namet, phonet, emailt,typet, serialt, modelt;
    private  JComboBox countrylist;
    private String n, p, e;
    /**
     * Key and display value of the chosen country; the constructor fills them from a stored
     * address, and Continue refuses to proceed while cv is blank.
     */
    String ck,cv;
    private String t, s, m;
    private String[] ctry;
    private JButton go, exit;
    private JButton browse;
    private ESpace es;
    /**
     * Entry lists for node info, network and template, with the positions of the entries inside
     * them, so Continue writes each value back to the slot it came from.
     */
    private EntryList el1,el2,el4;
    int indel1,indel2,indel3,indel4;
    private NodeInfo gw;
    private IBMContact contact;
    private Address addr;
    private RedhatTemplate redhat;
    /**
     * Rows read from the country resource, each a one-element list holding a Country.
     */
    ArrayList dlst;
    /**
     * Polled by ZAC.show; true after a successful Continue and after Exit.
     */
    private boolean result;
    /**
     * Maps each normalized country name back to its display name, so the combo box can be ordered
     * by the normalized form.
     */
    private Hashtable temphash;
    private boolean exitPressed;

    public GetBasic(ZAC zac,final JFrame parent) throws Exception{
      super(parent,Messages_GUI.getString("enter_required_fileds"));
      owner=zac;
      // The title bar close does nothing, so only Continue or Exit can end the dialog; closing it
      // any other way would leave the poller in show() waiting.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      result=false;
      exitPressed=false;
      result=false;
      temphash=new Hashtable();

      // Fills the cell to the left of the Browse button so the 4x2 grid lines up.
      empty = new JLabel(""); 

      name = new JLabel(Messages_GUI.getString("name"));
      name.setForeground(Color.black);

      phone = new JLabel(Messages_GUI.getString("phone"));
      phone.setForeground(Color.black);

      email = new JLabel(Messages_GUI.getString("email"));
      email.setForeground(Color.black);

      country = new JLabel(Messages_GUI.getString("country_region"));
      country.setForeground(Color.black);

      type = new JLabel(Messages_GUI.getString("type"));
      type.setForeground(Color.black);

      serial = new JLabel(Messages_GUI.getString("serial"));
      serial.setForeground(Color.black);

      model = new JLabel(Messages_GUI.getString("model"));
      model.setForeground(Color.black);

      namet = new JTextField(20);
      phonet = new JTextField(20); 
      emailt = new JTextField(20); 

      typet = new JTextField(20);
      serialt = new JTextField(20);
      modelt = new JTextField(20);

      countrylist = new JComboBox();
      countrylist.setEditable(false);
      countrylist.addActionListener(new ZACCountryListener(this));

      // actionPerformed dispatches on the action command, which here is the button label, so
      // changing "Continue", "Exit" or "Browse" breaks dispatch.
      go = new JButton("Continue");
      go.setMnemonic('C');
      go.addActionListener(this);

      exit = new JButton("Exit");
      exit.setMnemonic('E');
      exit.addActionListener(this);

      browse = new JButton("Browse");
      browse.setMnemonic('B');
      browse.setMargin(new Insets(0, 0, 0, 0));
      browse.addActionListener(this);


      // Three rows of label and field, 5 pixels apart horizontally.
      JPanel p01 = new JPanel();
      p01.setLayout(new GridLayout(3,2,5,0));
      p01.add(name);
      p01.add(namet);
      p01.add(phone);
      p01.add(phonet);
      p01.add(email);
      p01.add(emailt);
      p01.setBorder(BorderFactory.createTitledBorder(" "+Messages_GUI.getString("customer_contact")+" "));

      JPanel p02 = new JPanel();
      p02.setLayout(new GridLayout(1,2,5,0));
      p02.add(country);
      p02.add(countrylist);


      JPanel p03 = new JPanel();
      p03.setLayout(new GridLayout(4,2,5,0));
      p03.add(empty);
      p03.add(browse);
      p03.add(type);
      p03.add(typet);
      p03.add(serial);
      p03.add(serialt);
      p03.add(model);
      p03.add(modelt);
      p03.setBorder(BorderFactory.createTitledBorder(" "+I18N.getString("required.machine.title")+" "));

      JPanel p04 = new JPanel();
      p04.setLayout(new GridLayout(1,2,5,0));
      p04.add(go);
      p04.add(exit);


      JPanel p0 = new JPanel();
      p0.setLayout(new GridBagLayout());


      // The four panels stack in rows 1 to 4 of one column and stretch horizontally.
      zac.addInGridBag(p0, p01, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , new Insets(0,0,0,0),0,0);
      zac.addInGridBag(p0, p02, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , new Insets(3,0,0,0),0,0);
      zac.addInGridBag(p0, p03, 0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , new Insets(3,0,0,0),0,0);
      zac.addInGridBag(p0, p04, 0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , new Insets(5,0,0,0),0,0);
      p0.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
      
      setContentPane(p0);

      es = ESpaceUtils.getESpace();

      // Every lookup below is scoped under the "Installer" folder; if any lookup finds nothing,
      // get(0) throws and the constructor fails.
      EID _root = ((EntryList)es.lookup(new Entry[] {new Folder("Installer")}).get(0)).getID();
      el1 = (EntryList)es.lookup(new Entry[] {new NodeInfo(), new ParentContext(_root)}).get(0);
      indel1 = el1.indexOf(new NodeInfo());
      gw = (NodeInfo)el1.get(indel1);

      //Network comp : address
      el2 = (EntryList)es.lookup(new Entry[] {new Network("Network"),new ParentContext(_root)}).get(0);
      // The address may be missing; a fresh one is used and appended on Continue.
      indel2 = el2.indexOf(new Address());
      if (indel2!=-1){
        addr  = (Address) el2.get(indel2);
      } else {
        addr = new Address();
      }
     
      // The template list sits under the node info list, not directly under the root.
      el4 = (EntryList)es.lookup(new Entry[] {new RedhatTemplate(), new ParentContext(el1.getID())}).get(0);
      indel4 = el4.indexOf(new RedhatTemplate());
      redhat = (RedhatTemplate)el4.get(indel4);



      ArrayList list = new ArrayList(); 
      // Class is resolved once and cached in zacClass for reading the bundled resource.
      Class zClass = zacClass != null ? zacClass : (zacClass = ZAC.classForName("com.ibm.ecf.apps.ZAC")); 
      BufferedReader reader=new BufferedReader(new InputStreamReader(zClass.getResourceAsStream(FileUtil.SVC_COUNTRIES_DIR + FileUtil.SVC_COUNTRIES_FILE)));
      String line;

      try {
      // Each line is "region|code": text before the first '|' is the region, text after it the
      // code, both trimmed. A line without '|' makes substring(0,-1) throw and is skipped, as is
      // any line starting with a space.
      while ((line=reader.readLine())!=null) {
        try{
          int ind = line.indexOf('|');
          String code = line.substring(ind+1).trim();
          String region = line.substring(0,ind).trim();
          List row = new ArrayList();
          if (!line.startsWith(" ")){
            row.add(new Country(code,region));
            list.add(row);
          }
        } catch (Exception ec){}
      }
      } finally {
        reader.close();
      }
      dlst=list;

      // Sort keys are built from the display names: each is trimmed, reduced by removeChar, and
      // recorded in temphash against the display name.
      String alcoun[] = new String[dlst.size()];
      int i=0; 
      for (Iterator loc=dlst.iterator(); loc.hasNext(); ) {
        List locations = (List)loc.next();
        KeyValuePair pair = (Country) locations.get(0);
        if (pair.value!=null){
          alcoun[i] = pair.value;
        }
        alcoun[i]=alcoun[i].trim();
        String orgv=removeChar(alcoun[i]);
        temphash.put(orgv,alcoun[i]);
        alcoun[i]=orgv;
        i++;
      }
      // Arrays.asList is backed by alcoun, so this sorts the array in place by plain string order
      // of the normalized keys.
      Collections.sort(Arrays.asList(alcoun),ZAC.SORT);

      // Items are inserted in sorted-key order, looked up back to their display names.
      for (int j=0;j<alcoun.length;j++){
        String val = (String)temphash.get(alcoun[j]);
        if (val!=null){
          countrylist.insertItemAt(val,j);
        }
      }

      // Pre-selects the stored country by its display value and keeps its key for Continue.
      if (addr!=null && addr.country!=null){
        if (addr.country.name != null){
          ck = addr.country.name;
        }
        if (addr.country.value != null){
          cv = addr.country.value;
        }
        if (cv != null){
          countrylist.setSelectedItem(cv);
        }
      }

      indel3 = el2.indexOf(new IBMContact());
      contact = (IBMContact)el2.get(indel3);
      // Fields are pre-filled only from stored values that are present, so blank stored values
      // leave empty fields.
      if (gw!=null && gw.type != null && gw.type.trim()!="" && gw.type.trim()!=" "){
        typet.setText(gw.type);
      }

      if (gw!= null && gw.serialNo != null && gw.serialNo.trim()!="" && gw.serialNo.trim()!=" "){
        serialt.setText(gw.serialNo);
      }

      if (gw != null && gw.model != null && gw.model.trim()!="" && gw.model.trim()!=" "){
        modelt.setText(gw.model);
      }
      if (contact != null && contact.name != null && contact.name.trim()!="" && contact.name.trim()!=" "){
        namet.setText(contact.name);
      }
      if (contact != null && contact.email != null && contact.email.trim()!="" && contact.email.trim()!=" "){
        emailt.setText(contact.email);
      }
      if (contact != null && contact.phoneNumber != null && contact.phoneNumber.trim()!="" && contact.phoneNumber.trim()!=" "){
        phonet.setText(contact.phoneNumber);
      }


      // Hides the splash and centres the packed dialog on screen before showing it.
      SplashScreen.setStatus(Messages_GUI.getString("enter_required_data"));

      Dimension sz = getToolkit().getScreenSize();
      this.pack();
      this.setLocation((sz.width - getSize().width)/2, (sz.height - getSize().height)/2);
      SplashScreen.setVisible(false);
      this.setVisible(true);
      this.toFront();
      namet.requestFocus();


    }

    /**
     * Static accessor for the key of the stored or chosen country.
     */
    static String countryKey(GetBasic basic) {
      return basic.ck;
    }

    public void actionPerformed(ActionEvent ae) {
      // Reset on every event, so Browse or a refused Continue leaves the poller in show() waiting.
      result=false;
      try {
        if (ae.getActionCommand().equals("Continue")) {
          n=namet.getText();
          p=phonet.getText();
          e=emailt.getText();
          t=typet.getText();
          s=serialt.getText();
          m=modelt.getText();
          // All seven values are required; null, empty and whitespace-only input are refused alike
          // because of trim().
          if (n==null || n.trim().equals("") || n.trim().equals(" ")
              || p==null || p.trim().equals("") || p.trim().equals(" ")
              || e==null || e.trim().equals("") || e.trim().equals(" ")
              || t==null || t.trim().equals("") || t.trim().equals(" ")
              || s==null || s.trim().equals("") || s.trim().equals(" ")
              || m==null || m.trim().equals("") || m.trim().equals(" ")
              || cv==null || cv.trim().equals("") || cv.trim().equals(" ") 
          ){
            JOptionPane.showMessageDialog(this,I18N.getString("required.err.missing"));
            return;
          }

          // Email must also pass the validator before anything is written.
          if (!EmailAddressValidator.validateAddress(e)) {
            JOptionPane.showMessageDialog(this, Messages_GUI.getString("invalid_email_address"), Messages_GUI.getString("error"), JOptionPane.ERROR_MESSAGE);
            return;
          }

          // Copies input into the loaded entries; the country is rebuilt from ck and cv.
          if (gw != null){
            gw.type = t;
            gw.serialNo = s;
            gw.model = m;
          }
          if (contact!=null){
            contact.name = n;
            contact.email = e;
            contact.phoneNumber = p;            
          }
          if (addr!=null){
            addr.country = new Country(ck,cv);
          }

          // Writes each entry back at its saved position; the address is appended when none was
          // found.
          el1.set(indel1,gw);
          el2.set(indel3,contact);
          if (indel2 != -1){
            el2.set(indel2, addr);
          } else {
            el2.add(addr);
          }

          // The template's interval is set to this fixed value before it is stored.
          redhat.vpdInterval = new Interval(7L,0L,0L,0L);
          el4.set(indel4,redhat);

          // Set only after all writes, so show() continues only once the data is in place.
          result=true;

          if (this.isShowing()){
            this.dispose();
          }
          SplashScreen.setVisible(true);         
        } else if (ae.getActionCommand().equals("Exit")) {
          // Exit marks the dialog as abandoned and sets result so the poller stops; outside WSMSA
          // the process ends with status 2.
          exitPressed=true;
          JOptionPane.showMessageDialog(this,I18N.getString("required.err.notcomplete"));

          if (this.isShowing()){
            this.dispose();
          }

          result=true;
          if (owner.fromWSM_) return;
          System.exit(2);
        } else if (ae.getActionCommand().equals("Browse")){ 

          // lets the user pick a managed system to fill in type, serial and model
          try {
            // Blocks mouse input on the dialog while the managed system list is open; the finally
            // restores it even if browsing fails.
            owner._setEnabled(this,false);

            // Null means nothing was chosen, and the fields then stay as they are.
            HSC_MTMS hsc = HSC_List.getManagedObjects(es,true).browse(this);
            if (hsc!=null){

              this.typet.setText(hsc.getType());
              this.serialt.setText(hsc.getSerial());
              this.modelt.setText(hsc.getModel());

            }
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            owner._setEnabled(this,true);
          }

        }

      } catch (Exception e) {
        // Any failure is printed and result stays false, so the dialog remains open.
        e.printStackTrace();
        result=false;
      }
    }
    public boolean getResult() {
      return result;
    }
    public boolean isExitPressed() {
      return exitPressed;
    }
    /**
     * Keeps only letters and digits, upper-cased; for example "St. Lucia" becomes "STLUCIA".
     */
    public String removeChar(String s1) {
      char[] chars = s1.toCharArray();
      StringBuffer sb = new StringBuffer();
      for (int i=0;i < chars.length;i++){
        if (Character.isLetterOrDigit(chars[i])){
          sb.append(Character.toUpperCase(chars[i]));
        }
      }
      return sb.toString().trim();
    }

  }

  /**
   * Standalone start, with fatal errors ending the JVM.
   */
  public ZAC(String app) {
    this(app,false);
  }

  public ZAC(String app,boolean fromWSM) {
    app_= app;
    fromWSM_ = fromWSM;
    List list = null;
    try {
      // First attempt also loads the Tables node; any failure here is only printed and leaves
      // tables_node_ null.
      tables_node_=new EntryListWrapper(ESpaceUtils.getESpace(), (EntryList) ESpaceUtils.getESpace().lookup(new Entry[] { new Tables("Tables") }, null, 1).get(0));
      list = ESpaceUtils.getESpace().lookup(new Entry [] { new Application(), new Name(app) }, null, 1);
    } catch (Exception e) {
      System.err.println(e);
    }

    // The lookup is repeated so that a RemoteException is fatal: stop under WSMSA, exit status 1
    // otherwise.
    try {
     list = ESpaceUtils.getESpace().lookup(new Entry [] { new Application(), new Name(app) }, null, 1);
    } catch (RemoteException ioe) {
      System.err.println(ioe);
      
      if (fromWSM_) {
        stop();
        return;
      } 
      System.exit(1);
    }
    // An unknown application name ends the program with status -1, or stops under WSMSA.
    if (list.size()==0) {
      System.err.println("Application '" + app + "' not found!");
      if (fromWSM_) {
        stop();
        return;
      }
      System.exit(-1);
    }
    config_=(EntryList) list.get(0);
    Folder folder=(Application) config_.get(config_.indexOf(new Application()));
    ServiceInfo service=(ServiceInfo) config_.get(config_.indexOf(new ServiceInfo()));
    // Title is the service name, service version and version date.
    impl_= new JFrame(service.name + " " + service.version + " " + SAversion.VERSION_DATE);
    if (folder.iconName != null) {
      impl_.setIconImage(JxResource.getImage(folder.iconName));
    }
    if (!service.version.trim().equals(VERSION)) {
      String msg=I18N.getString("err.version",new Object []{ service.version, VERSION });
      JOptionPane.showMessageDialog(impl_,msg);
      if (fromWSM_) {
        stop();
        return;
      }
      System.exit(0);
    }
    try {
      // Reloads the tab entries of the application; failure is fatal.
      config_.refresh(new Entry [] { new ZacTab() });
    } catch (Exception e) {
      System.err.println(e);
      if (fromWSM_) {
        stop();
        return;   
      }
      System.exit(1);
    }

    config_.size();
    row_.setDefaultButtons();
    hsplit_.setOneTouchExpandable(true);
    JxMenu fm=new JxMenu(Messages_GUI.getString("file"));
    fm.add(new JxMenuItem(this,Messages_GUI.getString("exit"),"file_exit"));
    mb_.add(fm);

    // Help and About menus only for "inst" and "saui"; "inst" also sets both query flags.
    if (app.equals("inst") || app.equals("saui")) {

      if(app.equals("inst")){
        qryRegister=true;
        qryConnect=true;
      }
      JxMenu hm=new JxMenu(Messages_GUI.getString("help"));
      hm.add(new JxMenuItem(this,Messages_GUI.getString("show_help"),"show_help"));
      mb_.add(hm);
      hm.add(new JxMenuItem(this,Messages_GUI.getString("about"),"about"));
    }

    impl_.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    // Closing is handled by ZACWindowCloser, since the default close does nothing.
    impl_.addWindowListener(new ZACWindowCloser(this));
    impl_.setJMenuBar(mb_);
    Dimension sz=Toolkit.getDefaultToolkit().getScreenSize();
    // Centred frame 100 pixels smaller than the screen each way, e.g. 1820x980 on a 1920x1080
    // screen.
    impl_.setBounds(JxUtils.getCenteredBounds(new Dimension(sz.width - 100,sz.height - 100)));
    setName("zac");
  }

  /**
   * Single shared instances so _setEnabled can remove exactly the listeners it added.
   */
  private final ZACEmptyMouseListener emptyMouseListener_ = new ZACEmptyMouseListener();
  private final ZACEmptyMouseMotionListener emptyMouseMotionListener_ = new ZACEmptyMouseMotionListener();

  // blocks or restores mouse input on the dialog through its glass pane
  public void _setEnabled(JDialog dlg,boolean flag) {
    // A visible glass pane with mouse listeners receives the mouse events, so the components under
    // it get none while disabled.
    JComponent contPane = (JComponent) dlg.getGlassPane();

    if (flag) {
      contPane.removeMouseMotionListener(emptyMouseMotionListener_);
      contPane.removeMouseListener(emptyMouseListener_);
      contPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      contPane.setVisible(false);
    } else {
      contPane.addMouseMotionListener(emptyMouseMotionListener_);
      contPane.addMouseListener(emptyMouseListener_);
      contPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      contPane.setVisible(true);
    }
  }

  public void actionPerformed(ActionEvent e) {
    final String name=e.getActionCommand();
    Object source = e.getSource();
    // Toggle buttons are tab or mode buttons and go to select(); everything else is a menu
    // command.
    if (source instanceof JToggleButton) {
      sel_=(JToggleButton) source;
      select();
    } else {
      if (name.equals("file_exit")) {
        // In "help" mode only this frame is disposed, leaving the process running.
        if (app_.equals("help")) {
          impl_.dispose();
          return;
        }
        if (fromWSM_) {
          stop();
          return;
        } 
        System.exit(0);

        return;
      }
      if (name.equals("show_help")) {
        SAHelpBrowser.showHelp(impl_,"sa-FContents.html");
        return;
      }
      if (name.equals("about")) {
        SplashScreen.showSplashScreen(impl_);
        SplashScreen.setStatus(Messages_GUI.getString("title") + " " + SAversion.VERSIONFULL);
        return;
      }
      // Language items toggle their check marks, set the locale (null meaning the system default)
      // and rebuild the body.
      if (name.startsWith("lang")) {
        if (name.equals("lang_sys")) {
          lang_sys_.setSelected(true);
          lang_us_.setSelected(false);
          JxUtils.setLocale(null);
        } else if (name.equals("lang_us")) {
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
  }
  
  /**
   * Re-attaches the dialer entry list under the Installer root and gives it an install order;
   * upgrade calls it after loading a dump. Failures are only printed.
   */
  public void addDialerToInstaller() {
    try {
      ESpace es = ESpaceUtils.getESpace();
      EID _root = ((EntryList)es.lookup(new Entry[] {new Folder("Installer")}).get(0)).getID();
      EntryList el1 = (EntryList)es.lookup(new Entry[] {new NodeInfo(), new ParentContext(_root)}).get(0);
      EntryList el2 = (EntryList)es.lookup(new Entry[] {new RHDialer(), new ParentContext(el1.getID())}).get(0);
      el2.add(new ParentContext(_root));
      el2.add(new InstallOrder(3,"",Boolean.TRUE,Boolean.FALSE));
    } catch (Exception e) {
      e.printStackTrace();
    }          	
  }

  /**
   * Adds a component to a GridBagLayout container with every constraint given explicitly.
   */
  private void addInGridBag(Container container,
		  					Component component,
		  					int gridx, 
		  					int gridy, 
		  					int gridwidth, 
		  					int gridheight, 
		  					double weightx,
		  					double weighty,
		  					int anchor,
		  					int fill,
		  					Insets ins,
		  					int padx,
		  					int pady) {
    GridBagConstraints gbc = new GridBagConstraints(); 
    gbc.gridx = gridx; 
    gbc.gridy = gridy; 
    gbc.gridwidth = gridwidth; 
    gbc.gridheight = gridheight; 
    gbc.weightx = weightx; 
    gbc.weighty = weighty; 
    gbc.anchor = anchor; 
    gbc.fill = fill;
    gbc.insets = ins; 
    gbc.ipadx = padx; 
    gbc.ipady = pady; 
    container.add(component,gbc);
  }

  /**
   * Turns config entry i into a tab. The tab's path is resolved in the store by a TreePathAgent;
   * no node means no tab. Entries that are not ZacTab fail the cast and are skipped through the
   * catch.
   */
  public void addPathViewer(int i) {
    try {
      ZacTabBean tbean=new ZacTabBean((ZacTab) config_.get(i));
      JxiNode node=(JxiNode) ESpaceUtils.getESpace().execute(new TreePathAgent(tbean.getPath()));
      if (node == null) return;
      tab_=tbean.getName();
      // The "Install" tab is split: each child becomes its own tab, keyed by the child's name,
      // storing the node itself and its InstallOrder in info_.
      if (tab_.equals("Install")) {
        for (Iterator fc=((List) node.getChildren()).iterator(); fc.hasNext(); ) {
          JxiNode f =(JxiNode) fc.next();
          tab_=f.getName();
          tabs_.put(getTab(),new JxSubview("nodes"));
          nodes_.put(getTab(),f);
          views_.put(getTab(),new JxPanel(new BorderLayout()));
          info_.add(f.getInfo());
        }
      } else {
        JxSubview comp=new JxSubview("nodes");
        JxTree tree=new JxTree("nodes","Nodes",node,this,tbean.isRoot(),tbean.isLarge(),tbean.isEditable());
        tabs_.put(getTab(),comp);
        nodes_.put(getTab(),tree);
        // Only the Browse tab gets mode buttons, and only when the Tables node was loaded.
        if (isBrowseTab() && tables_node_ != null)
          modes_=new JxButtons(this,tables_node_);
        tree.setDefaultButtons();
        comp.addColumnEntry(tree,isBrowseTab() ? modes_ : null);
        views_.put(getTab(),new JxPanel(new BorderLayout()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected boolean addStatus() { return true; }

  /**
   * Rebuilds tabs from config_, then lays out the tab buttons and the split body; a previous body
   * is cleared first.
   */
  protected void buildit() {
    if (body_ != null) body_.removeAll();
    for (int i=0; i < config_.size(); i++) {
      addPathViewer(i);
    }
    props_.setDefaultButtons();
    table_.setDefaultButtons();
    vsplit_.setOneTouchExpandable(true);

    try {
      List zacTabs = (new EntryListWrapper(ESpaceUtils.getESpace(),config_)).getEntries();
      List allTabs = new ArrayList();
      String buttonLoc ="North";
      ZacTabBean zbean;

      for (Iterator z=zacTabs.iterator(); z.hasNext(); ) {
        zbean=(ZacTabBean)z.next();
        // "Install" is replaced by its child steps and moves buttons to the west; otherwise tabs
        // go north, ordered by ZACTabOrder.
        if (zbean.getName().equals("Install")) {
          JxiNode node = (JxiNode) ESpaceUtils.getESpace().execute(new TreePathAgent(zbean.getPath()));
          allTabs.addAll((List)node.getChildren());
          buttonLoc="West";
        } else {
          allTabs.add(zbean);
        }
      }
      if (buttonLoc.equals("North"))
        Collections.sort(allTabs,new ZACTabOrder());
      else {
        // Install mode also makes this the properties viewer and subscribes to internal error and
        // call log events, which arrive in notify.
        props_.setViewer(this);

        // register for some events.
        try{
          ESpaceUtils.getESpace().notify(new Entry[]{new InternalErr()},6,new RemoteEventListenerTieImpl(this),null,-1L);
          ESpaceUtils.getESpace().notify(new Entry[]{new CallLog()},6,new RemoteEventListenerTieImpl(this),null,-1L);
        } catch (Exception e){
          handleException(e);
        }

      }

      ztabs_=new JxButtons(this,allTabs,buttonLoc.equals("West"));
      if (app_.equals("inst")) toClick=ztabs_;

        try {
          // Steps marked visit start marked invalid; the others start disabled until update()
          // finds every visited step valid.
          for (int mi=0; mi < info_.size(); mi++) {
            JxButton tempb = (JxButton)ztabs_.getValue().get(mi);
            InstallOrder tempo=(InstallOrder) info_.get(mi);
            if (tempo.visit) {
              tempb.setValid(false);
            } else {
              tempb.setEnabled(false);
            }
          }

        } catch (Exception e) {e.printStackTrace();}
      add(ztabs_.impl(),buttonLoc);
    } catch (Exception e) { e.printStackTrace();}
    // The split pane goes in the centre and is kept so the next rebuild can clear it.
    body_=(JxGroup) add(vsplit_, "Center");
  }

  /**
   * Updates are allowed only on the Browse tab with a mode chosen that is not a table bean.
   */
  public boolean canUpdate() {
    return isBrowseTab() && mode_ != null && !(mode_ instanceof JxiTableBean);
  }

  static Class pmrBeanClass;
  static Class zacClass;
  /**
   * Turns a missing class into NoClassDefFoundError; the callers cache the result in the static
   * fields above.
   */
  static Class classForName(String name_) {
    Class clazz = null;
    try { 
      clazz = Class.forName(name_); 
    } catch (ClassNotFoundException e) { 
      throw new NoClassDefFoundError(e.getMessage()); 
    }
    	
    return (clazz);
  }

  public JFrame getFrame() {
    return impl_;
  }

  /**
   * Name, status text and window shown by the runner while run() works; text_ moves through
   * fetching, rendering, linking and done.
   */
  public String getRunnerName() {
    return (bean_ == null ? "" : bean_.name());
  }

  public String getRunnerText() {
    return text_;
  }

  public Window getRunnerWindow() {
    return dialog_;
  }

  final Object getTab() {
    return tab_;
  }

  /**
   * Each call wraps the shared viewer in a new subview; the split case reuses hsplit_ with the
   * table on the left.
   */
  private Component getViewComponent(int view) {
    Component impl = null;
    switch (view) {
    case PROPERTIES_VIEW:
      impl = new JxSubview("properties",props_,true).impl();
      break;
    case TABLES_VIEW:
      impl = new JxSubview("table",table_,true).impl();
      break;
    case ACTIONS_VIEW:
      impl = new JxSubview("actions",zapplet_,true).impl();
      break;
    case SPLIT_TABLES_VIEW:
      hsplit_.setLeftComponent(table_.impl());
      impl = hsplit_;
      break;
    case HELP_VIEW:
    default:
      impl = new JxPanel(new BorderLayout(),pane_).impl();
      break;
    }

    return (impl);
  }

  /**
   * Table mode when updates are not allowed or the current bean is a table bean.
   */
  public boolean inTableMode() {
    return !canUpdate() || bean_ instanceof JxiTableBean;
  }

  private boolean isBrowseTab() {
    return (tab_ == null ? false : tab_.toString().equals("Browse"));
  }

  /**
   * Store URL comes from ecf.zac.url, then ecf.url, then the built-in default; the app name
   * defaults to "default".
   */
  public static void main(String argv[]) {
    try {
      PropertyLoader.loadProperties();
      ESpaceUtils.setESpace(ESpaceManager.getESpace(System.getProperty("ecf.zac.url", System.getProperty("ecf.url", "espace:remote:/ESpaceSrv")), System.getProperties()));
      String app=(argv.length == 0) ? "default" : argv[0];
      if(app.equals("inst")){
        qryRegister=true;
        qryConnect=true;
      }
      ZAC zac=new ZAC(app);
      zac.show();
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
  }

  /**
   * Looks up the changed entry list by the event's ID and raises the matching log flag before
   * re-checking the tabs.
   */
  public void notify(RemoteEvent event) {

    // handle the events here.
    try{
      List l = ESpaceUtils.getESpace().lookup(((ESpaceEvent)event).getEID());
      if (l.indexOf(new InternalErr())>=0){
        errlog_=true;
      }
      if (l.indexOf(new CallLog())>=0){
        callog_=true;
      }
      update();
    } catch (Exception e){
      e.printStackTrace();
    }

  }

  // 0 when machine and contact data are complete, +1 for missing machine data,
  // +2 for missing contact data; 5, 4 or 7 on a remote, null or other failure
  public int proceed() {
    int value = 0;
    try {
      ESpace es = ESpaceUtils.getESpace();
      EID _root = ((EntryList)es.lookup(new Entry[] {new Folder("Installer")}).get(0)).getID();
      List parentList = es.lookup(new Entry[] {new NodeInfo(), new ParentContext(_root)});
      // If no node info list exists under the root, one is created and the lookup retried.
      if (parentList==null || parentList.size()==0){
        ESpaceUtils.updateGatewayParent(es,_root);
        parentList = es.lookup(new Entry[] {new NodeInfo(), new ParentContext(_root)});
      }

      EntryList el1 = (EntryList)parentList.get(0);
      int indel1 = el1.indexOf(new NodeInfo());
      NodeInfo gw = (NodeInfo)el1.get(indel1);
      // One point for missing machine data: type or serial null or blank; model is not checked
      // here.
      if (gw.type==null || gw.serialNo==null || gw.type.trim().equals("")
          || gw.serialNo.trim().equals("")) {
        value++;
      }
      //Network comp : address

      EntryList el2 = (EntryList)es.lookup(new Entry[] {new Network("Network"), new ParentContext(_root)}).get(0);
      String country="";
      int indel = el2.indexOf(new Address());
      if (indel!=-1){
        Address addr = (Address)el2.get(indel);
        if (addr!=null && addr.country!=null){
          // Country counts as present whenever the address has a country, since "key:value" is
          // never blank.
          country = (String)addr.country.key + ":" + addr.country.value;
        }
      }
      String username="";
      String email="";
      String phone="";
      IBMContact contact = (IBMContact)el2.get(el2.indexOf(new IBMContact()));
      if (contact!=null){
        if (contact.name != null) {
          username=contact.name;
        }
        if (contact.email != null) {
          email=contact.email;
        }
        if (contact.phoneNumber!=null){
          phone = contact.phoneNumber;
        }
      }
      // Two points for missing contact data, so e.g. blank serial plus blank email gives 3.
      if (username.trim().equals("") || email.trim().equals("") || phone.trim().equals("")
          || country.trim().equals("")) {
        value = value + 2;
      }
    } catch (RemoteException e){
      e.printStackTrace();
      value=5;
    } catch (NullPointerException e2) {
      e2.printStackTrace();
      value=4;
    } catch (Exception ee){
      ee.printStackTrace();
      value=7;
    }

    return value;
  }

  public void refreshTree() {

    // Refresh work is posted to the event thread with the current mode buttons, node map and tab
    // buttons.
    Runnable doRun = new ZACTreeRefresher(modes_, nodes_, this, ztabs_);

    try {
      SwingUtilities.invokeLater(doRun);
    } catch (Exception ie) {
      ie.printStackTrace();
    }

  }

  /**
   * Deletes the dialer, call controller, extra node info and template lists under node info, then
   * the contact, phone, address, settings, customer number and contact context from the network
   * list. upgrade runs it before loading a dump; the first failure skips the remaining removals.
   */
  public void removeDuplicateEntries() {
    try {

      ESpace es = ESpaceUtils.getESpace();
      EID _root = ((EntryList)es.lookup(new Entry[] {new Folder("Installer")}).get(0)).getID();
      EntryList el1 = (EntryList)es.lookup(new Entry[] {new NodeInfo(), new ParentContext(_root)}).get(0);
      EntryList el2 = (EntryList)es.lookup(new Entry[] {new RHDialer(), new ParentContext(el1.getID())}).get(0);

      EntryList el3 = (EntryList)es.lookup(new Entry[] {new CallController(), new ParentContext(el1.getID())}).get(0);

      EntryList el4 = (EntryList)es.lookup(new Entry[] {new extraNodeInfo(), new ParentContext(el1.getID())}).get(0);


      EntryList el5 = (EntryList)es.lookup(new Entry[] {new StandardTemplate(), new ParentContext(el1.getID())}).get(0);

      es.remove(el2.getID());
      es.remove(el3.getID());
      es.remove(el4.getID());
      es.remove(el5.getID());

      EntryList el6 = (EntryList)es.lookup(new Entry[] {new Network("Network")}).get(0);
      el6.remove(el6.indexOf(new IBMContact()));
      el6.remove(el6.indexOf(new TelephoneNumber()));
      el6.remove(el6.indexOf(new Address()));
      el6.remove(el6.indexOf(new StandardTemplateSettings()));
      el6.remove(el6.indexOf(new IBMCustomerNumber()));
      el6.remove(el6.indexOf(new ContactContext()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runner task started by setValue: builds the view for node_ on the current tab in the runner's
   * thread and ends the runner when done.
   */
  public void run() {
    try {
      text_=Messages_GUI.getString("fetching");
      List comps=new ArrayList();
      JxPanel view=(JxPanel) views_.get(getTab());
      Object v=nodes_.get(getTab());
      // Install step tabs store a node, not a tree, so a throwaway tree is used for them.
      JxTree tree=v instanceof JxTree ? (JxTree) v : new JxTree(app_,app_);
      view.removeAll();

      boolean exists=true;
      try {
        // A NullPointerException while reading the bean is taken to mean the object no longer
        // exists.
        bean_=node_ == null ? null : (AbstractBean) node_.getBean();
      } catch (NullPointerException npe) {
        exists=false;
      }
      if (exists) {
        // Order of these checks matters: folder beans are also document beans, and call log tables
        // also table beans, so the more specific type is tested first.
        if (bean_ instanceof ZappletFactoryBean) {
          ZappletFactoryBean zab=(ZappletFactoryBean) bean_;
          zapplet_=zab.getZapplet();
          Object bean=zapplet_.getBean();
          if (bean != null) {
            zapplet_.setTree(tree);
            zapplet_.setValue(bean);
            zapplet_.setName(zab.getName());
            zapplet_.update();
          } else {
            zapplet_.setValue(null);
          }
          comps.add(getViewComponent(ACTIONS_VIEW));
        } else if (bean_ instanceof XMLFolderBean) {
          XMLDocumentBean help=(XMLFolderBean) bean_;
          JxHtmlPane pane=new JxHtmlPane("folder","folder");
          pane.setValue(help.getHelp());
          pane_.removeAll();
          pane_.add(pane.impl());
          pane_.repaint();
          comps.add(getViewComponent(HELP_VIEW));
        } else if (bean_ instanceof XMLDocumentBean) {
          XMLDocumentBean help=(XMLDocumentBean) bean_;
          JxHtmlPane pane=new JxHtmlPane("document","document");
          pane.setValue(help.getHelp());
          pane_.removeAll();
          pane_.add(pane.impl());
          pane_.repaint();
          comps.add(getViewComponent(HELP_VIEW));
        } else if (bean_ instanceof CallLogTableBean) {
          table_.setValue(bean_);
          comps.add(getViewComponent(TABLES_VIEW));
        } else if (bean_ instanceof AbstractTableBean) {
          table_.setValue(bean_);
          comps.add(getViewComponent(SPLIT_TABLES_VIEW));
        } else {
          // Browse tab in a table mode shows network, node and host group beans as a table of
          // mode_ with node_ as its context.
          if (isBrowseTab() && mode_ instanceof JxiTableBean && (bean_ instanceof NetworkBean || bean_ instanceof NodeInfoBean || bean_ instanceof HostGroupBean)) {
            table_.setNode(node_);
            table_.setValue(mode_);
            comps.add(getViewComponent(SPLIT_TABLES_VIEW));
          } else {
            props_.setTree(tree);
            props_.setValue(node_);
            // An empty properties set adds no view, leaving the panel blank.
            if (!props_.isEmpty())
              comps.add(getViewComponent(PROPERTIES_VIEW));
          }
        }
        if (comps.size() > 0) {
          // Only the first component is used; each branch adds at most one.
          view.add((Component) comps.get(0));
        }
        text_=Messages_GUI.getString("rendering");
        view.revalidate();
        view.repaint();
        if (tree != null) tree.updateButtons();
        text_=Messages_GUI.getString("linking");
        linkComponents(impl());
        text_=Messages_GUI.getString("done");
        runner_.cancel();
      } else {
        runner_.cancel();
        showMessageDialog(Messages_GUI.getString("object_missing_refresh"));
      }
    } catch (Exception e) {
      // Store errors that require a restart show a restart notice, then close this window under
      // WSMSA or abort the process.
      if (ESpaceUtils.isAbortable(e)) {
        if (runner_ != null) runner_.cancel();
        if (fromWSM_) {
          String s = e.getMessage() != null ? e.getMessage() : e.toString();
          showMessageDialog(s + "\n\n" + I18N.getString("err.restart"));
          stop();
          return;
        }
        String msg = e.getMessage() != null ? e.getMessage() : e.toString();
        showMessageDialog( msg + "\n\n" + I18N.getString("err.restart"));
        ESpaceUtils.abortTheProcess("From ZAC",50);
      } else
        handleException(e);
    } finally {
      showBusyCursor(false);
    }
  }

  /**
   * Shows the selected button's view; setValue blocks on its modal runner dialog, so the busy
   * cursor is cleared only after the view is built.
   */
  public void select() {
    showBusyCursor(true);
    try {
      Object value=sel_.getClientProperty("object");
      if (value instanceof JxiNode) {
        JxiNode node = (JxiNode) value;
        String tab =node.getName();
        // A node that is not a tab is a mode button: its bean becomes mode_ and the current node
        // is shown again.
        if (nodes_.get(tab) == null) {
          mode_ = ((JxiNode) value).getBean();
          setValue(node_);
        } else {
          tab_=tab;
          setValue(node);
          // Install steps show their help text in the top fifth and then refresh the step buttons.
          order_=(InstallOrder) node.getInfo();
          JLabel note=new JLabel(order_.help,JLabel.CENTER);
          vsplit_.setOrientation(JSplitPane.VERTICAL_SPLIT);
          vsplit_.setLeftComponent(note);
          vsplit_.setRightComponent((JxPanel) views_.get(getTab()));
          vsplit_.setDividerLocation(0.2);
          update();
        }
      } else if (value instanceof JxiBeanWrapper) {
        tab_=((JxiBeanWrapper) value).name();
        // Help stacks vertically, other tabs side by side with the tree taking 30%.
        vsplit_.setOrientation(tab_.equals("Help") ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
        vsplit_.setLeftComponent(((JxSubview) tabs_.get(getTab())).impl());
        vsplit_.setRightComponent((JxPanel) views_.get(getTab()));
        vsplit_.setDividerLocation(0.3);
      }
    } catch (Exception e) {
      handleException(e);
    }
    showBusyCursor(false);
  }

  public void setDefaultButtons() {
  }

  public void setProperties(Object value) {
  }

  public void setRunner(JxThreadRunner r) {
    runner_=r;
  }

  /**
   * Synchronized and guarded by dialog_, so a selection made while a runner dialog is open is
   * ignored. The runner starts before the modal show(), which blocks until it finishes.
   */
  public synchronized void setValue(JxiNode node) throws Exception {
    if(dialog_!=null) {
      return;
    }
    node_=node;
    dialog_=new JDialog(getFrame(),true);
    JxThreadRunner r=new JxThreadRunner(this,false);
    dialog_.getContentPane().add(r.impl());
    dialog_.pack();
    dialog_.setBounds(JxUtils.getCenteredBounds(getFrame().getBounds(),dialog_.getSize()));
    dialog_.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    r.start();
    dialog_.show();
    dialog_=null;
  }

  /**
   * Runs startup: password, required data, then the main frame.
   */
  public void show() {
    int trials = 0;
    SplashScreen.setStatus(I18N.getString("status.password"));
    JLabel passwordLabel = new JLabel(I18N.getString("password.label"));
    JPasswordField passwordField = new JPasswordField(25);
    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
    // Removes Enter from the field's key map so it does not act inside the field.
    passwordField.getKeymap().removeKeyStrokeBinding(enter);
    JPanel passwordHolder = new JPanel();
    passwordHolder.add(passwordLabel);
    passwordHolder.add(passwordField);

    SplashScreen.setVisible(false);

    while (true) {
      // At most six attempts: trials is checked before it is incremented, so the seventh pass ends
      // with status 4.
      if (trials > 5) {
        if (fromWSM_) {
          stop();
          return;
        }
        System.exit(4);
      }
      trials++;
      if (app_.equals("help")) {
        break;
      }
      JOptionPane passwordPane=new JOptionPane(passwordHolder,JOptionPane.QUESTION_MESSAGE,JOptionPane.OK_CANCEL_OPTION);
      JDialog passwordDialog = passwordPane.createDialog(impl_,I18N.getString("password.title"));
      passwordDialog.addWindowListener(new ZACPasswordFocuser(passwordField));
      passwordDialog.show();
      Object result = passwordPane.getValue();
      // A value that is not an Integer counts as Cancel.
      int rv = JOptionPane.CANCEL_OPTION;
      if (result instanceof Integer) {
        rv = ((Integer) result).intValue();
      }
    
      switch (rv) {
      case JOptionPane.OK_OPTION:
        break;
      case JOptionPane.CANCEL_OPTION:
      case JOptionPane.CLOSED_OPTION:
        if (fromWSM_) {
          stop();
          return;
        }
        System.exit(1);
      }
      StringBuffer buf = new StringBuffer();
      char [] original = passwordField.getPassword();
      // A non-null result means the password was accepted.
      if (ESSUtils.isPasswordCorrect(app_,passwordField.getPassword()) != null) {
        SplashScreen.setVisible(true);
        break;
      }
      // Puts back the typed text without control characters before the error message.
      for (int i = 0;i < original.length; i ++) {
        if (!Character.isISOControl(original[i])) {
          buf.append(original[i]);
        }
      }
      passwordField.setText(buf.toString());
      JOptionPane.showMessageDialog(impl_,I18N.getString("password.err.denied.label"),I18N.getString("password.err.denied.title"),JOptionPane.ERROR_MESSAGE);
    }

    if (!app_.equals("inst") && !app_.equals("help")) { 
      if(proceed()!=0){
        try{
          SplashScreen.setStatus(Messages_GUI.getString("working"));
          GetBasic bs = new GetBasic(this,impl_);

          // Polls every 100 ms until GetBasic reports a result, since the dialog is not modal.
          for(;;){
            if (bs.getResult()){
              break;
            }
            Thread.sleep(100);
          }

          if (bs.isExitPressed()) {
            if (fromWSM_) {
              stop();
              return;
            }
            System.exit(0);
          }
        } catch (NullPointerException e){
          return;
        } catch (Exception exx){
          exx.printStackTrace();
          JOptionPane.showMessageDialog(impl_,exx.toString());
          if (fromWSM_) {
            stop();
            return;
          }
          System.exit(2);
        }
      }
    }
    try {
      SplashScreen.setStatus(I18N.getString("status.loading"),false);
      try{
        // Category loading failures are ignored here.
        ESpaceUtils.getCategories();
      } catch (Exception ee){}

      Component impl=getCustomEditor();
      impl_.getContentPane().removeAll();
      impl_.getContentPane().add(impl);
      impl_.show();
      impl_.invalidate();
      impl_.validate();
      impl_.repaint();
      // First tab selection is deferred to the event thread, after the frame is shown.
      Runnable doRun = new ZACFirstTabSelector(modes_, nodes_, this, ztabs_);
      SwingUtilities.invokeLater(doRun);
    } catch (Exception e) {
      stop();
    } finally {
      showBusyCursor(false);
    }
  }

  public void stop() {
    // Safe to call twice: impl_ is cleared, so later calls do nothing.
    if (impl_ != null) {
      impl_.setVisible(false);
      impl_.dispose();
      impl_=null;
      if (fromWSM_) WSMSA.reset();
      System.out.println("SA GUI was closed");
    }
  }

  public void update() {
    // For an install step that is not a table, the step button's validity follows whether its
    // properties apply.
    if (order_ != null && !order_.table) {
      ((JxButton)sel_.getClientProperty("impl")).setValid(props_.applyValue(false));
    }
    boolean valid=true;
    // Any visited step still invalid blocks enabling; "Error" and "Call" table steps are marked
    // invalid by their log flags.
    for (int mi=0; mi < info_.size(); mi++) {
      JxButton tempb = (JxButton)ztabs_.getValue().get(mi);
      InstallOrder tempo=(InstallOrder) info_.get(mi);
      if (tempo.visit && !tempb.isValid()) {
        valid=false;
      } else {
        if (tempo.table) {
          if (tempb.getCommand().startsWith("Error")) {
            tempb.setValid(!errlog_);
          } else if (tempb.getCommand().startsWith("Call")) {
            tempb.setValid(!callog_);
          }
        }
      }
    }

    // Only when every visited step is valid are all tab buttons enabled.
    if (valid) {
      for (Iterator fc=ztabs_.getValue().iterator(); fc.hasNext(); ) {
        JxButton but=(JxButton) fc.next();
        but.setEnabled(true);
      }
      return;
    }
  }

  /**
   * Loads a dump chosen by the user: clears entries the dump will supply, loads it, then
   * re-attaches the dialer; cancelling does nothing.
   */
  public void upgrade() {
    JFileChooser jfc = new JFileChooser();
    int opstatus = jfc.showOpenDialog(impl_);
    if (opstatus == JFileChooser.APPROVE_OPTION){
      try{
        removeDuplicateEntries();
        readDump rd = new readDump(jfc.getSelectedFile(),ESpaceUtils.getESpace());
        rd.load();
        addDialerToInstaller();
      } catch (Exception ex){
        ex.printStackTrace();
      }
    }
  }

  public void valueChanged(ListSelectionEvent event) {
    // Ignores intermediate selection events while the user is still dragging.
    if (event.getValueIsAdjusting()) return;
    try {
      Object tv=table_.getValue();
      Object v=nodes_.get(getTab());
      if (tv == null || !(tv instanceof JxiNode)) return;
      JxiNode node=(JxiNode) tv;
      // Row editing is restricted unless the row's bean class is PMRBean, resolved once and
      // cached.
      row_.setRestricted(node.getBeanClass() != (pmrBeanClass != null ? pmrBeanClass : (pmrBeanClass=classForName("com.ibm.sa.entry.PMRBean"))));
      row_.setTree(v instanceof JxTree ? ((JxTree) v) : null);
      row_.setValue(tv);
      // Keeps the user's divider position, or 200 pixels when it has none yet.
      int divider=hsplit_.getDividerLocation();
      hsplit_.setRightComponent(new JxSubview("row",row_,true).impl());
      if (divider > 0) {
        hsplit_.setDividerLocation(divider);
      } else {
        hsplit_.setDividerLocation(200);
      }
    } catch (Exception e) {
      handleException(e);
    }
  }
  /**
   * Plain string order, used on the normalized country names; non-strings throw
   * ClassCastException.
   */
  public static final Comparator SORT = new Comparator() {
    public int compare(Object o1, Object o2)  {
      String s1 = (String)o1;
      String s2 = (String)o2;
      return s1.compareTo(s2);
    }
	};

}
