package com.ibm.sa.pager;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.TTYPortEnum;

/**
 * <code>Pager</code> is the base class for pager entries.
 */
public class Pager extends AbstractEntry
{
    
   // The name of the port that is use for modem connection for this pager.
   public TTYPortEnum ttyPort;      

   // Dial type used for this paging entity.
   public DialTypeEnum dialType;

   // modem type to use with this pager.
   public Modem modem;

   // Phone number of this pager.
   public String phoneNumber;

   // Reset modem string.
   public String resetString;

   // init string to use with modems.
   public String initString;
   
   // Maximum number of attempts. 
   public Integer maxAttempts; 

   // For the paging process: current attempt number.
   public Integer currentAttempt;

   // The time before repeating an attempt or going to next attempt.
   public Long retryTimerInSeconds;

   // pending
   public Boolean pendingEnabled;                
                                    
   // held 
   public Boolean heldEnabled;                             

   // opened
   public Boolean openedEnabled;

   // closed
   public Boolean closedEnabled;

   // failed
   public Boolean failedEnabled;
   
   // whether CAUTION PMRs are sent to this pager
   public Boolean cautionsEnabled;
   
   // whether Internal Errors PMRs are sent to this pager
   public Boolean internalErrorsEnabled;

   // whether "Service Updates" PMRs are sent to this pager
   public Boolean saUpdatesEnabled;
   
   // whether "PTF.." PMRs are sent to this pager
   public Boolean ptfUpdatesEnabled;

   /**
    Enabled indicates if you want to receive submitted test pages to a USER device from Service Applications.
    Disabled indicates you do not want to receive test pages to your USER device.
    **/
   public Boolean testPagesEnabled;     
   
   /**
    * Enabled indicates if you want to receive submitted Health Check files to a USER device from Service Applications.
    * Disabled indicates you do not want to receive Health Check pages to your USER device.
    */
   public Boolean healthCheckEnabled;     

   /**
    Enabled indicates if you want to receive Licensing updates from Service Applications.
    Disabled indicates you do not want to receive licensing updates from Service Applications.
    **/
   public Boolean licensingEnabled;
   
   // The baud rate to use when talking to this pager.
   public BaudRateEnum baudRate;

   // If we should calculate the baud rate.
   public Boolean findBaud;

   /**
    * Creates an empty <code>Pager</code>.
    */
   public Pager()
   {
   }

   // Creates a Pager with only test pages enabled and baud rate detection on.
   public Pager( TTYPortEnum _ttyPort,
                 DialTypeEnum _dialType,
                 Modem _modem,
                 String _phoneNumber,
                 BaudRateEnum baudRate)
   {
       this( _ttyPort, _dialType, _modem, _phoneNumber,
             Boolean.FALSE,
             Boolean.FALSE,
             Boolean.FALSE,
             Boolean.FALSE,
             Boolean.FALSE,
             Boolean.FALSE,
             Boolean.FALSE,
             Boolean.FALSE,
             Boolean.FALSE,
             Boolean.TRUE,
             Boolean.FALSE,
             Boolean.FALSE,
             baudRate, Boolean.TRUE );
   }

   /**
    * Creates a new <code>Pager</code> instance.
    */
   public Pager( TTYPortEnum _ttyPort,
                 DialTypeEnum _dialType,
                 Modem _modem,
                 String _phoneNumber,
                 Boolean pendingEnabled,
                 Boolean heldEnabled,
                 Boolean openedEnabled,
                 Boolean closedEnabled,
                 Boolean failedEnabled,
                 Boolean cautionsEnabled,
                 Boolean internalErrorsEnabled,
                 Boolean saUpdatesEnabled,
                 Boolean ptfUpdatesEnabled,
                 Boolean testPagesEnabled,
                 Boolean healthCheckEnabled,
                 Boolean licensingEnabled,
                 BaudRateEnum baudRate,
                 Boolean findBaud)
   {
       ttyPort                  = _ttyPort;
       dialType                 = _dialType;
       phoneNumber              = _phoneNumber;
       modem                    = _modem;
       resetString              = _modem == null ? "at" : _modem.resetString;
       initString               = _modem == null ? "at" : _modem.initString;
       maxAttempts              = new Integer( 5 );
       currentAttempt           = new Integer( 0 );
       retryTimerInSeconds      = new Long( 3 * 60 );

       this.pendingEnabled      = pendingEnabled;
       this.heldEnabled         = heldEnabled;
       this.openedEnabled       = openedEnabled;
       this.closedEnabled       = closedEnabled;
       this.failedEnabled       = failedEnabled;
       this.cautionsEnabled     = cautionsEnabled;
       this.internalErrorsEnabled=internalErrorsEnabled;
       this.saUpdatesEnabled    = saUpdatesEnabled;
       this.ptfUpdatesEnabled   = ptfUpdatesEnabled; 
       this.testPagesEnabled    = testPagesEnabled;
       this.healthCheckEnabled  = healthCheckEnabled;
       this.licensingEnabled    = licensingEnabled;
       this.baudRate            = baudRate;
       this.findBaud            = findBaud;
   }

}
