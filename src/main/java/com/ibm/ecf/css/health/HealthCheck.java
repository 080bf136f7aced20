package com.ibm.ecf.css.health;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * <p>A HealthCheck is a component of the CSS infrastructure to allow simple 
 * assessment of if a CSS installation is still running.</p>
 *
 */
public class HealthCheck extends AbstractEntry { 
    
    /* if performing health checks */ 
    public Boolean enabled;
    
    /* frequency, in seconds, at which to perform health checks */ 
    public Long frequency;

    /* number of seconds to wait after health check for connection to be
       restored */ 
    public Long grace;
    
    public HealthCheck() {
    }    
 
    /** 
     * Creates a new <code>HealthCheck</code> instance.
     *
     * @param _frequency a <code>long</code> value
     * @param _grace a <code>long</code> value
     * @param _enabled a <code>boolean</code> value
     */
    public HealthCheck(long _frequency, long _grace, boolean _enabled) { 
        this(new Long(_frequency), new Long(_grace), new Boolean(_enabled));
    }
    
    /** 
     * Creates a new <code>HealthCheck</code> instance.
     *
     * @param _frequency a <code>Long</code> value
     * @param _grace a <code>Long</code> value
     * @param _enabled a <code>Boolean</code> value
     */
    public HealthCheck(Long _frequency, Long _grace, Boolean _enabled) {
        frequency = _frequency;
        grace     = _grace;
        enabled   = _enabled;
    }

}
