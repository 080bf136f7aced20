/*
 * Looks up text in the resources_asciiui bundle, which is loaded once at class initialization; a
 * missing key comes back wrapped in exclamation marks, e.g. "!title!".
 */
package com.ibm.sa.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Class Messages_ASCIIUI 
 */
public class Messages_ASCIIUI
{
	private static final String BUNDLE_NAME = 
        "com.ibm.sa.i18n.resources_asciiui";

    private static final ResourceBundle RESOURCE_BUNDLE =
    ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages_ASCIIUI() {
    }
    

    public static String getString(String key) 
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
}
