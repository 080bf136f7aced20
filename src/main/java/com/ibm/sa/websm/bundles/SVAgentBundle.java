/*
 * Supplies English UI labels as a ListResourceBundle. Each public constant is a key whose value
 * equals its own name, and _contents pairs each constant with display text in exactly one row.
 * ResourceBundle.getBundle finds the class by its fully qualified name and reads the table through
 * getContents. Many labels come as three keys: the text, a _MNEM key repeating the same text, and
 * a _MNEMONIC key holding one character or an empty string. main prints the text for a key given
 * on the command line.
 */
package com.ibm.sa.websm.bundles;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * ListResourceBundle copies getContents into a map the first time a key is needed. A null key or
 * value in the table throws NullPointerException there. If a key appears twice, the later row's
 * value wins.
 */
public class SVAgentBundle extends ListResourceBundle
{
  /**
   * Keys and their string values are identical, so getString accepts either the constant or the
   * same literal.
   */
  public static final String SA_OVERVIEW_NAME              = "SA_OVERVIEW_NAME"             ; 
  public static final String SA_OVERVIEW_NAME_MNEM         = "SA_OVERVIEW_NAME_MNEM"        ;
  /**
   * The _MNEMONIC values are single characters, and some repeat. SA_ADVANCED_MNEMONIC and
   * SA_SERVICE_AGENT_STATUS_MNEMONIC both map to "S", and SA_CREATE_WIN_PACK_MNEMONIC and
   * SA_CHANGE_SERVER_CONFIG_MNEMONIC both map to "C".
   */
  public static final String SA_OVERVIEW_MNEMONIC          = "SA_OVERVIEW_MNEMONIC"         ;
  public static final String SA_ADVANCED                   = "SA_ADVANCED"                  ;
  public static final String SA_ADVANCED_MNEM              = "SA_ADVANCED_MNEM"             ;
  public static final String SA_ADVANCED_MNEMONIC          = "SA_ADVANCED_MNEMONIC"         ;
  public static final String SA_CREATE_WIN_PACK            = "SA_CREATE_WIN_PACK"           ;
  public static final String SA_CREATE_WIN_PACK_MNEM       = "SA_CREATE_WIN_PACK_MNEM"      ;
  public static final String SA_CREATE_WIN_PACK_MNEMONIC   = "SA_CREATE_WIN_PACK_MNEMONIC"  ;
  public static final String SA_BASE_UI_STOP               = "SA_BASE_UI_STOP"              ; 
  public static final String SA_BASE_UI_STOP_MNEM          = "SA_BASE_UI_STOP_MNEM"         ;
  public static final String SA_BASE_UI_STOP_MNEMONIC      = "SA_BASE_UI_STOP_MNEMONIC"     ;
  /**
   * The start key's text is "Service Agent Basic", not a start phrase. Its mnemonic "r" is lower
   * case, like those of the process-stop, advanced-stop and change-config keys.
   */
  public static final String SA_BASE_UI_START              = "SA_BASE_UI_START"             ;
  public static final String SA_BASE_UI_START_MNEM         = "SA_BASE_UI_START_MNEM"        ;
  public static final String SA_BASE_UI_START_MNEMONIC     = "SA_BASE_UI_START_MNEMONIC"    ;
  public static final String SA_GW_PROC_START              = "SA_GW_PROC_START"             ;
  public static final String SA_GW_PROC_START_MNEM         = "SA_GW_PROC_START_MNEM"        ;
  public static final String SA_GW_PROC_START_MNEMONIC     = "SA_GW_PROC_START_MNEMONIC"    ;
  public static final String SA_GW_PROC_STOP               = "SA_GW_PROC_STOP"              ;
  public static final String SA_GW_PROC_STOP_MNEM          = "SA_GW_PROC_STOP_MNEM"         ;
  public static final String SA_GW_PROC_STOP_MNEMONIC      = "SA_GW_PROC_STOP_MNEMONIC"     ;
  public static final String SA_ADVANCED_UI_STOP           = "SA_ADVANCED_UI_STOP"          ;
  public static final String SA_ADVANCED_UI_STOP_MNEM      = "SA_ADVANCED_UI_STOP_MNEM"     ;
  public static final String SA_ADVANCED_UI_STOP_MNEMONIC  = "SA_ADVANCED_UI_STOP_MNEMONIC" ;
  public static final String SA_STATUS                     = "SA_STATUS"                    ;
  public static final String SA_STATUS_MNEM                = "SA_STATUS_MNEM"               ;
  public static final String SA_STATUS_MNEMONIC            = "SA_STATUS_MNEMONIC"           ;
  public static final String SA_CHANGE_CONFIG              = "SA_CHANGE_CONFIG"             ;
  public static final String SA_CHANGE_CONFIG_MNEM         = "SA_CHANGE_CONFIG_MNEM"        ;
  public static final String SA_CHANGE_CONFIG_MNEMONIC     = "SA_CHANGE_CONFIG_MNEMONIC"    ;
  /**
   * These display labels end in a colon and have empty mnemonics, so getString returns "" for the
   * _MNEMONIC keys rather than throwing.
   */
  public static final String SA_CURRENT_CONFIG             = "SA_CURRENT_CONFIG"            ;
  public static final String SA_CURRENT_CONFIG_MNEM        = "SA_CURRENT_CONFIG_MNEM"       ;
  public static final String SA_CURRENT_CONFIG_MNEMONIC    = "SA_CURRENT_CONFIG_MNEMONIC"   ;
  public static final String SA_GW_HOSTNAME                = "SA_GW_HOSTNAME"               ;
  public static final String SA_GW_HOSTNAME_MNEM           = "SA_GW_HOSTNAME_MNEM"          ;
  public static final String SA_GW_HOSTNAME_MNEMONIC       = "SA_GW_HOSTNAME_MNEMONIC"      ;
  public static final String SA_CL_HOSTNAME                = "SA_CL_HOSTNAME"               ;
  public static final String SA_CL_HOSTNAME_MNEM           = "SA_CL_HOSTNAME_MNEM"          ;
  public static final String SA_CL_HOSTNAME_MNEMONIC       = "SA_CL_HOSTNAME_MNEMONIC"      ;
  public static final String SA_CONFIG_CLIENT              = "SA_CONFIG_CLIENT"             ;
  public static final String SA_CONFIG_CLIENT_MNEM         = "SA_CONFIG_CLIENT_MNEM"        ;
  public static final String SA_CONFIG_CLIENT_MNEMONIC     = "SA_CONFIG_CLIENT_MNEMONIC"    ;
  /**
   * The text and _MNEM keys share one label, and the mnemonic is "C".
   */
  public static final String SA_CHANGE_SERVER_CONFIG       = "SA_CHANGE_SERVER_CONFIG"      ;
  public static final String SA_CHANGE_SERVER_CONFIG_MNEM  = "SA_CHANGE_SERVER_CONFIG_MNEM" ;
  public static final String SA_CHANGE_SERVER_CONFIG_MNEMONIC   = "SA_CHANGE_SERVER_CONFIG_MNEMONIC" ;

  /**
   * The value of SA_DESCRIPTION carries leading spaces and embedded "\n" breaks, so it arrives
   * pre-formatted as three lines.
   */
  public static final String SA_DESCRIPTION                     = "SA_DESCRIPTION"                    ;
  public static final String SA_OVERVIEW_HEADER_TEXT            = "SA_OVERVIEW_HEADER_TEXT"           ;
  /**
   * These single keys have no _MNEM or _MNEMONIC companions.
   */
  public static final String SA_DELETE_CONFIRM                  = "SA_DELETE_CONFIRM"                 ;

  /**
   * A full triple with mnemonic "S".
   */
  public static final String SA_SERVICE_AGENT_STATUS            = "SA_SERVICE_AGENT_STATUS"           ;
  public static final String SA_SERVICE_AGENT_STATUS_MNEM       = "SA_SERVICE_AGENT_STATUS_MNEM"      ;
  public static final String SA_SERVICE_AGENT_STATUS_MNEMONIC   = "SA_SERVICE_AGENT_STATUS_MNEMONIC"  ;

  /**
   * A group caption with text only.
   */
  public static final String SA_CONFIG_BTN_GRP                  = "SA_CONFIG_BTN_GRP"                 ;

  /**
   * Both conf triples have empty mnemonics.
   */
  public static final String SA_CLIENTCONF                      = "SA_CLIENTCONF"                     ;
  public static final String SA_CLIENTCONF_MNEM                 = "SA_CLIENTCONF_MNEM"                ;
  public static final String SA_CLIENTCONF_MNEMONIC             = "SA_CLIENTCONF_MNEMONIC"            ;

  public static final String SA_SERVERCONF                      = "SA_SERVERCONF"                     ;
  public static final String SA_SERVERCONF_MNEM                 = "SA_SERVERCONF_MNEM"                ;
  public static final String SA_SERVERCONF_MNEMONIC             = "SA_SERVERCONF_MNEMONIC"            ; 

  /**
   * There is no _MNEM key here, so getString(SA_NO_CONF_CHANGE + "_MNEM") throws
   * MissingResourceException.
   */
  public static final String SA_NO_CONF_CHANGE                  = "SA_NO_CONF_CHANGE"                 ;
  public static final String SA_NO_CONF_CHANGE_MNEMONIC         = "SA_NO_CONF_CHANGE_MNEMONIC"        ;

  /**
   * Labels ending in a colon, with no mnemonic keys.
   */
  public static final String SA_GW_2_HOSTNAME                   = "SA_GW_2_HOSTNAME"           ;
  public static final String SA_GW_3_HOSTNAME                   = "SA_GW_3_HOSTNAME"           ;

  /**
   * Labels without colons for configuration fields.
   */
  public static final String SA_CONFIGURATION_TYPE              = "SA_CONFIGURATION_TYPE"           ;
  public static final String SA_PRIMARY_SERVER                  = "SA_PRIMARY_SERVER"               ;
  public static final String SA_CLIENT_NAME                     = "SA_CLIENT_NAME"                  ;
  public static final String SA_SECONDARY_SERVER                = "SA_SECONDARY_SERVER"             ;
  public static final String SA_TERTIARY_SERVER                 = "SA_TERTIARY_SERVER"              ;

  /**
   * Same text as SA_SERVICE_AGENT_STATUS but a separate key, so each can be given its own
   * translation.
   */
  public static final String SA_SA_STATUS                       = "SA_SA_STATUS"                    ;

  /**
   * Full-sentence status messages. Running and not-running pairs exist only for ESS and ODS; the
   * last three keys have only an active form.
   */
  public static final String SA_ESS_RUNNING                     = "SA_ESS_RUNNING"                  ;
  public static final String SA_ESS_NOT_RUNNING                 = "SA_ESS_NOT_RUNNING"              ;
  public static final String SA_ODS_RUNNING                     = "SA_ODS_RUNNING"                  ;
  public static final String SA_ODS_NOT_RUNNING                 = "SA_ODS_NOT_RUNNING"              ;
  public static final String SA_ERRPT_RUNNING                   = "SA_ERRPT_RUNNING"                ;
  public static final String SA_SAUI_RUNNING                    = "SA_SAUI_RUNNING"                 ;
  public static final String SA_SAINST_RUNNING                  = "SA_SAINST_RUNNING"               ;

  /**
    * _contents is an Object[][].  Each member is an array of (key, value)
    *  pairs.
  */

  static final Object[][] _contents =
  {
     { SA_OVERVIEW_NAME             , "Service Agent"                            } ,
     { SA_OVERVIEW_NAME_MNEM        , "Service Agent"                            } ,
     { SA_OVERVIEW_MNEMONIC         , "A"                                        } ,
     { SA_ADVANCED                  , "Service Agent Advanced"                   } ,
     { SA_ADVANCED_MNEM             , "Service Agent Advanced"                   } ,
     { SA_ADVANCED_MNEMONIC         , "S"                                        } ,
     { SA_CREATE_WIN_PACK           , "Create a Windows Package"                 } ,
     { SA_CREATE_WIN_PACK_MNEM      , "Create a Windows Package"                 } ,
     { SA_CREATE_WIN_PACK_MNEMONIC  , "C"                                        } ,
     { SA_BASE_UI_STOP              , "Stop Basic UI"                            } ,
     { SA_BASE_UI_STOP_MNEM         , "Stop Basic UI"                            } ,
     { SA_BASE_UI_STOP_MNEMONIC     , "B"                                        } ,
     { SA_BASE_UI_START             , "Service Agent Basic"                      } ,
     { SA_BASE_UI_START_MNEM        , "Service Agent Basic"                      } ,
     { SA_BASE_UI_START_MNEMONIC    , "r"                                        } ,
     { SA_GW_PROC_START             , "Start Processes"                          } ,
     { SA_GW_PROC_START_MNEM        , "Start Processes"                          } ,
     { SA_GW_PROC_START_MNEMONIC    , "G"                                        } ,
     { SA_GW_PROC_STOP              , "Stop Processes"                           } ,
     { SA_GW_PROC_STOP_MNEM         , "Stop Processes"                           } ,
     { SA_GW_PROC_STOP_MNEMONIC     , "t"                                        } ,
     { SA_ADVANCED_UI_STOP          , "Stop Service Agent Advanced UI"           } ,
     { SA_ADVANCED_UI_STOP_MNEM     , "Stop Service Agent Advanced UI"           } ,
     { SA_ADVANCED_UI_STOP_MNEMONIC , "p"                                        } ,
     { SA_STATUS                    , "Display Service Agent Status"             } ,
     { SA_STATUS_MNEM               , "Display Service Agent Status"             } ,
     { SA_STATUS_MNEMONIC           , "D"                                        } ,
     { SA_CHANGE_CONFIG             , "Change Configuration"                      } ,
     { SA_CHANGE_CONFIG_MNEM        , "Change Configuration"                      } ,
     { SA_CHANGE_CONFIG_MNEMONIC    , "h"                                        } ,
     { SA_CURRENT_CONFIG            , "Current configuration:"                   } ,
     { SA_CURRENT_CONFIG_MNEM       , "Current configuration:"                   } ,
     { SA_CURRENT_CONFIG_MNEMONIC   , ""                                         } ,
     { SA_GW_HOSTNAME               , "Gateway hostname:"                        } ,
     { SA_GW_HOSTNAME_MNEM          , "Gateway hostname:"                        } ,
     { SA_GW_HOSTNAME_MNEMONIC      , ""                                         } ,
     { SA_CL_HOSTNAME               , "Client hostname:"                         } ,
     { SA_CL_HOSTNAME_MNEM          , "Client hostname:"                         } ,
     { SA_CL_HOSTNAME_MNEMONIC      , ""                                         } ,
     { SA_CONFIG_CLIENT             , "Configure as Client"                      } ,
     { SA_CONFIG_CLIENT_MNEM        , "Configure as Client"                      } ,
     { SA_CONFIG_CLIENT_MNEMONIC    , ""                                         } ,
     { SA_CHANGE_SERVER_CONFIG      , "Change Server Configuration"              } ,
     { SA_CHANGE_SERVER_CONFIG_MNEM , "Change Server Configuration"              } ,
     { SA_CHANGE_SERVER_CONFIG_MNEMONIC , "C"                                    } ,
     { SA_DESCRIPTION               , "         Electronic Service Agent is an Application which\n         detects and reports Hardware Errors to IBM for \n         Service with no Customer Intervention" } ,
     { SA_OVERVIEW_HEADER_TEXT      , "Service Agent - Hardware System Console"  } ,
     { SA_DELETE_CONFIRM            , "Delete Confirmation Message"              } ,
     { SA_SERVICE_AGENT_STATUS           , "Service Agent Status"                } ,
     { SA_SERVICE_AGENT_STATUS_MNEM      , "Service Agent Status"                } ,
     { SA_SERVICE_AGENT_STATUS_MNEMONIC  , "S"                                   } ,
     { SA_CONFIG_BTN_GRP                 , "Change configuration to"             } , 
     { SA_CLIENTCONF                     , "Client configuration"                } ,
     { SA_CLIENTCONF_MNEM                , "Client configuration"                } ,
     { SA_CLIENTCONF_MNEMONIC            , ""                                    } ,
     { SA_SERVERCONF                     , "Server configuration"                } ,
     { SA_SERVERCONF_MNEM                , "Server configuration"                } ,
     { SA_SERVERCONF_MNEMONIC            , ""                                    } ,
     { SA_NO_CONF_CHANGE                 , "Do not change configuration"          } ,
     { SA_NO_CONF_CHANGE_MNEMONIC        , ""                                    } ,
     { SA_GW_2_HOSTNAME                  , "Secondary Gateway:"                  } ,
     { SA_GW_3_HOSTNAME                  , "Tertiary Gateway:"                   } ,
     { SA_CONFIGURATION_TYPE             , "Configuration Type"                  } ,
     { SA_PRIMARY_SERVER                 , "Primary Server"                      } ,
     { SA_CLIENT_NAME                    , "Client Name"                         } ,
     { SA_SECONDARY_SERVER               , "Secondary Server"                    } ,
     { SA_TERTIARY_SERVER                , "Tertiary Server"                     } ,
     { SA_SA_STATUS                      , "Service Agent Status"                } ,
     { SA_ESS_RUNNING                    , "Service Agent Electronic Server System (ESS) is running." } ,
     { SA_ESS_NOT_RUNNING                , "Service Agent Electronic Server System (ESS) is NOT running." } ,
     { SA_ODS_RUNNING                    , "Service Agent On Demand Server (ODS) is running." } ,
     { SA_ODS_NOT_RUNNING                , "Service Agent On Demand Server (ODS) is NOT running." } ,
     { SA_ERRPT_RUNNING                  , "Service Agent Error Log process is active." } ,
     { SA_SAUI_RUNNING                   , "Service Agent Advanced Interface is active." } ,
     { SA_SAINST_RUNNING                 , "Service Agent Basic Configuration Interface is active." } ,
  } ;

  /**
    * Returns the contents of this <tt>ListResourceBundle</tt>.
    *<p>
    * @return the contents of this <tt>ListResourceBundle</tt>.
    */
  public Object[][] getContents()
  {
    // Returns the static array itself, not a copy. The lookup map is built from it once, so later
    // edits to the array do not reach an already-loaded bundle.
    return _contents;
  }
  
  /**
   * Command-line lookup of a single key. Arguments after the first are ignored.
   */
  public static void main( String args[] )
  {
     // With no arguments, it exits with status 0 and prints nothing.
     if ( args.length == 0 )
     {
        System.exit(0);
     }

     // getBundle tries locale-specific classes or files, such as SVAgentBundle_fr, before falling
     // back to this base class. For an unknown key, getString throws MissingResourceException,
     // which ends main with a stack trace.
     ResourceBundle bundle = ResourceBundle.getBundle( "com.ibm.sa.websm.bundles.SVAgentBundle" , Locale.getDefault() );

     // Prints the text stored for the key passed on the command line
     System.out.println( bundle.getString( args[0] ) );
  }

}  // End of SVAgentBundle.java
