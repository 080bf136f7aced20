/*
 * Holds the settings of an alpha pager on top of the common Pager fields; AlphaPagerBean reads
 * them to build its page command. Both full constructors go through the Pager constructor first,
 * then set the three alpha fields.
 */
package com.ibm.sa.pager;

import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.TTYPortEnum;

/**
 * Represents an alpha type pager for a specific node.
 */
public class AlphaPager extends Pager
{
    /**
     * Put first in the comma-separated page text; null becomes empty.
     */
    public String header;
    public String pagerid;
    /**
     * Sent with " -P " only when non-null and non-empty.
     */
    public String password;

    /**
     * Creates an empty <code>AlphaPager</code>.
     */
    public AlphaPager()
    {
    }

    // Creates an AlphaPager without a password.
    public AlphaPager( 
        TTYPortEnum _ttyPort,
        DialTypeEnum _dialType,
        Modem _modem,
        String _phoneNumber,
        String _pagerid,
        String _header,
        BaudRateEnum _baudRate)
    {
        // A null password makes the bean leave out " -P ".
        this( _ttyPort, _dialType, _modem, _phoneNumber, _pagerid, null, _header, _baudRate );
    }

     
    /**
     * Creates a new <code>AlphaPager</code> instance.
     */
    public AlphaPager( 
        TTYPortEnum _ttyPort,
        DialTypeEnum _dialType,
        Modem _modem,
        String _phoneNumber,
        String _pagerid,
        String _password,
        String _header,
        BaudRateEnum _baudRate)
    {
        // The five-argument Pager constructor turns on only test pages and baud detection, with 5
        // attempts and a 180-second retry.
        super( _ttyPort, _dialType, _modem, _phoneNumber, _baudRate );
        
        pagerid = _pagerid;
        password= _password;
        header  = _header;
    }

}
