/*
 * Provides a help-enabled dialog for viewing and changing a service agent's gateway server
 * hostnames, its client hostname and whether it runs in client or server configuration. The
 * constructor builds the widget grid but does not fill or show it. displayValues reads the current
 * settings through the static "getStatus" method of the supplied MOClass, fills the fields and
 * makes the dialog visible. checkValues requires the primary gateway and client hostname to be
 * non-blank. saveValues sends the field contents, the chosen configuration and a progress proxy to
 * "changeServerConfig".
 */
package com.ibm.sa.websm.svagent;

import com.ibm.websm.bridge.WRemoteSystem;
import com.ibm.websm.bridge.WSessionMgr;
import com.ibm.websm.bundles.CommonBundle;
import com.ibm.websm.console.WConsole;
import com.ibm.websm.console.WWorkingDialog;
import com.ibm.websm.console.plugin.WPlugin;
import com.ibm.websm.diagnostics.Diag;
import com.ibm.websm.etc.EExecResult;
import com.ibm.websm.etc.EUiUtil;
import com.ibm.websm.etc.EWorkingListener;
import com.ibm.websm.help.WGHelpDialog;
import com.ibm.websm.mobject.MOClass;
import com.ibm.websm.widget.WGLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ServiceAgentConfServerDialog extends WGHelpDialog {

  /**
   * Constructor
   *
   * @param parent JFrame parenting this dialog
   */
  public ServiceAgentConfServerDialog(MOClass moClass,
                                       JFrame parent,
                                       WPlugin plugin,
                                       WRemoteSystem rs) {

    // The title comes from the ServiceAgent bundle, and WhichButtons picks which of the standard
    // dialog buttons appear.
    super (parent,
	       ServiceAgent.getString("SA_CHANGE_CONFIG"),
           new WGHelpDialog.WhichButtons(true, false, false, true, true));

    // Kept so saveValues can parent its working dialog on the same frame.
    _parent = parent;
    _moClass = moClass;

    setRemoteSystem(rs);

    setLocationRelativeTo(WConsole.getConsole().getMainWindow());

    // create widgets

    createWidgets();

    // set default button to OK

    setDefaultButton(1);
  }


    /**
     * Lays the widgets out in a two-column grid. gridy stays RELATIVE throughout, so each add at
     * gridx 0 starts a new row and the following add at gridx 1 completes it. Labels take one
     * column with no stretch. Values span three columns with weightx 1 and horizontal fill, so
     * they absorb any extra width.
     */
    private void createWidgets() {
         
         GridBagLayout    gbl = new GridBagLayout();
         GridBagConstraints gbc = new GridBagConstraints();
          
          _panel.setLayout(gbl);
          
          // Add current configuration label
          
          gbc.gridx = 0;
          gbc.gridy = GridBagConstraints.RELATIVE;
          gbc.weightx = 0;
          gbc.weighty = 0;
          gbc.gridheight = 1;
          gbc.gridwidth = 1;
          gbc.anchor = GridBagConstraints.WEST;
          gbc.fill = GridBagConstraints.NONE;
          gbc.insets = new Insets(10,10,5,5);
          
          _configLabel.setLabelFor(_config);
          
          _panel.add(_configLabel, gbc);
          
          // Add config value
          
          gbc.gridx = 1;
          gbc.weightx = 1;
          gbc.gridwidth = 3;
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.insets = new Insets(10,0,5,10);

          _panel.add(_config, gbc);
          
          // Add gateway server label
          
          gbc.gridx = 0;
          gbc.weightx = 0;
          gbc.gridwidth = 1;
          gbc.fill = GridBagConstraints.NONE;
          gbc.insets = new Insets(5,10,5,5);
          
          _gwserverLabel_1.setLabelFor(_gwserver_1);
          _gwserverLabel_1.setStyle(2);
          
          _panel.add(_gwserverLabel_1, gbc);
          
          // Add gateway value
          
          gbc.gridx = 1;
          gbc.weightx = 1;
          gbc.gridwidth = 3;
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.insets = new Insets(5,0,5,10);

          _panel.add(_gwserver_1, gbc);
          
          // Add gateway server label
          
          gbc.gridx = 0;
          gbc.weightx = 0;
          gbc.gridwidth = 1;
          gbc.fill = GridBagConstraints.NONE;
          gbc.insets = new Insets(5,10,5,5);
          
          _gwserverLabel_2.setLabelFor(_gwserver_2);
          _gwserverLabel_2.setStyle(1);
          
          _panel.add(_gwserverLabel_2, gbc);
          
          // Add gateway value
          
          gbc.gridx = 1;
          gbc.weightx = 1;
          gbc.gridwidth = 3;
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.insets = new Insets(5,0,5,10);

          _panel.add(_gwserver_2, gbc);
          
          // Add gateway server label
          
          gbc.gridx = 0;
          gbc.weightx = 0;
          gbc.gridwidth = 1;
          gbc.fill = GridBagConstraints.NONE;
          gbc.insets = new Insets(5,10,5,5);
          
          _gwserverLabel_3.setLabelFor(_gwserver_3);
          _gwserverLabel_3.setStyle(1);
          
          _panel.add(_gwserverLabel_3, gbc);

          // Add gateway value
          
          gbc.gridx = 1;
          gbc.weightx = 1;
          gbc.gridwidth = 3;
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.insets = new Insets(5,0,5,10);

          _panel.add(_gwserver_3, gbc);
          
          // Add cl hostname label
          
          gbc.gridx = 0;
          gbc.weightx = 0;
          gbc.gridwidth = 1;
          gbc.fill = GridBagConstraints.NONE;
          gbc.insets = new Insets(5,10,5,5);
          
          _clhostnameLabel.setLabelFor(_clhostname);
          _clhostnameLabel.setStyle(2);
          
          _panel.add(_clhostnameLabel, gbc);

          // Add cl hostname value

          gbc.gridx = 1;
          gbc.weightx = 1;
          gbc.gridwidth = 3;
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.insets = new Insets(5,0,5,10);
          
          _panel.add(_clhostname, gbc);
	  
	  // Add configuration button group

	  gbc.gridx = 0;
          gbc.weightx = 0;
          gbc.gridwidth = 1;
          gbc.insets = new Insets(10,10,5,10);

	  _panel.add(_buttongrpLabel, gbc);

	  // Add clientconf button selection

	  gbc.insets = new Insets(0,20,5,10);
	  _panel.add(_clientconf, gbc);
	  // Adding the three buttons to _configBG makes them mutually exclusive, and saveValues relies
	  // on that when it checks which one is selected.
	  _configBG.add(_clientconf);
	  
	  // Add serverconf button selection

	  gbc.insets = new Insets(0,20,5,10);
	  _panel.add(_serverconf, gbc);
	  _configBG.add(_serverconf);

	  // Add noconfchange button selection

	  gbc.insets = new Insets(0,20,10,10);
	  _panel.add(_noconfchange, gbc);
	  _configBG.add(_noconfchange);

	  getContentPane().add(_panel);

    }

	/**
	 * Must be called after construction to populate and show the dialog. Each property is applied
	 * only if present, so missing keys leave their field empty.
	 */
	public void displayValues() {
 	   
	  Hashtable status = new Hashtable();

	  // If getStatus throws, the exception is reported and status stays the empty table, so the
	  // field-filling block is skipped but the dialog is still shown.
	  try {
 	   status = (Hashtable) _moClass.invokeStaticMethod("getStatus");
	  } catch (Throwable t) {
          	Diag.handleException(t);
	  }
	  
	  if((status != null) && (status.size() != 0)) {

	  if ( status.containsKey("overviewServername_PROP") )
	    _gwserver_1.setText((String) status.get("overviewServername_PROP"));

	  if ( status.containsKey("overviewSecServerName_PROP") )
	    _gwserver_2.setText((String) status.get("overviewSecServerName_PROP"));

	  if ( status.containsKey("overviewTerServerName_PROP") )
	    _gwserver_3.setText((String) status.get("overviewTerServerName_PROP"));

	  if ( status.containsKey("overviewClientname_PROP") )
	    _clhostname.setText((String) status.get("overviewClientname_PROP"));

	  // Either way the "no change" button is preselected, so the current mode is shown only in the
	  // _config label. saveValues reads that label back when neither client nor server is chosen.
	  // If the key is absent, no button is selected and _config stays empty.
	  if ( status.containsKey("overviewConfig_PROP") ) {
         String configVal = (String) status.get("overviewConfig_PROP");
          if ( configVal.equals("client") ) {
            _config.setText(ServiceAgent.getString("SA_CLIENTCONF"));
            _noconfchange.setSelected(true);
          } else {
            _config.setText(ServiceAgent.getString("SA_SERVERCONF"));
            _noconfchange.setSelected(true);
          }
        }
	  }

	  // Mnemonics are assigned and the dialog is packed only now, after the texts are final, so
	  // sizes fit the filled values.
	  EUiUtil.autoMnemonic(this);
	  pack();
	  setVisible(true);
	}
	
    /**
     * Trimming means a field holding only spaces counts as blank. The secondary and tertiary
     * gateway fields are optional and never checked.
     */
    public boolean checkValues() {
          if ( (_gwserver_1.getText().trim()).equals("") ) {
              return false;
          }
	  if ( (_clhostname.getText().trim()).equals("") ) {
          	  return false;
    	  }
	  return true;
    }
    
    /**
     * Returns true only when the remote call completes with rc 0. A thrown exception, including
     * one from a null result, is reported and yields false.
     */
    public boolean saveValues() {

          WWorkingDialog  wdialog  = new WWorkingDialog(_parent, CommonBundle.getMessage("WORKING\u001eCommonBundle\u001e"));
          // The proxy wraps the working dialog so the remote operation can report progress through
          // it. It is passed as the last argument.
          EWorkingListener workProxy = (EWorkingListener) WSessionMgr.getProxy(EWorkingListener.class.getName(), wdialog);

	  // The argument order is fixed: three gateway hosts, client host, mode string, then the
	  // proxy. The texts are sent untrimmed.
	  Object args[] = new Object[6];
	  args[0] = _gwserver_1.getText();
	  args[1] = _gwserver_2.getText();
	  args[2] = _gwserver_3.getText();
	  args[3] = _clhostname.getText();

	  // The mode comes from the selected button. With "no change" it is derived from the
	  // current-config label. For example, if the label shows the SA_CLIENTCONF text, "client" is
	  // sent. Any other text, including the empty label left when getStatus gave no config, sends
	  // "server".
	  if ( _clientconf.isSelected() )
	  	args[4] = "client";
	  else if ( _serverconf.isSelected() )
	  	args[4] = "server";
	  else
	    if ( (_config.getText()).equals(ServiceAgent.getString("SA_CLIENTCONF")) )
	    args[4] = "client";
	    else
	    args[4] = "server";

	  args[5] = workProxy;

	  try {
	    EExecResult  result = (EExecResult) _moClass.invokeStaticMethod("changeServerConfig", args);

	    if(result.rc != 0)
  	      return false;

	  } catch (Exception e) {
	    Diag.handleException(e);
	    return false;
	  }

	  return true;
   }
  
   private JPanel      _panel = new JPanel();
   /**
    * The radio button captions reuse the same bundle strings as the _config label. The fallback in
    * saveValues compares against the SA_CLIENTCONF string.
    */
   private WGLabel     _buttongrpLabel = new WGLabel(ServiceAgent.getString("SA_CONFIG_BTN_GRP"));
   private JRadioButton _clientconf = new JRadioButton(ServiceAgent.getString("SA_CLIENTCONF"));
   private JRadioButton _serverconf = new JRadioButton(ServiceAgent.getString("SA_SERVERCONF"));
   private JRadioButton _noconfchange = new JRadioButton(ServiceAgent.getString("SA_NO_CONF_CHANGE"));
   private ButtonGroup  _configBG = new ButtonGroup();
   private WGLabel      _configLabel = new WGLabel(ServiceAgent.getString("SA_CURRENT_CONFIG"));
   /**
    * A read-only display of the current configuration, set only by displayValues.
    */
   private WGLabel      _config = new WGLabel();
   private WGLabel      _gwserverLabel_1 = new WGLabel(ServiceAgent.getString("SA_GW_HOSTNAME"));
   private WGLabel      _gwserverLabel_2 = new WGLabel(ServiceAgent.getString("SA_GW_2_HOSTNAME"));
   private WGLabel      _gwserverLabel_3 = new WGLabel(ServiceAgent.getString("SA_GW_3_HOSTNAME"));
   private WGLabel      _clhostnameLabel = new WGLabel(ServiceAgent.getString("SA_CL_HOSTNAME"));
   private JTextField	_gwserver_1 = new JTextField();
   private JTextField   _gwserver_2 = new JTextField();
   private JTextField   _gwserver_3 = new JTextField();
   private JTextField   _clhostname = new JTextField();

    private JFrame _parent;

    /**
     * The managed-object class whose static methods "getStatus" and "changeServerConfig" perform
     * all remote reads and writes.
     */
    private MOClass  _moClass;
}
