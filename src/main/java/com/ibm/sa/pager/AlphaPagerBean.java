package com.ibm.sa.pager;

import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.entry.SimpleEnumEntry;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;

/**
 * The <code>AlphaPagerBean</code> class is a class that 
 * describes an alpha type pager.
 */
public class AlphaPagerBean extends PagerBean
{
    // The header to specify when paging against an alpha pager.
    private static final JxInfo HEADER_INFO   = new JxInfo( 10, true );

    // The pager Id to specify when paging against an alpha pager.
    private static final JxInfo PAGERID_INFO  = new JxInfo( 11, true );

    // The password for the paging terminal.
    private static final JxInfo PASSWORD_INFO = new JxInfo( 12 );

    // Current Attempt index when paging.
    private static final JxInfo CURRENTATTEMPT_INFO = new JxInfo(5);

    static {
        // Current Attempt is used for paging process to keep track of the number of attempts.
        // Since this is internal, we don't want the user to make changes to this attribute from
        // UI.
        CURRENTATTEMPT_INFO.setReadOnly( true );
    }

    /**
     * Link to an <code>AlphaPager</code>.
     */
    private transient AlphaPager assoc_;

    /**
     * Creates a new <code>AlphaPagerBean</code> instance.
     */
    public AlphaPagerBean()
    {
        makeLink( new AlphaPager() );
    }

    /**
     * Creates a new <code>AlphaPagerBean</code> instance.
     */
    public AlphaPagerBean(AlphaPager pager)
    {
        makeLink( pager );
    }

    /**
     * Get the <code>JxInfo</code> for header.
     */
    public JxInfo getHeader_info() { return HEADER_INFO; }
    
    /**
     * Get the <code>JxInfo</code> for current attempt.
     */
    public JxInfo getCurrentAttempt_info() { return CURRENTATTEMPT_INFO; }

    /**
     * Get the header that is used by this alpha pager.
     */
    public String getHeader()
    {
        return assoc_.header;
    }
    
    /**
     * Sets the header to use for this alpha pager.
     */
    public void setHeader( String header )
    {
        assoc_.header = header;
    }
    
    /**
     * Get the <code>JxInfo</code> for the pager id.
     */
    public JxInfo getPagerId_info() { return PAGERID_INFO; }
    
    /**
     * Get the pagerid that is used by this alpha pager.
     */
    public String getPagerId()
    {
        return assoc_.pagerid;
    }
    
    /**
     * Sets the pagerid to use for this alpha pager.
     */
    public void setPagerId( String pagerid )
    {
        assoc_.pagerid = pagerid;
    }
    
    /**
     * Get the <code>JxInfo</code> for the pager password.
     */
    public JxInfo getPassword_info() { return PASSWORD_INFO; }
    
    /**
     * Get the password that is used by this alpha pager.
     */
    public String getPassword() {
        return assoc_.password;
    }
    
    /**
     * Sets the password to use for this alpha pager.
     */
    public void setPassword( String password ) {
        assoc_.password = password;
    }

    public void makeLink( Entry entry )
    {
        if ( entry instanceof AlphaPager )
        {
            assoc_ = (AlphaPager) entry;
        }

        super.makeLink( entry );
    }
    
    /**
     * The <code>sendPage</code> method gives derivatives an opportunity
     * to send out their own message. In this case it
     * is to send a real PMR page to an alpha pager.
     *
     * @exception Exception if an error occurs
     */
    protected void sendPage( EID parent, PMR pmr, NodeInfo node ) throws Exception
    {
        //
        // Send the page
        //
        SimpleEnumEntry status = (SimpleEnumEntry)EnumTable.lookup( context_.getESpace(), pmr.status );

        String header  = getHeader();
        String host    = node.name;
        String problem = pmr.id;
        String descr   = pmr.pmrNo;
        String severity= status.name.substring( 0, 2 );
        
        StringBuffer pageText = new StringBuffer();

        // Cleanup parameters and avoid null strings
        if(host == null) host="";
        host = (host.length() > 10) ? host.substring(0,10) : host;

        if(header == null) header = "";

        if(problem == null) problem = "";
        if(descr == null) descr = "";

        if(severity == null) severity = "";
        else severity = severity.toUpperCase();

        pageText.append( header );
        pageText.append( ',' );
        pageText.append( host );
        pageText.append( ',' );
        pageText.append( problem );
        pageText.append( ',' );
        pageText.append( descr );
        pageText.append( ',' );
        pageText.append( severity );
        pageText.append( ',' );
        
        String pageStr = pageText.toString().replace( ' ', '.' );
        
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
        String msg = "Testing...";
        this.sendPage( null, msg );
    }
    

    /**
     * Sends the page, note EID is only needed if it's a broadcast
     */
    private void sendPage( EID parent, String message ) throws Exception
    {
        System.err.println("sendPage(" + message + ")");
        
        StringBuffer nameWithStartupArgs = new StringBuffer();
        
        nameWithStartupArgs.append(" -m ");
        nameWithStartupArgs.append(message );
        
        nameWithStartupArgs.append(" -i ");
        nameWithStartupArgs.append(this.getPagerId());

        String passwd = getPassword();
        if(passwd != null && passwd.length() > 0)
        {
            nameWithStartupArgs.append(" -P ");
            nameWithStartupArgs.append(passwd);            
        }

        sendPageImpl( parent, nameWithStartupArgs.toString() );
    }
    
}
