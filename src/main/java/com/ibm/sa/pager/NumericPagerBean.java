package com.ibm.sa.pager;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.jx.JxChecker;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;

/**
 * The <code>NumericPagerBean</code> class is a class that 
 * describes an numeric type pager.
 */
public class NumericPagerBean extends PagerBean
{
    // The header of the numeric message.
    private static final JxInfo HEADER_INFO  = new JxInfo( 11,true );
    // The Pager Id to specify when paging against a numeric pager.
    private static final JxInfo PAGERID_INFO = new JxInfo(10, true );
    // Current Attempt index when paging.
    private static final JxInfo CURRENTATTEMPT_INFO = new JxInfo(5);

    static 
    {
        // Header attribute require integer field.
        HEADER_INFO.setChecker( JxChecker.INT );

        // Current Attempt is used for paging process to keep track of the number of attempts.
        // Since this is internal, we don't want the user to make changes to this attribute from
        // UI.
        CURRENTATTEMPT_INFO.setReadOnly( true );
    }

    // Link to the real attributes defined for the Entry.
    private transient NumericPager assoc_;


    /**
     * Creates a new <code>NumericPagerBean</code> instance.
     */
    public NumericPagerBean()
    {
        makeLink( new NumericPager() );
    }

    /**
     * Creates a new <code>NumericPagerBean</code> instance.
     */
    public NumericPagerBean( NumericPager pager )
    {
        makeLink( pager );
    }

    /**
     * Get the <code>JxInfo</code> used for displaying the pager id.
     */
    public JxInfo getPagerId_info() { return PAGERID_INFO; }

    /**
     * Get the <code>JxInfo</code> used for displaying current attempt.
     */
    public JxInfo getCurrentAttempt_info() { return CURRENTATTEMPT_INFO; }
    
    /**
     * Get the pagerId that is used for paging to the right numeric pager.
     */
    public String getPagerId()
    {
        return assoc_.pagerid;
    }
    
    /**
     * Sets the pagerId to use for this numeric pager.
     */
    public void setPagerId( String pagerId )
    {
        assoc_.pagerid = pagerId;
    }
    
    /**
     * Get the <code>JxInfo</code> used for displaying header.
     */
    public JxInfo getHeader_info() { return HEADER_INFO; }

    /**
     * Returns the header flag that is used by this numeric pager.
     */
    public Integer getHeader()
    {
        return assoc_.header;
    }
    
    /**
     * Sets the header flag to use for this numeric pager.
     */
    public void setHeader( Integer header )
    {
        assoc_.header = header;
    }
    
    public void makeLink( Entry entry )
    {
        if ( entry instanceof NumericPager )
        {
            assoc_ = (NumericPager) entry;
        }

        super.makeLink( entry );
    }

    /**
     * The <code>sendPage</code> method gives derivatives an opportunity
     * to send out their own message. In this case it
     * is to send a real PMR page to a numeric pager.
     *
     * @exception Exception if an error occurs
     */
    protected void sendPage( EID parent, PMR pmr, NodeInfo node ) throws Exception
    {
        //
        // Send the page
        //
        context_.getESpace();
        Integer header = getHeader();
        
        String problem = pmr.id;
        
        StringBuffer pageText = new StringBuffer();
        
        // Remove nulls...and escape any problem string.
        pageText.append( header == null ? 0 : header.intValue() );
        pageText.append( '*' );
        
        if(problem == null) problem = "";
        
        pageText.append( problem );
        
        String pageStr = pageText.toString().replace( ' ', '*' );
        
        this.sendPage( parent, pageStr );
    }

    /**
     * The <code>sendTestPage</code> method gives derivatives
     * an option to send out a different test page.
     *
     * @exception Exception if an error occurs
     */
    protected void sendTestPage() throws Exception
    {
        String testPageService = "123456789";

        this.sendPage( null, testPageService );
    }

    /**
     * Sends the page, note EID is only needed if it's a broadcast
     */
    private void sendPage( EID parent, String message  ) throws Exception
    {
        StringBuffer nameWithStartupArgs = new StringBuffer();
        
        nameWithStartupArgs.append(" -m ");
        nameWithStartupArgs.append(message );
        
        nameWithStartupArgs.append(" -i ");
        nameWithStartupArgs.append(this.getPagerId());

        sendPageImpl( parent, nameWithStartupArgs.toString() );
    }

}
