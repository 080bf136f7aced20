package com.ibm.sa.websm.svagent;

import com.ibm.websm.console.WActionDisplayInfo;
import com.ibm.websm.console.WActionMObject;
import com.ibm.websm.console.WCommandBar;
import com.ibm.websm.console.WOverviewTaskPanel;
import com.ibm.websm.console.plugin.WPlugin;
import com.ibm.websm.console.plugin.WPluginAction;
import com.ibm.websm.console.plugin.WPluginActionEnabler;
import com.ibm.websm.console.plugin.WPluginActionMgr;
import com.ibm.websm.container.mooverview.WOverview;
import com.ibm.websm.diagnostics.Diag;
import com.ibm.websm.etc.HashVector;
import com.ibm.websm.mobject.MOClass;

import java.util.Hashtable;
import java.util.Vector;

public class ServiceAgentActionDisplayInfo extends WActionDisplayInfo {
    static String sccs_id = "sccs @(#)16        1.19  com/ibm/sa/websm/ServiceAgentActionDisplayInfo.java, sadiv, sadiv 4/12/01 16:18:47";

  /**
   * Override to set the mnemonics, menu labels and overview links of this plugin's actions.
   *
   * @param actionObjs Contains WActionMObject objects created from this plugin's XML file
   *
   * @exception Throwable Indicates an exception was thrown
   */
    protected void customizeActionObjs(HashVector actionObjs)
      throws Throwable {

      // set menu end label and overview link for the &quot;Display Service Agent Status&quot; action

      WPluginAction action =
        (WPluginAction) actionObjs.get("dispSAStatus_ACTION");
      
      action.setMnemonic(
          ServiceAgent.getString("SA_STATUS_MNEMONIC").charAt(0)
          );
      
      action.putLabel(ServiceAgent.getString("SA_STATUS_MNEM"));
      
      action.putOverviewLink(ServiceAgent.getString("SA_STATUS"));
      
      action =
        (WPluginAction) actionObjs.get("startSAUI_ACTION");
      
      // set menu end label and overview link for the &quot;Service Agent Advanced&quot; action
      
      action.setMnemonic(
          ServiceAgent.getString("SA_ADVANCED_MNEMONIC").charAt(0)
          );
      
      action.putLabel(ServiceAgent.getString("SA_ADVANCED_MNEM"));
      
      action.putOverviewLink(ServiceAgent.getString("SA_ADVANCED"));
      
      action =
        (WPluginAction) actionObjs.get("stopAdvanced_ACTION");
      
      // set menu end label and overview link for the &quot;Stop Service Agent Advanced&quot; action
      
      action.setMnemonic(
          ServiceAgent.getString("SA_ADVANCED_UI_STOP_MNEMONIC").charAt(0)
          );
      
      action.putLabel(ServiceAgent.getString("SA_ADVANCED_UI_STOP_MNEM"));
      
      action.putOverviewLink(ServiceAgent.getString("SA_ADVANCED_UI_STOP"));
      
      action = (WPluginAction) actionObjs.get("stopGateway_ACTION");
      
      // set menu end label and overview link for the &quot;Stop Gateway&quot; action
 	  
 	  action.setMnemonic(
 	      ServiceAgent.getString("SA_GW_PROC_STOP_MNEMONIC").charAt(0)
 	  );
 	  
 	  action.putLabel(ServiceAgent.getString("SA_GW_PROC_STOP_MNEM"));
 	  
 	  action.putOverviewLink(ServiceAgent.getString("SA_GW_PROC_STOP"));

      action = (WPluginAction) actionObjs.get("installnt_ACTION");

      // set menu end label and overview link for the &quot;Windows Package Creation&quot; action
 	  
 	  action.setMnemonic(
 	      ServiceAgent.getString("SA_CREATE_WIN_PACK_MNEMONIC").charAt(0)
 	  );
 	  
 	  action.putLabel(ServiceAgent.getString("SA_CREATE_WIN_PACK_MNEM"));
 	  
 	  action.putOverviewLink(ServiceAgent.getString("SA_CREATE_WIN_PACK"));

      
      action = (WPluginAction) actionObjs.get("startGateway_ACTION");
      
      // set menu end label and overview link for the &quot;Start Gateway&quot; action
 	  
 	  action.setMnemonic(
 	      ServiceAgent.getString("SA_GW_PROC_START_MNEMONIC").charAt(0)
 	  );
 	  
 	  action.putLabel(ServiceAgent.getString("SA_GW_PROC_START_MNEM"));
 	  
 	  action.putOverviewLink(ServiceAgent.getString("SA_GW_PROC_START"));
    }

  /**
   * Override to add this plugin's actions to the Object menu.
   *
   * @param actionObjs Contains WActionMObject objects created from this plugin's XML file
   * @param commandBar CommandBar that SA has an action on
   * @param actionMgr Object action manager
   * @param moClass MOClass for the selected managed object reported by this plugin
   * @param plugin Plugin (WElement) whose managed object menu is being filled
   *
   * @exception Throwable Indicates an exception was thrown
   */
    protected void addObjectMenuGlobalActions(HashVector     actionObjs,
                                              WCommandBar    commandBar,
                                              WPluginActionMgr actionMgr,
                                              MOClass        moClass,
                                              WPlugin        plugin)
      throws Throwable {

	  _commandBar = commandBar;
	  
	  addActionToObjectMenu(_commandBar, actionMgr, (WActionMObject) actionObjs.get("startGateway_ACTION"));
	  
	  addActionToObjectMenu(_commandBar, actionMgr, (WActionMObject) actionObjs.get("stopGateway_ACTION"));
	  
	  addActionToObjectMenu(commandBar, actionMgr, (WActionMObject) actionObjs.get("dispSAStatus_ACTION"));
 	  
 	  addSAConfServerAction(commandBar, actionMgr, moClass, plugin);

	  addSeparatorToObjectMenu(commandBar);
      
      WActionMObject action = (WActionMObject) actionObjs.get("startSAUI_ACTION");
	  action.setEnabledWhen(new WPluginAction.EnabledWhen(true, true, true, null, new SAActionEnabler(this, moClass)));
	  addActionToObjectMenu(commandBar, actionMgr, action);
 	  
 	  action = (WActionMObject) actionObjs.get("stopAdvanced_ACTION");
	  action.setEnabledWhen(new WPluginAction.EnabledWhen(true, true, true, null, new SAActionEnabler(this, moClass)));
	  addActionToObjectMenu(commandBar, actionMgr, action);

	  action = (WActionMObject) actionObjs.get("installnt_ACTION");
	  action.setEnabledWhen(new WPluginAction.EnabledWhen(true, true, true, null, new SAActionEnabler(this, moClass)));
 	  addActionToObjectMenu(commandBar, actionMgr, action);
    }

    /**
     * Override to add this plugin's actions to a task panel in the Overview window.
     *
     * @param actionObjs Contains WActionMObject objects created from this plugin's XML file
     * @param taskPanel Component where tasks can be added
     * @param moClass MOClass for the selected managed object reported by this plugin
     * @param plugin Plugin (WElement) whose managed object menu is being filled
     */
    public void populateTaskPanel(HashVector          actionObjs,
                                  WOverviewTaskPanel  taskPanel,
                                  MOClass             moClass,
                                  WPlugin             plugin) {
          try {
	  	if ( _currConfig.equals("") ) {
			getConfig(moClass);
		}
 	  	  
 	  	  taskPanel.add((WActionMObject) actionObjs.get("startGateway_ACTION"));
 		  
 		  taskPanel.add((WActionMObject) actionObjs.get("stopGateway_ACTION"));
 	  
 	      taskPanel.add((WActionMObject) actionObjs.get("dispSAStatus_ACTION"));
 
	      addSAConfServerTask(actionObjs, taskPanel, moClass, plugin);

          if ( !(_currConfig.equals("client")) )
          	  taskPanel.add((WActionMObject) actionObjs.get("startSAUI_ACTION"));
          	  
 	      if ( !(_currConfig.equals("client")) )	  
 	  		taskPanel.add((WActionMObject) actionObjs.get("stopAdvanced_ACTION"));

 	      if ( !(_currConfig.equals("client")) )
 	  	  taskPanel.add((WActionMObject) actionObjs.get("installnt_ACTION"));

          } catch (Throwable e) {
	     Diag.handleException(e);
	   }
    }

    /**
     * Override to add transfer and edit actions.
     *
     * @param actionObjs Contains WActionMObject objects created from this plugin's XML file
     * @param commandBar CommandBar that a selected menu has an action on
     * @param actionMgr Object action manager
     * @param moClass MOClass for the selected managed object reported by this plugin
     * @param plugin Plugin (WElement) whose managed object menu is being filled
     *
     * @exception Throwable Indicates an exception was thrown
     */
    protected void addSelectedMenuTransferEditActions(HashVector      actionObjs,
                                         WCommandBar     commandBar,
                                         WPluginActionMgr actionMgr,
                                         MOClass         moClass,
                                         WPlugin         plugin)
        throws Throwable {
			
	// Open and delete are not offered in the overview
	if (!(plugin instanceof WOverview)) {
	    addOpenAction(commandBar, actionMgr, moClass, plugin);
	    addDeleteAction(commandBar, actionMgr, moClass, plugin);
	}

	// Paste and copy are disabled

    }


  private WCommandBar _commandBar;

    protected void addSAConfServerAction(WCommandBar     commandBar,
                                         WPluginActionMgr actionMgr,
                                         MOClass         moClass,
					 WPlugin plugin) {
	SAConfServerLocalActionListener  updLAL = new SAConfServerLocalActionListener(moClass, plugin);
	
	WActionMObject saUpdate = new WActionMObject(
        ServiceAgent.getString("SA_CHANGE_CONFIG_MNEM"),  // label
        null,                                             // overviewLabel
        null,                                             // accelKeystroke
        updLAL,                                           // localActionListener
        moClass,                                          // moClass
        plugin,
        new WPluginAction.EnabledWhen(true, true, true)   // enabledWhen
        );
	try {
	    saUpdate.setMnemonic(
	      ServiceAgent.getString("SA_CHANGE_CONFIG_MNEMONIC").charAt(0)
		 );
	    
	    addActionToObjectMenu(commandBar, actionMgr, saUpdate);
	    
	    
	} catch( Throwable t ){
          Diag.handleException(t);
	}
    }

    protected void addSAConfServerTask(HashVector actionObjs,
				       WOverviewTaskPanel taskPanel,
				       MOClass         moClass,
				       WPlugin plugin) {
		SAConfServerLocalActionListener updLAL = new SAConfServerLocalActionListener(moClass, plugin);
	
		WActionMObject saUpdate = new WActionMObject(
		  ServiceAgent.getString("SA_CHANGE_CONFIG"),  // label
		  null,                                             // overviewLabel
		  null,                                             // accelKeystroke
		  updLAL,                                           // localActionListener
		  moClass,                                          // moClass
		  plugin,
		  new WPluginAction.EnabledWhen(true, true, true)   // enabledWhen
		);
	
			taskPanel.add(saUpdate);
    }

    public class SAConfServerLocalActionListener
      implements WPluginAction.LocalActionListener 	  {
	  	public SAConfServerLocalActionListener(MOClass moClass, WPlugin plugin) {
		  _moClass = moClass;
		  _plugin = plugin;
		}
  	
    	public void actionPerformed(Vector mobjects) {
			_currConfig = "";
			ServiceAgentConfServerDialog confServerDialog =
	  			new ServiceAgentConfServerDialog(_moClass, _commandBar.getWWindow(), _plugin, getRemoteSystem(_moClass));
	  
	 		confServerDialog.displayValues();
    	}

    	protected MOClass _moClass = null;
		protected WPlugin _plugin = null;
	}


public static class SAActionEnabler extends WPluginActionEnabler {
		
		public SAActionEnabler(ServiceAgentActionDisplayInfo info, MOClass moClass){
			super();
			_info = info;
			_moClass = moClass;
		}
		
		public boolean shouldBeEnabled(WPlugin plugin, Vector mobjects)
		{
			_info.getConfig(_moClass);

	  		if ( !(_info._currConfig.equals("client")) )
			return true;
	  	else
			return false;
		}
		protected MOClass _moClass = null;

		// display info whose current configuration decides the enablement
		private final ServiceAgentActionDisplayInfo _info;
}


	 private void getConfig(MOClass moClass) {
	    
	    if ( _currConfig.equals("") ) {
	    	Hashtable status = new Hashtable();
	 	
			try {
	 			status = (Hashtable) moClass.invokeStaticMethod("getStatus");
			} catch (Throwable t) {
				Diag.handleException(t);
	  		}
		
			if(status != null) {
			
				if ( status.containsKey("overviewConfig_PROP") )
	    			_currConfig = (String) status.get("overviewConfig_PROP");
	  			else
	    			_currConfig = "";
				}
			}
		}


     private String _currConfig = "";
}
