/*
 * Embeds message keys and their arguments in plain strings, then later expands them into localized
 * text from the resources_calllog bundle. getKey4ESpace writes a marker of the form
 * <%key[+]arg1[+]arg2%>. getParsedString finds such markers and replaces each one with its
 * looked-up text, using I18N's call-log MessageFormat lookup when arguments are present. The
 * bundle is loaded once at class initialization.
 */
package com.ibm.sa.i18n;

import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/** Class Messages_CALLLOG 
 */
public class Messages_CALLLOG
{
    private static final String BUNDLE_NAME = 
        "com.ibm.sa.i18n.resources_calllog";

    private static final ResourceBundle RESOURCE_BUNDLE =
        ResourceBundle.getBundle(BUNDLE_NAME);
        
    /**
     * Marker syntax; indexOf matches args_delim as literal text, not as a regular expression.
     */
    private static String mark_begin = "<%";
    private static String mark_end   = "%>";
    private static String args_delim = "[+]";
    private static int mark_begin_len = mark_begin.length();
    private static int mark_end_len   = mark_end.length();

    private Messages_CALLLOG() {
    }

    
    public static String getKey4ESpace(String key)
    {
    	return getKey4ESpace(key, null);
    }

    
    /**
     * Example: key "node_down" with args {"n1", 3} gives "<%node_down[+]n1[+]3%>". Each argument
     * goes through String.valueOf, so null becomes "null".
     */
    public static String getKey4ESpace(String key, Object[] args)
    {
        StringBuffer sB = new StringBuffer();
        sB.append(mark_begin + key);
        if (args != null)
        {
            for (int i = 0; i < args.length; i++)
                sB.append(args_delim + String.valueOf(args[i]));
        }
        sB.append(mark_end);
        return sB.toString();
    }
    
    public static String getParsedString(String rawString) 
    {    
        return getParsedString (RESOURCE_BUNDLE, rawString);
    }
    
    /**
     * Returns rawString unchanged unless it contains both markers. Each pass takes the text
     * between the first "<%" and the first "%>", splits it on "[+]" into a key and arguments, and
     * splices the message into its place. Example: "Status: <%node_down[+]n1%>" formats node_down
     * with {"n1"} in place of the marker.
     */
    public static String getParsedString(ResourceBundle rb, String rawString) 
    {      
        int ib = rawString.indexOf(mark_begin);
        int ie = rawString.indexOf(mark_end);
        
        if ((ib == -1)||(ie == -1))
            return rawString;

        final String origRawString = rawString;    
        String resultString = rawString;
        ArrayList args = new ArrayList();
        
        while ( (ib != -1)&&(ie != -1) )   
        {
            String keyExpr = resultString.substring(ib + mark_begin_len, ie);
            String key = keyExpr;
                    
            int im = keyExpr.indexOf (args_delim);
            if (im != -1)
            {
                key = keyExpr.substring(0, im);
                int from = im + args_delim.length();
                int next;
                
                while ((next = keyExpr.indexOf(args_delim, from)) != -1) 
                {
                    String arg = keyExpr.substring(from, next);                    

                    args.add(arg);
                    from = next + args_delim.length();
                }    
                args.add(keyExpr.substring(from));
            }
            
            String msg = null;    
            if (args.size() > 0)
            {
                msg = I18N.getStringCallLog(key, args.toArray());
                // A fresh list is created after each use, so arguments do not carry over to the
                // next marker.
                args = new ArrayList();    
            }
            else
                msg = getString(key);

            resultString = resultString.substring(0, ib) + 
                           msg +
                           resultString.substring(ie + mark_end_len) ;   
                               
            // After each replacement, the search restarts at the start of the updated string.
            ib = resultString.indexOf(mark_begin);
            ie = resultString.indexOf(mark_end);
        } 
        return resultString;
    }
    
    public static String getString(String key) 
    {    
    	return getString(key, true);
    }

    /**
     * A missing key gives "!key!" when missVerbose is true, otherwise the bare key.
     */
    public static String getString(String key, boolean missVerbose) 
    {    
        try 
        {
            return RESOURCE_BUNDLE.getString(key);
		} 
        catch (MissingResourceException e) 
        {
            if (missVerbose == true)
	    		return '!' + key + '!';
            else
                return key;
		}
	}
}
