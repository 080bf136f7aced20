package com.ibm.sa.pager;

import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.TTYPortEnum;

/**
 * Representes a numeric type pager for a specific node.
 */
public class NumericPager extends Pager
{
    public Integer header;
    public String pagerid;

    /**
     * Creates an empty <code>NumericPager</code>.
     */
    public NumericPager()
    {
    }

    /**
     * Creates a new NumericPager Entry instance.
     */
    public NumericPager( 
        TTYPortEnum _ttyPort,
        DialTypeEnum _dialType,
        Modem _modem,
        String _phoneNumber,
        int _header,
        String _pagerid,
        BaudRateEnum _baudRate)
    {
        super( _ttyPort, _dialType, _modem, _phoneNumber, _baudRate );
        
        header  = new Integer( _header );
        pagerid = _pagerid;
    }
    
}
