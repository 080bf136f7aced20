package com.ibm.sa.microcode;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Contains information about a microcode package.
 */
public class MicroCodePackage implements Serializable
{
    private String  name,description;
    private Hashtable additional;
    private String  binFileName;
    private String  htmlFileName;
    private String  dateUpdated;
    private String  impactStatement;
    private String  severity;
    private String  category;
    private boolean available=true;

    /**
     * Gets any additional elements that describe the microcode.
     */
    public Hashtable getAdditional()
    {
        return additional;
    }

    /**
     * Gets the microcode files bin file.
     */
    public String getBinFileName()
    {
        return binFileName;
    }

    /**
     * Gets the category of this microcode.
     */
    public String getCategory()
    {
        return category;
    }

    /**
     * Gets the date details about this microcode where updated.
     */
    public String getDateUpdated()
    {
        return dateUpdated;
    }

    /**
     * Gets the description of this microcode.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Gets the microcode files html file.
     */
    public String getHtmlFileName()
    {
        return htmlFileName;
    }

    /**
     * Gets the impact statement of this microcode.
     */
    public String getImpactStatement()
    {
        return impactStatement;
    }

    /**
     * Construct key names.
     */
    private String getModKey(String key)
    {
        // Capitalizes the first character of the key for display.
        if (key==null || key.length()==0)
            return "";

        char c = key.charAt(0);
        if (Character.isLowerCase(c))
        {
            if (key.length() > 1)
                return new StringBuffer().append(Character.toUpperCase(c)).append(key.substring(1)).toString();
            else
                return String.valueOf(Character.toUpperCase(c));
        }
        else
        {
            return key;
        }
    }

    /**
     * Gets the name of the microcode to apply.
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Gets an additional property of this microcode.
     */
    public Object getProperty(String key)
    {
        if (additional==null)
            return null;
        return additional.get(key);
    }

    /**
     * Gets the severity of applying this microcode.
     */
    public String getSeverity()
    {
        return severity;
    }

    /**
     * Gets a long description of the severity of the microcode.
     */
    public String getSeverityDescription()
    {
        if ("HIPER".equalsIgnoreCase(severity))
        {
          return "High Impact/Pervasive";
        }
        else if ("SPE".equalsIgnoreCase(severity))
        {
          return "Special Attention";
        }
        else if ("ATT".equalsIgnoreCase(severity))
        {
          return "Attention";
        }
        else if ("PE".equalsIgnoreCase(severity))
        {
          return "Programming Error";
        }
        return severity;
    }
    
    /**
     * Returns True if the microcode is available.
     */
    public boolean isAvailable()
    {
        return available;
    }
    
    /**
     * Sets the microcode files bin file.
     */
    public void setBinFileName(String fn)
    {
        binFileName = fn;
    }
    
    /**
     * Sets the category of this microcode.
     */
    public void setCategory(String cat)
    {
        category = cat;
    }

    /**
     * Sets the date details about this microcode where updated.
     */
    public void setDateUpdated(String dateString)
    {
        dateUpdated = dateString;
    }   

    /**
     * Sets the description of this microcode.
     */
    public void setDescription(String desc)
    {
        description = desc;
    }

    /**
     * Sets the microcode files html file.
     */
    public void setHtmlFileName(String fn)
    {
        htmlFileName = fn;
    }

    /**
     * Sets the impact statement of this microcode.
     */
    public void setImpactStatement(String stmt)
    {
        impactStatement = stmt;
    }
    
    /**
     * Sets this microcode to be available or not available to apply.
     */
    public void setIsAvailable(boolean avail)
    {
        available=avail;
    }
    
    /**
     * Sets the name of the microcode file.
     */
    public void setName(String n)
    {
        name = n;
    }
    
    /**
     * Sets the specified property for this microcode.
     */
    public void setProperty(String key, String val)
    {
        if (additional==null)
            additional = new Hashtable();
        
        additional.put(key, val);
    }
    
    /**
     * Sets the severity description of this microcode.
     */
    public void setSeverity(String sev)
    {
        severity = sev;
    }

    /**
     * Generates an HTML representation of the microcode details.
     */
    public String toHtml()
    {
        StringBuffer toShow = new StringBuffer();
        toShow.append("<html><table border=0>");

        if (additional==null || additional.isEmpty())
        {
            toShow.append(new StringBuffer().append("<tr><td><b>Name:</b></td><td>").append(name).append("</td></tr>").toString());
        }
        else
        {
            String propName, propVal;
            for (Enumeration e=additional.keys(); e.hasMoreElements(); )
            {
                propName = (String)e.nextElement();
                propVal = (String)additional.get(propName);
                toShow.append(new StringBuffer().append("<tr><td><b>").append(getModKey(propName)).append(":</b></td><td>").append(propVal).append("</td></tr>").toString());
            }
        }
        toShow.append(new StringBuffer().append("<tr><td><b>Updated:</b></td><td>").append(dateUpdated).append("</td></tr>").toString());
        toShow.append(new StringBuffer().append("<tr><td><b>Impact:</b></td><td>").append(impactStatement).append("</td></tr>").toString());
        toShow.append(new StringBuffer().append("<tr><td><b>Severity:</b></td><td>").append(getSeverityDescription()).append("</td></tr>").toString());
        
        toShow.append("</table>");
        if (!available)
        {
            toShow.append("<br>This microcode is not available from Service Agent.<br>Contact IBM about how to download this update.");
        }
        toShow.append("</html>");
        
        return toShow.toString();
    }

    /**
     * Returns a String representation of this microcode package.
     */
    public String toString()
    {
        return name;
    }
    
    /**
     * Generates a representation for the microcode fila as text.
     */
    public String toText()
    {
        String toShow = new StringBuffer().append("name=")
                                        .append(name)
                                        .append(" description=")
                                        .append(description)
                                        .append(" category=")
                                        .append(category)
                                        .append(" binFileName=")
                                        .append(binFileName)
                                        .append(" htmlFileName=")
                                        .append(htmlFileName)
                                        .append(" dateUpdated=")
                                        .append(dateUpdated)
                                        .append(" impactStatement=")
                                        .append(impactStatement)
                                        .append(" severity=")
                                        .append(severity).toString();

        if (additional==null || additional.isEmpty())
        {
            return toShow;
        }
        else
        {
            String propName, propVal;
            StringBuffer props = new StringBuffer();
            for (Enumeration e=additional.keys(); e.hasMoreElements(); )
            {
                propName = (String)e.nextElement();
                propVal = (String)additional.get(propName);
                props.append(new StringBuffer().append(props.length() > 0 ? " " : "").append(propName).append("=").append(propVal).toString());
            }
            toShow = new StringBuffer().append(toShow).append(" ").append(props.toString()).toString();
        }
        
        return toShow;
    }

}
