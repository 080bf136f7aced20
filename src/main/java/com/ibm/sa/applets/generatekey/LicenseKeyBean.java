/*
 * Holds the three license inputs and the generate listener, pairing each with a JxInfo descriptor
 * returned by a matching get..._info method. The descriptors are static, so every bean instance
 * returns the same objects.
 */
package com.ibm.sa.applets.generatekey;

import com.ibm.ecf.jx.JxInfo;

import java.awt.event.ActionListener;
import java.util.Date;

public class LicenseKeyBean
{
/**
 * The three input descriptors are numbered 1 to 3 and each passes true as a second argument, which
 * the generate descriptor omits.
 */
private static final JxInfo EXPIRYDATE_INFO = new JxInfo(1, true);
private static final JxInfo SERIALNO_INFO = new JxInfo(2, true);
private static final JxInfo MODULEKEY_INFO = new JxInfo(3, true);

private static final JxInfo GENERATE_INFO = new JxInfo(4);

private java.util.Date expiryDate_;
private String serialNo_;
private String moduleKey_;

private ActionListener generate_;

/**
 * With this constructor generate_ stays null, so getGenerate returns null.
 */
public LicenseKeyBean()
{
}
public LicenseKeyBean(ActionListener generate)
{
generate_ = generate;
}


public JxInfo getExpiryDate_info()
{
return EXPIRYDATE_INFO;
}
public JxInfo getSerialNo_info()
{
return SERIALNO_INFO;
}
public JxInfo getModuleKey_info()
{
return MODULEKEY_INFO;
}
public JxInfo getGenerate_info()
{
return GENERATE_INFO;
}


public Date getExpiryDate()
{
return expiryDate_;
}
public void setExpiryDate(Date value)
{
expiryDate_ = value;
}


public String getSerialNo()
{
return serialNo_;
}
public void setSerialNo(String value)
{
serialNo_ = value;
}


public String getModuleKey()
{
return moduleKey_;
}
public void setModuleKey(String value)
{
moduleKey_ = value;
}


/**
 * Returns the listener given to the constructor; LicenseKey passes itself here.
 */
public ActionListener getGenerate()
{
return generate_;
}
}
