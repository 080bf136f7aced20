/*
 * Reads text from the resources_gui bundle, loaded once at class initialization, in which a '^'
 * marks the next character as the mnemonic. Display lookups remove the first '^', mnemonic lookups
 * return the character after it, and a missing key yields "!key!".
 */
package com.ibm.sa.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Class Messages_GUI 
 */
public class Messages_GUI
{

	private static final String BUNDLE_NAME = 
        "com.ibm.sa.i18n.resources_gui";

    private static final ResourceBundle RESOURCE_BUNDLE =
        ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages_GUI() {
    }
    
    public static String getDisplayString(String key)
    {
    	return stripMnemonic(getOriginalString(key));
    }


    /**
     * Example: "^Open" gives 'O'; with no '^', or with '^' as the last character, a space is
     * returned.
     */
    public static char getMnemonicOf(String orig)
    {
    	int r = orig.indexOf('^');
        char noMnemonic = ' ';
        if ((r < 0) || (r + 1 >= orig.length()))
        	return noMnemonic;
        
        return orig.charAt(r+1);
    }
    
    public static String getOriginalString(String key)
    {
    	return getUnchangedString(key);
    } 

    public static String getString(String key) 
    {    
        return getDisplayString(key);
	}
    
    public static char getStringMnemonic(String key)
    {
    	return getMnemonicOf(getOriginalString(key));
    }
    
    private static String getUnchangedString(String key) 
    {    

        try 
        {
            return RESOURCE_BUNDLE.getString(key);
		} 
        catch (MissingResourceException e) 
        {
			return '!' + key + '!';
		}
	}
    
    /**
     * Removes only the first '^', e.g. "Save ^As" gives "Save As"; a string without '^' is
     * returned as is.
     */
    public static String stripMnemonic(String orig)
    {
    	int r = orig.indexOf('^');
    	if ((r < 0) || (r >= orig.length()))
    		return orig;
        return orig.substring(0, r) + orig.substring(r + 1);
    }
}
