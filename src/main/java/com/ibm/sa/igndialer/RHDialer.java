/*
 * Holds the modem dialer settings and moves them between three forms: SAX attributes read by one
 * constructor, a Properties set built by getProperties under the same key names, and a Hashtable
 * of placeholder values. A dialer can start from the built-in defaults, from explicit values, or
 * from an earlier dialer overlaid with parsed attributes. The static isValid check decides which
 * values are written out: null and blank strings are dropped. The reset, init and phone strings
 * are taken from the modem and location objects when the dialer is built; later setter calls do
 * not recompute them.
 */
package com.ibm.sa.igndialer;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.IGNPhoneNumber;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.TTYPortEnum;

import java.util.Hashtable;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This class encapsulates all of the configurable modem dialer parameters.
 */

public class RHDialer extends AbstractEntry
{
    /**
     * All settings are public fields, also reachable through the getters and setters below; null
     * is allowed in each and means the setting is absent.
     */
    public String account;
    public String userId;
    public String password;
    public String ttyPort;
    public BaudRateEnum baudRate;
    public Modem modem;
    public String resetString;
    public String initString;
    public DialTypeEnum dialType;
    public IGNPhoneNumber location;
    public String phoneNumber;
    /**
     * Boxed Boolean and Integer types are used so that "unset" (null) can be told apart from false
     * or zero.
     */
    public Boolean findBaud;
    public IGNPhoneNumber backupLocation;
    public String backupPhoneNumber;
    public Integer maxRetryAttempts;
    public Integer retryTimerInSeconds;

    public static final boolean defaultValues = true;

    /**
     * Supplies the default modem together with the defaultResetString and defaultInitString
     * constants, so all three always agree.
     */
    private static final Modem ibm7852xxx = 
        new Modem
            ( "IBM 7852-4XX Normal",
              "AT&F",                       // resetString
              "AT&D2&C1X4V1Q0$SB384&E1$BA0",  // initString
              Boolean.TRUE
            );
    
    public static final String   defaultAccount             = "";
    public static final String   defaultUserId              = "";
    public static final String   defaultPassword            = "";
    public static final IGNPhoneNumber defaultLocation        = null;
    public static final String   defaultPhoneNumber         = null;
    public static final IGNPhoneNumber defaultBackupLocation  = null;
    public static final String   defaultBackupPhoneNumber   = null;
    public static final String   defaultTtyPort             = "ttyS1";
    public static final BaudRateEnum defaultBaudRate           = BaudRateEnum.B56000;
    public static final Modem    defaultModem               = ibm7852xxx;
    public static final String   defaultResetString         = ibm7852xxx.resetString;
    public static final String   defaultInitString          = ibm7852xxx.initString;
    public static final DialTypeEnum defaultDialType           = DialTypeEnum.TONE;
    public static final Boolean  defaultFindBaud            = Boolean.TRUE;
    public static final Integer  defaultMaxRetryAttempts    = new Integer( 3 );
    public static final Integer  defaultRetryTimerInSeconds = new Integer( 60 );

    /**
     * Leaves every field null; callers fill it through the setters or public fields.
     */
    public RHDialer( ) {}
    
    /**
     * Starts from a copy of dialer when one is given, then overlays the attributes. Account, user
     * id, both phone numbers, init, reset and password are always overwritten, so an attribute
     * missing from atts sets that field to null even if the copied dialer had a value. Port, Baud
     * and DialType only replace the copied value when present.
     */
    public RHDialer( RHDialer dialer, Attributes atts )
    {
    	if (dialer != null) {
    		copy(dialer);
    	}

        account            = atts.getValue("Account");
        userId             = atts.getValue("Userid");
        phoneNumber        = atts.getValue("Phone1");
        backupPhoneNumber  = atts.getValue("Phone2");
        initString         = atts.getValue("Init");
        resetString        = atts.getValue("Reset");
        String p = atts.getValue("Port");
        
        // With no Port attribute the copied ttyPort (or null) is kept; otherwise the trimmed text
        // is mapped through TTYPortEnum.
        if ( p != null)
			ttyPort = TTYPortEnum.getTTYPortEnum(p.trim()).getTTYPort();
        
        
        // Boolean.valueOf returns FALSE for null and for any text other than "true" in any case,
        // so a missing DetectBaud yields FALSE rather than keeping the copied value.
        try {
        	findBaud = Boolean.valueOf(atts.getValue("DetectBaud"));
		} catch (Exception e) {
			findBaud = Boolean.FALSE;
		}
        // getValue is called twice here: once to test for a missing attribute and once to convert
        // the trimmed text.
        baudRate           = atts.getValue("Baud") == null ? baudRate : BaudRateEnum.convert(atts.getValue("Baud").trim());
        dialType           = atts.getValue("DialType") == null ? dialType : DialTypeEnum.convert(atts.getValue("DialType").trim());
        password           = atts.getValue("Passwd");
        
        // A missing MaxAttempt makes trim() throw NullPointerException and non-numeric text throws
        // NumberFormatException; both fall back to the default of 3. For example "5 " gives 5,
        // while "five" gives 3.
        try {
        	maxRetryAttempts = Integer.valueOf(atts.getValue("MaxAttempt").trim());
		} catch (Exception e) {
			maxRetryAttempts = defaultMaxRetryAttempts;
		}
        
        // Same fallback pattern as above: a missing or unparsable RetryInterval gives the default
        // of 60 seconds.
        try {
        	retryTimerInSeconds = Integer.valueOf(atts.getValue("RetryInterval").trim());
		} catch (Exception e) {
			retryTimerInSeconds = defaultRetryTimerInSeconds;
      }//end try-catch
    }
    

    /**
     * Takes each value as given, but derives resetString and initString from modem and phoneNumber
     * from location. A null modem or location gives a single space instead, which isValid treats
     * as blank, so getProperties leaves it out.
     */
    public RHDialer
        ( String         account,
          String         userId,
          String         password,
          String         ttyPort,
          BaudRateEnum   baudRate,
          Modem          modem,
          DialTypeEnum   dialType,
          IGNPhoneNumber location,
          Boolean        findBaud,
          IGNPhoneNumber backupLocation,
          String         backupPhoneNumber,
          Integer        maxRetryAttempts,
          Integer        retryTimerInSeconds
        )
    {
        this.account             = account;
        this.userId              = userId;
        this.password            = password;
        this.ttyPort             = ttyPort;
        this.baudRate            = baudRate;
        this.modem               = modem;
        this.resetString         = modem == null ? " " : modem.resetString;
        this.initString          = modem == null ? " " : modem.initString;
        this.dialType            = dialType;
        this.location            = location;
        this.phoneNumber         = location == null ? " " : location.phoneNumber;
        this.findBaud            = findBaud;
        this.backupLocation      = backupLocation;
        this.backupPhoneNumber   = backupPhoneNumber;
        this.maxRetryAttempts    = maxRetryAttempts;
        this.retryTimerInSeconds = retryTimerInSeconds;
    }

    /**
     * Whatever the argument, builds a dialer from the default constants: ttyS1, B56000, tone
     * dialing, baud detection on, 3 attempts, 60 seconds, and the default modem's strings.
     */
    public RHDialer( boolean useDefaults )
    {
        this ( defaultAccount,
               defaultUserId,
               defaultPassword,
               defaultTtyPort,
               defaultBaudRate,
               defaultModem,
               defaultDialType,
               defaultLocation,
               defaultFindBaud,
               defaultBackupLocation,
               defaultBackupPhoneNumber,
               defaultMaxRetryAttempts,
               defaultRetryTimerInSeconds
             );
        // The delegated constructor has set phoneNumber to " " because defaultLocation is null; it
        // is replaced here with defaultPhoneNumber (null), and the modem strings are set from
        // their named constants.
        resetString = defaultResetString;
        initString  = defaultInitString;
        phoneNumber = defaultPhoneNumber;
    }
    
    /**
     * Shallow copy: the modem, location and enum references are shared with the source dialer, not
     * cloned.
     */
    private void copy(RHDialer dialer) {
    	account = dialer.account;
        userId = dialer.userId;
        password = dialer.password;
        ttyPort = dialer .ttyPort;
        baudRate  = dialer.baudRate;
        modem = dialer.modem;
        resetString = dialer.resetString;
        initString = dialer.initString;
        dialType = dialer.dialType;
        location = dialer.location ;
        phoneNumber = dialer.phoneNumber;
        findBaud = dialer.findBaud;
        backupLocation = dialer.backupLocation;
        backupPhoneNumber = dialer.backupPhoneNumber;
        maxRetryAttempts = dialer.maxRetryAttempts;
        retryTimerInSeconds = dialer.retryTimerInSeconds;
    }
    
    /**
     * Equality depends on super.equals plus eight fields: phone numbers, baud detection, init and
     * reset strings, and account credentials. ttyPort, baudRate, dialType, modem, both locations
     * and the retry values are not compared, so two dialers differing only in those are equal.
     * Objects.equals treats two nulls as equal.
     */
    public boolean equals( Object that )
    {
        if ( !(that instanceof RHDialer) ) return false;

        RHDialer dialer = (RHDialer)that;
        if ( !super.equals( dialer ) ) return false;
        if ( !java.util.Objects.equals( phoneNumber, dialer.phoneNumber ) ) return false;
        if ( !java.util.Objects.equals( findBaud, dialer.findBaud ) ) return false;
        if ( !java.util.Objects.equals( initString, dialer.initString ) ) return false;
        if ( !java.util.Objects.equals( resetString, dialer.resetString ) ) return false;
        if ( !java.util.Objects.equals( userId, dialer.userId ) ) return false;
        if ( !java.util.Objects.equals( account, dialer.account ) ) return false;
        if ( !java.util.Objects.equals( password, dialer.password ) ) return false;
        if ( !java.util.Objects.equals( backupPhoneNumber, dialer.backupPhoneNumber ) ) return false;

        return true;
    }

    public String     getAccount            ( ) { return account;            }
    public IGNPhoneNumber getBackupLocation     ( ) { return backupLocation;     }
    public String     getBackupPhoneNumber  ( ) { return backupPhoneNumber;  }
    public BaudRateEnum  getBaudRate           ( ) { return baudRate;           }
    public DialTypeEnum  getDialType           ( ) { return dialType;           }
    public Boolean    getFindBaud           ( ) { return findBaud;           }
    public String     getInitString         ( ) { return initString;         }
    public IGNPhoneNumber getLocation           ( ) { return location;           }
    public Integer    getMaxRetryAttempts   ( ) { return maxRetryAttempts;   }
    public Modem      getModem              ( ) { return modem;              }
    public String     getPassword           ( ) { return password;           }
    public String     getPhoneNumber        ( ) { return phoneNumber;        }
    public String     getResetString        ( ) { return resetString;        }
    public Integer    getRetryTimerInSeconds( ) { return retryTimerInSeconds;}
    public String     getTtyPort            ( ) { return ttyPort;            }
    public String     getUserId             ( ) { return userId;             }

    public void setAccount           ( String account             )
        { this.account = account;                                         }
    public void setBackupLocation    ( IGNPhoneNumber backupLocation    )
        { this.backupLocation = backupLocation; }
    public void setBackupPhoneNumber ( String backupPhoneNumber   )
        { this.backupPhoneNumber = backupPhoneNumber; }
    public void setBaudRate          ( BaudRateEnum baudRate           )
        { this.baudRate = baudRate;                                        }
    public void setDialType          ( DialTypeEnum dialType           )
        { this.dialType = dialType;                                        }
    public void setFindBaud          ( Boolean findBaud           )
        { this.findBaud  = findBaud;          }
    public void setInitString        ( String  initString         )
        { this.initString = initString;       }
    public void setLocation          ( IGNPhoneNumber location          )
        { this.location = location;              }
    public void setMaxRetryAttempts  ( Integer maxRetryAttempts   )
        { this.maxRetryAttempts = maxRetryAttempts;  }
    public void setModem             ( Modem modem              )
        { this.modem = modem;                                             }
    public void setPassword          ( String password           )
        { this.password = password;          }
    public void setPhoneNumber       ( String phoneNumber       )
        { this.phoneNumber = phoneNumber;          }
    public void setResetString       ( String  resetString        )
        { this.resetString = resetString;    }
    /**
     * Unlike the other setters, the parameter name here differs from the field it sets.
     */
    public void setRetryTimerInSeconds(Integer seconds) { retryTimerInSeconds = seconds; }
    public void setTtyPort           ( String ttyPort             )
        { this.ttyPort = ttyPort;              }
    public void setUserId            ( String userId             )
        { this.userId  = userId;               }

    /**
     * Writes each setting under the same key that the attribute constructor reads, so the output
     * can be parsed back. A setting is left out when isValid rejects it: null, or a string that is
     * blank after trimming. Non-string values such as FALSE or zero are still written, as "false"
     * or "0".
     */
    public Properties getProperties( )
    {
        Properties p = new Properties( );
        
        if ( isValid( phoneNumber ) )
        {
            p.setProperty( "Phone1", phoneNumber );
        }
        if ( isValid( backupPhoneNumber ) )
        {
            p.setProperty( "Phone2", backupPhoneNumber );
        }
        if ( isValid( initString ) )
        {
            p.setProperty( "Init", initString );
        }
        if ( isValid( resetString ) )
        {
            p.setProperty( "Reset", resetString );
        }
        if ( isValid( ttyPort ) )
        {
            // The port is written with its full /dev/ path.
            p.setProperty( "Port", getPort(ttyPort) );
        }
        if ( isValid( findBaud ) )
        {
            // findBaud is a Boolean here, so isValid only rejects null, and a FALSE value is still
            // written.
            p.setProperty( "DetectBaud", findBaud.booleanValue() ? "true" : "false" );
        }
        if ( isValid( baudRate ) )
        {
            // Enums are turned back into the text form that the matching convert(String) call in
            // the attribute constructor accepts.
            p.setProperty( "Baud", BaudRateEnum.convert(baudRate) );
        }
        if ( isValid( dialType ) )
        {
            p.setProperty( "DialType", DialTypeEnum.convert(dialType) );
        }
        if ( isValid( maxRetryAttempts ) )
        {
            p.setProperty( "MaxAttempt", maxRetryAttempts.toString() );
        }
        if ( isValid( retryTimerInSeconds ) )
        {
            p.setProperty( "RetryInterval",
                           retryTimerInSeconds.toString() );
        }
        if ( isValid( account ) )
        {
            p.setProperty( "Account", account );
        }
        if ( isValid( userId ) )
        {
            p.setProperty( "Userid", userId );
        }
        if ( isValid( password ) )
        {
            p.setProperty( "Passwd", password );
        }
        
        return p;
    }
    
    /**
     * Trims first, so " /dev/ttyS0 " gives "/dev/ttyS0" unchanged and " ttyS0" gives "/dev/ttyS0".
     * A null port would throw, which is why the caller checks isValid first.
     */
    private String getPort(String port) {
    	port = port.trim();
    	return port.startsWith("/dev/") ? port : new StringBuffer().append("/dev/").append(port).toString();
    }

    /**
     * Returns this after the superclass repair, so the caller gets back the same object, not a new
     * one.
     */
    public Entry repair( )
    {
        super.repair( );
        return this;
    }
    
    /**
     * Builds a fresh table from a dialer in which text settings are single spaces and object
     * settings are null. Hashtable rejects null values with NullPointerException, so the nullable
     * entries are put only when non-null. As built here, baudRate, modem, dialType, location,
     * findBaud and backupLocation are all null and are skipped. That leaves ten entries: the
     * spaced strings plus the default retry count and interval.
     */
    public static Hashtable getDefaultConfiguration( )
    {
        RHDialer dialer = new RHDialer
            ( " ",                   // account
              " ",                   // userId
              " ",                   // password
              " ",                   // ttyPort
              null,                  // baudRate
              null,                  // modem
              null,                  // dialType
              null,                  // location
              null,                  // findBaud
              null,                  // backupLocation
              " ",                   // backupPhoneNumber
              defaultMaxRetryAttempts,
              defaultRetryTimerInSeconds
            );

        Hashtable table = new Hashtable( );
        
        table.put( "account",             dialer.account             );
        table.put( "userId",              dialer.userId              );
        table.put( "password",            dialer.password            );
        table.put( "ttyPort",             dialer.ttyPort             );
        if ( dialer.baudRate != null ) table.put( "baudRate",            dialer.baudRate            );
        if ( dialer.modem != null ) table.put( "modem",               dialer.modem               );
        // With a null modem, the constructor already set these to " ", so they are never null
        // here.
        table.put( "resetString",         dialer.resetString         );
        table.put( "initString",          dialer.initString          );
        if ( dialer.dialType != null ) table.put( "dialType",            dialer.dialType            );
        if ( dialer.location != null ) table.put( "location",            dialer.location            );
        // With a null location, phoneNumber is " " here, so the unguarded put cannot throw.
        table.put( "phoneNumber",         dialer.phoneNumber         );
        if ( dialer.findBaud != null ) table.put( "findBaud",            dialer.findBaud            );
        if ( dialer.backupLocation != null ) table.put( "backupLocation",      dialer.backupLocation      );
        table.put( "backupPhoneNumber",   dialer.backupPhoneNumber   );
        table.put( "maxRetryAttempts",    dialer.maxRetryAttempts    );
        table.put( "retryTimerInSeconds", dialer.retryTimerInSeconds );
        
        return table;
    }
    
    /**
     * Only strings are checked for content; any other non-null object, including FALSE or zero,
     * counts as valid. For example, null gives false, "  " gives false, and "ttyS1" gives true.
     */
    public static boolean isValid( Object obj )
    {
        if ( obj == null ) return false;
        if ( obj instanceof String )
        {
            if ( ((String)obj).trim( ).length( ) > 0 ) return true;
            return false;
        }
        return true;
    }
}
