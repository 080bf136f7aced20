package com.ibm.sa.igndialer;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.DialAccounts;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.ExecCommand;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.IGNPhoneNumber;
import com.ibm.sa.entry.Modem;

import java.io.File;

public class RHDialerBean extends AbstractBean
{
    public static final String MODEMS                  = "Modems";
    public static final String TTYPORTS                = "LinuxPorts";
    public static final String BAUDRATES               = "BaudRates";
    public static final String DIALTYPES               = "DialTypes";
    public static final String IGNPHONENUMBERS              = "IGNPhoneNumbers";
    public static final String SUPERCAT                = "/usr/svcagent/sbin/supercat ";
    public static final String CREATELOCK              = "/usr/svcagent/sbin/CreateTTYLock ";
    private static final String DIALER                 = "/usr/svcagent/sbin/SADialer ";
    private static final String CHECKBAUD              = "/usr/svcagent/sbin/baud ";
    private static final int    ERROR                  = 1;

    private static final JxInfo LOCATION_INFO               = new JxInfo( 1 );
    private static final JxInfo PHONENUMBER_INFO            = new JxInfo( 2, true );
    private static final JxInfo BACKUPLOCATION_INFO         = new JxInfo( 3 );
    private static final JxInfo BACKUPPHONENUMBER_INFO      = new JxInfo( 4 );
    private static final JxInfo ACCOUNT_INFO                = new JxInfo( 5, true );
    private static final JxInfo USERID_INFO                 = new JxInfo( 6, true );
    private static final JxInfo PASSWORD_INFO               = new JxInfo( 7, true );
    private static final JxInfo TTYPORT_INFO                = new JxInfo( 8 );
    private static final JxInfo MODEM_INFO                  = new JxInfo( 9 );
    private static final JxInfo BAUDRATE_INFO               = new JxInfo( 10 );
    private static final JxInfo RESETSTRING_INFO            = new JxInfo( 11 );
    private static final JxInfo INITSTRING_INFO             = new JxInfo( 12 );
    private static final JxInfo DIALTYPE_INFO               = new JxInfo( 13, true );
    private static final JxInfo FINDBAUD_INFO               = new JxInfo( 14 );
    private static final JxInfo MAXRETRYATTEMPTS_INFO       = new JxInfo( 15 );
    private static final JxInfo RETRYTIMERINSECONDS_INFO    = new JxInfo( 16 );

    private transient RHDialer assoc_;
    
    static
    {
        JxInfo[] modem = new JxInfo[]
        {
            RESETSTRING_INFO,
            INITSTRING_INFO
        };
        
        MODEM_INFO.setRefresh( modem );

        JxInfo[] location = new JxInfo[]
        {
            PHONENUMBER_INFO,
            ACCOUNT_INFO,
            PASSWORD_INFO,
            USERID_INFO
        };
        
        LOCATION_INFO.setRefresh( location );

        JxInfo[] backuplocation = new JxInfo[]
        {
          BACKUPPHONENUMBER_INFO
        };
        
        BACKUPLOCATION_INFO.setRefresh( backuplocation );
        
        IGNPhoneNumberCreator creator = new IGNPhoneNumberCreator();

        LOCATION_INFO.setField( 5 );
        LOCATION_INFO.setEntryCreator( creator );

        BACKUPLOCATION_INFO.setField( 5 );
        BACKUPLOCATION_INFO.setEntryCreator( creator );
    }
    
    public RHDialerBean()
    {
        makeLink( new RHDialer() );
    }

    public ECFIcon _getDisplayIcon(boolean isSelected) {
        return getECFIcon("phone", isSelected);
    }

    public java.lang.String _getDisplayName()
    {
        return "Dialer";
    }

    /**
     *	method - beforeRestarting
     *
     * @param  oldEntry Entry before change
     * @param  newEntry Entry after change
     */
    public void beforeRestarting( Entry oldEntry, Entry newEntry )
    {
		// May be null if entry does not exist
		if (oldEntry == null) {
			oldEntry = new RHDialer();
			((RHDialer) oldEntry).setTtyPort("[null TTY]");
		}//endif
		RHDialer oldDialer = (RHDialer) oldEntry;
		RHDialer newDialer = (RHDialer) newEntry;
		if (!oldDialer.getTtyPort().equalsIgnoreCase(newDialer.getTtyPort())) {
			createTTYLockForHSC(newDialer.getTtyPort());
		}//endif
    }//end beforeRestarting
    
    /**
     *	method - buildCmdString
     *
     * @param  cmd command to run
     * @param  options array containing any optional paramaters
     * @return Command statement, with options
     */
    private String buildCmdString( String cmd, String[] options )
    {
        StringBuffer buf = new StringBuffer( cmd );
        if ( options != null )
        {
            for ( int i = 0; i < options.length; i++ )
            {
                buf.append( " " );
                buf.append( options [i].trim() );
            }
        }
        return buf.toString();
    }

    public boolean can_delete()
    {
        return true;
    }
    
    /**
     * Creates the tty lock file for the given port.
     * 
     * @param port the tty port to lock
     * @return status from the lock command
     */
    public int createTTYLockForHSC(String port) {    	
    	// Make sure we have a full /dev/ path.
    	if (port.indexOf("/") < 0)
                port = new StringBuffer().append("/dev/").append(port).toString();    	
    	if (!isDevicePath(port))
    		return ERROR;
    	return execute(CREATELOCK, new String[]{port});
    }

    /**
     * Checks that the given path names an existing device below /dev/.
     */
    private static boolean isDevicePath(String port) {
    	String p = port.trim();
    	if (!p.startsWith("/dev/") || p.indexOf("..") >= 0)
    		return false;
    	for (int i = 0; i < p.length(); i++) {
    		char c = p.charAt(i);
    		if (!(Character.isLetterOrDigit(c) || c == '/' || c == '.' || c == '_' || c == '-'))
    			return false;
    	}
    	return new File(p).exists();
    }
    
    private void dialerAccount(String sAccount) throws Exception {
    	Entry e = new DialAccounts(sAccount,null,null,null,null,null,null,null);
    	
    	EntryList list = (EntryList) ESpaceUtils.getESpace().lookup(new Entry[] { e }).get(0);
    	
    	DialAccounts search = new DialAccounts();
    	
    	Object sResult = list.get(list.indexOf(search));
    	
    	DialAccounts da = (DialAccounts) sResult;
    	
    	String sAcct = da.getAccount();
    	String sUserid = da.getUserid();
    	String sPass = da.getPassword();
    	
    	da.getIpaddress();
    	da.getSecondaryIpaddress();
    	
    	da.getDns1();
    	da.getDns2();
    	
    	setAccount(sAcct);
    	setUserId(sUserid);
    	setPassword(sPass);
    }
    
    /**
     * Executes a command using ExecuteCommand method
     * 
     * @param cmd the command to invoke
     * @param cmdOptions command optional parameters
     * @return the return code from the command
     */
    private int execute(String cmd, String[] cmdOptions)
    {
        try
        {
            // Execute the command and return the result.
            String cmdArgs = buildCmdString( cmd, cmdOptions );
            return ExecCommand.executeRC( cmdArgs );
        }
        catch ( ExecCommandException e )
        {
            // If an exception is thrown, return an Error.
            return ERROR;
        }
    }
    
    /**
     * Execute a command and don't wait for it to finish.  This method creates the command
     * string and runs it.
     * 
     * @param cmd
     * @param cmdOptions
     * @return Process the process which has been created, or null on failure.
     */
    private Process executeNoWait(String cmd, String[] cmdOptions)
    {
        try
        {
            // Execute the command and return the result.
            String cmdArgs = buildCmdString( cmd, cmdOptions );
            return ExecCommand.executeNoWait( "igndialer", cmdArgs );
        }
        catch ( ExecCommandException e )
        {
            return null;
        }
    }
    /**
     * Returns an account used for authentication
     * 
     * @return current account parameter setting in the Super RHDialer
     */
    public String getAccount( )
    {
        return assoc_.getAccount( );
    }
           
    public JxInfo getAccount_info( )
    {
        return ACCOUNT_INFO;
    }
    
    /**
     * Returns a dial location containing the backup phone number
     * 
     * @return current backupLocation parameter setting in the Super RHDialer
     */
    public IGNPhoneNumber getBackupLocation( )
    {
        return assoc_.getBackupLocation( );
    }
    
    public JxInfo getBackupLocation_info( )
    {
        BACKUPLOCATION_INFO.setTable( getReferenceTable( IGNPHONENUMBERS ) );
        return BACKUPLOCATION_INFO;
    }
    
    /**
     * Returns the backup phone number
     * 
     * @return current backupPhoneNumber parameter setting in the Super RHDialer
     */
    public String getBackupPhoneNumber( )
    {
        return assoc_.getBackupPhoneNumber( );
    }
    
    public JxInfo getBackupPhoneNumber_info( )
    {
        return BACKUPPHONENUMBER_INFO;
    }
    
    /**
     * Returns the baud rate used for the initial connection
     * 
     * @return current baudRate parameter setting in the Super RHDialer
     */
    public BaudRateEnum getBaudRate( )
    {
        return assoc_.getBaudRate( ) != null ? assoc_.getBaudRate( )
                                             : RHDialer.defaultBaudRate;
    }
    
    public JxInfo getBaudRate_info( )
    {
        BAUDRATE_INFO.setTable( getEnumTable( BAUDRATES ) );
        return BAUDRATE_INFO;
    }

    /**
     * Returns the dial type.
     * 
     * @return current dialType parameter setting in the Super RHDialer
     */
    public DialTypeEnum getDialType( )
    {
        return assoc_.getDialType( );
    }
    
    public JxInfo getDialType_info( )
    {
        DIALTYPE_INFO.setTable( getEnumTable( DIALTYPES ) );
        return DIALTYPE_INFO;
    }

    /**
     * Returns whether the Super RHDialer should use autobaud detection.
     * 
     * @return parameter setting in the Super RHDialer
     */
    protected Boolean getFindBaud( )
    {
        return assoc_.getFindBaud( );
    }
    
    public JxInfo getFindBaud_info( )
    {
        return FINDBAUD_INFO;
    }

    /**
     * Returns the modem initialization string.
     * 
     * @return parameter settings in the Super RHDialer
     */
    public String getInitString( )
    {
        return assoc_.getInitString( );
    }
    
    public JxInfo getInitString_info( )
    {
        return INITSTRING_INFO;
    }

    /**
     * Returns the dial location.
     * 
     * @return current dial location parameter setting in the Super RHDialer
     */
    public IGNPhoneNumber getLocation( )
    {
        return assoc_.getLocation( );
    }
    
    public JxInfo getLocation_info( )
    {
        LOCATION_INFO.setTable( getReferenceTable( IGNPHONENUMBERS ) );
        return LOCATION_INFO;
    }

    /**
     * Returns the maximum number of connection attempts.
     * 
     * @return current maxRetryAttempts parameter setting in the Super RHDialer
     */
    public Integer getMaxRetryAttempts( )
    {
        return assoc_.getMaxRetryAttempts( );
    }
    
    public JxInfo getMaxRetryAttempts_info( )
    {
        return MAXRETRYATTEMPTS_INFO;
    }

    /**
     * Returns the modem used to dial out
     * 
     * @return current modem parameter setting in the Super RHDialer
     */
    public Modem getModem( )
    {
        return assoc_.getModem( );
    }
    
    public JxInfo getModem_info( )
    {
        MODEM_INFO.setTable( getReferenceTable( MODEMS ) );
        return MODEM_INFO;
    }

    /**
     * Returns the password for authentication to use.
     * 
     * @return current password for authentication parameter setting in the Super RHDialer
     */
    public String getPassword( )
    {
        return assoc_.getPassword( );
    }
    
    public JxInfo getPassword_info( )
    {
        return PASSWORD_INFO;
    }

    /**
     * Returns the primary phone number.
     * 
     * @return current phoneNumber parameter setting in the Super RHDialer
     */
    public String getPhoneNumber( )
    {
        return assoc_.getPhoneNumber( );
    }
    
    public JxInfo getPhoneNumber_info( )
    {
        return PHONENUMBER_INFO;
    }

    /**
     * Returns the modem reset string.
     * 
     * @return parameter setting in the Super RHDialer
     */
    public String getResetString( )
    {
        return assoc_.getResetString( );
    }
    
    public JxInfo getResetString_info( )
    {
        return RESETSTRING_INFO;
    }

    /**
     * Returns timer settings for automatically retrying if there is no connection established
     * 
     * @return current retryTimerInSeconds parameter setting in the Super RHDialer
     */
    public Integer getRetryTimerInSeconds( )
    {
        return assoc_.getRetryTimerInSeconds( );
    }
    
    public JxInfo getRetryTimerInSeconds_info( )
    {
        return RETRYTIMERINSECONDS_INFO;
    }
    /**
     * Returns the tty port used by the dialer.
     * 
     * @return current ttyPort parameter setting in the Super RHDialer
     */
    public String getTTYPort( )
    {
        return assoc_.getTtyPort( );
    }
    
    public JxInfo getTTYPort_info( )
    {
        return TTYPORT_INFO;
    }

    /**
     * Returns the user name used for authentication.
     * 
     * @return current userId parameter setting in the Super RHDialer
     */
    public String getUserId( )
    {
        return assoc_.getUserId( );
    }
    
    
    public JxInfo getUserId_info( )
    {
        return USERID_INFO;
    }

    public boolean leaf( )
    {
        return true;
    }

    public void makeLink( Entry e )
    {
        assoc_ = (RHDialer)e;
        super.makeLink( e );
    }

    /**
     * Sets the account
     * 
     * @param account the user account
     */
    public void setAccount( String account )
    {
        assoc_.setAccount( account );
    }

    /**
     * Sets the backup dial location
     * 
     * @param backupLocation the second location if the connection attempt to the
     *                       primary location fails
     */
    public void setBackupLocation( IGNPhoneNumber backupLocation )
    {
        assoc_.setBackupLocation( backupLocation );
        setBackupPhoneNumber( backupLocation.phoneNumber );
    }

    /**
     * Sets the backup phone number
     * 
     * @param backupPhoneNumber
     */
    public void setBackupPhoneNumber( String backupPhoneNumber )
    {
        assoc_.setBackupPhoneNumber( backupPhoneNumber );
    }

    /**
     * Sets the baud rate.
     * 
     * @param baudRate the baud rate setting
     */
    public void setBaudRate( BaudRateEnum baudRate )
    {
        assoc_.setBaudRate( baudRate );
    }

    /**
     * Sets the phone dial type.
     * 
     * @param dialType
     */
    public void setDialType( DialTypeEnum dialType )
    {
        assoc_.setDialType(dialType);
    }

    /**
     * Sets the setting for autobaud detection
     * 
     * @param findBaud the setting for whether to use autobaud detection to determine
     *                 the connection speed.
     */
    protected void setFindBaud( Boolean findBaud )
    {
        assoc_.setFindBaud( findBaud );
    }

    /**
     * Sets the modem initialization string.
     * 
     * @param initString the initialization string used for initializing the modem.
     */
    public void setInitString( String initString )
    {
        assoc_.setInitString( initString );
    }
   
    /**
     * Sets the dial location together with its phone number and dial account.
     * 
     * @param location the phone number entry used for dialing. 
     */
    public void setLocation( IGNPhoneNumber location )
    {
        assoc_.setLocation( location );
        setPhoneNumber( location.phoneNumber );

	// the dial account name follows the '|' in the description
	String accountName = location.description;
	accountName = accountName.substring(accountName.indexOf("|")+1);
	accountName = accountName.trim();
	
	try {
		dialerAccount(accountName);
	} catch (Exception ape) {
		
		ape.printStackTrace();
		// do not keep the credentials of the previous dial account
		setAccount(null);
		setUserId(null);
		setPassword(null);
	}
     
    }

    /**
     * Sets the maximum number of dial attempts; values below 1 are replaced by 3.
     * 
     * @param maxRetryAttempts the maximum number of times to attempt to dial.
     */
    public void setMaxRetryAttempts( Integer maxRetryAttempts )
    {
        if (maxRetryAttempts.intValue() < 1)
            maxRetryAttempts = new Integer( 3 );

        assoc_.setMaxRetryAttempts( maxRetryAttempts );
    }

    /**
     * Sets the modem and takes over its reset and initialization strings.
     * 
     * @param modem the modem used for dialing. 
     */
    public void setModem(Modem modem)
    {
        assoc_.setModem(modem);
        setResetString(modem.resetString);
        setInitString(modem.initString);
    }

    /**
     * Sets the password used for authentication
     * 
     * @param password the password
     */
    public void setPassword( String  password )
    {
        assoc_.setPassword( password );
    }

    /**
     * Sets the phone number for dialing out.
     * 
     * @param phoneNumber phone number for the primary dial number
     */
    public void setPhoneNumber( String phoneNumber )
    {
        assoc_.setPhoneNumber( phoneNumber );
    }

    /**
     * Sets the modem reset string.
     * 
     * @param resetString reset string used to bring modem to known reset state.
     */
    public void setResetString( String  resetString )
    {
        assoc_.setResetString( resetString );
    }

    /**
     * Sets the time between retries when a connection attempt fails.  Values
     * below 30 are raised to 30.
     * 
     * @param retryTimerInSeconds the time between connection retries.
     */
    public void setRetryTimerInSeconds( Integer retryTimerInSeconds )
    {
        if (retryTimerInSeconds.intValue() < 30)
            retryTimerInSeconds = new Integer( 30 );
            
        assoc_.setRetryTimerInSeconds( retryTimerInSeconds );
    }

    /**
     * Sets the ttyPort used for dial out.
     * 
     * @param ttyPort the port used for dial out
     */
    public void setTTYPort( String ttyPort )
    {
        assoc_.setTtyPort( ttyPort );
    }

    /**
     * Sets the user ID used for authentication
     * 
     * @param userId identifier used for authentication
     */
     public void setUserId( String userId )
    {
        assoc_.setUserId( userId );
    }
}
