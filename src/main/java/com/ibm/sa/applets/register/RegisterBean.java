/*
 * Holds the state the Register applet exposes for its user interface: the machine collection, the
 * listener for the register action, and a static JxInfo for each of the two properties. The
 * collection stays null until setMachines is called, and Register checks for this before
 * refreshing it. The listener is passed in by the applet so the register action calls back into
 * it.
 */
package com.ibm.sa.applets.register;

import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;

/**
 * Register bean
 */
public class RegisterBean {
    
    // our properties
    private JxCollection machines_;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private ActionListener register_;
    
    //*************************************************************************
    //** INFOS
    //*************************************************************************
    // info for machines
    private static final JxInfo MACHINES_INFO = new JxInfo(1);
    static {
        // Set once in a static block, so every bean instance shares the same machines info.
        MACHINES_INFO.setMin(-1);
    }
    public JxInfo getMachines_info() {
        // Returns the shared static object, not a copy, so changes to it reach every instance.
        return MACHINES_INFO;
    }
    
    //*************************************************************************
    //** INFOS
    //*************************************************************************
    // info for register             
    private static final JxInfo REGISTER_INFO = new JxInfo(2);
    public JxInfo getRegister_info() {
        // Like the machines info, this is static and shared by all instances.
        return REGISTER_INFO;
    }
    
    //*************************************************************************
    //** RegisterBean
    //*************************************************************************
    public RegisterBean() {
    }

    //*************************************************************************
    //** RegisterBean
    //*************************************************************************
    public RegisterBean(ActionListener register) {         
        // Register passes itself here, so its actionPerformed handles the register action.
        this.register_ = register;
    }
    
    //*************************************************************************
    //** getMachines
    //*************************************************************************
    public JxCollection getMachines() {
        // Null until setMachines is called; callers must check before use.
        return machines_;
    }
    
    //*************************************************************************
    //** setMachines
    //*************************************************************************
    public void setMachines(JxCollection value) {
        // Replaces the collection; Register reads its selected items and fills it with machine
        // descriptions.
        this.machines_ = value;
    }
    
    //*************************************************************************
    //** getRegister
    //*************************************************************************
    public ActionListener getRegister() {
        // Returns the listener given to the constructor, or null if the no-argument constructor
        // was used.
        return register_;
    }
    
}
