/*
 * Folder entry for an application; it adds no fields and passes the name and optional icon name
 * straight to Folder.
 */
package com.ibm.ecf.entry;

/**
 * Application
 */
public class Application extends Folder {

    // METHODS
    
    // ctor
    public Application() {
        super();
    }

    public Application(String name) {
        super(name);
    }

    public Application(String name, String iconName) {
        super(name, iconName);
    }

}
