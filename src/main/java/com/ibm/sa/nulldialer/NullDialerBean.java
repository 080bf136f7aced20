package com.ibm.sa.nulldialer;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;

/**
 * The UI Bean Class for the NullDialer entry type.
 */
public class NullDialerBean extends AbstractBean
{
    // JX model details for the Proxy Address attribute.
    private static final JxInfo PROXYIP2SDR_INFO = new JxInfo(1);

    // JX model details for the Proxy Port attribute.
    private static final JxInfo PROXYPORT2SDR_INFO = new JxInfo(2);

    // JX model details for the UseSocks attribute.
    private static final JxInfo USESOCKS_INFO = new JxInfo(3);

    // Link to the NullDialer entry object.
    private transient NullDialer assoc_;

  static
  {
      // Field setting for the Proxy Address attribute.
      PROXYIP2SDR_INFO.setField(3);
  }

    /**
     * Constructs a NullDialerBean.
     */
    public NullDialerBean()
    {
        makeLink(new NullDialer());
    };

    /**
     * Gets the Proxy Address JX display details.
     * @return the Proxy Address JX display details.
     */
    public JxInfo getProxyIp2Sdr_info() { return PROXYIP2SDR_INFO; }

    /**
     * Gets the Proxy Address attribute.
     * @return the Proxy Address attribute.
     */
    public String getProxyIp2Sdr()
    {
        return assoc_.proxyIp2Sdr;
    }

    /**
     * Sets the Proxy Address attribute.
     * @param proxyIp2Sdr the new Proxy Address attribute.
     */
    public void setProxyIp2Sdr( String proxyIp2Sdr )
    {
        assoc_.proxyIp2Sdr = proxyIp2Sdr;
    }

    /**
     * Gets the Proxy Port JX display details.
     * @return the Proxy Port JX display details.
     */
    public JxInfo getProxyPort2Sdr_info() { return PROXYPORT2SDR_INFO; }

    /**
     * Gets the Proxy Port attribute.
     * @return the Proxy Port attribute.
     */
    public Integer getProxyPort2Sdr()
    {
        return assoc_.proxyPort2Sdr;
    }

    /**
     * Sets the Proxy Port attribute.
     * @param proxyPort2Sdr the new Proxy Port attribute.
     */
    public void setProxyPort2Sdr( Integer proxyPort2Sdr )
    {
        assoc_.proxyPort2Sdr = proxyPort2Sdr;
    }

    /**
     * Gets the UseSocks JX display details.
     * @return the UseSocks JX display details.
     */
    public JxInfo getUseSocks_info() { return USESOCKS_INFO; }

    /**
     * Gets the UseSocks attribute.
     * @return the UseSocks attribute.
     */
    public Boolean getUseSocks()
    {
        return assoc_.useSocks;
    }

    /**
     * Sets the UseSocks attribute.
     * @param useSocks the new UseSocks attribute.
     */
    public void setUseSocks( Boolean useSocks )
    {
        assoc_.useSocks = useSocks;
    }

    //////////
    // Model Interface implementation
    //////////

    /**
     * Method makeLink
     *
     * @param   entry- the NullDialer to link this Bean to.
     */
    public void makeLink( Entry entry )
    {
        assoc_ = (NullDialer) entry;
        super.makeLink( entry );
    }
    
    //////////
    // Entry Interface implementation
    //////////
    
    /**
     * Indicates that the NullDialer is a leaf node.
     *
     * @return   true.
     */
    public boolean leaf()
    {
        return true; 
    }
    
    /**
     * Method _getDisplayName
     * Return the text to display out in the UI for this entry,
     * for example in a tree.
     * @return The display name.
     */
    public String _getDisplayName()
    {
        return "NullDialer";
    }
    
    /**
     * Method _getDisplayIcon
     *
     * @param   selected
     */
    public ECFIcon _getDisplayIcon( boolean selected )
    {
        return getECFIcon( "nophone", selected );
    }

    /**
     * Indicates that a NullDialer can be deleted.
     *
     * @return   true.
     */
    public boolean can_delete()
    {
        return true;
    }
}
