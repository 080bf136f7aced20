/*
 * Applet that gathers an expiry date, serial number and module key through its bean and, on a
 * generate action, shows a license key computed from them in a dialog. The bean is built with this
 * applet as its listener, so the generate action calls back into actionPerformed.
 */
package com.ibm.sa.applets.generatekey;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.LicenseBean;
import com.ibm.ecf.jx.JxTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class LicenseKey
extends Zapplet
implements ActionListener
{
protected ZappletContext context_;
protected LicenseKeyBean bean_ = new LicenseKeyBean(this);


public void init(ZappletContext context)
{
context_ = context;
}


public Object getBean()
{
return bean_;
}


public void actionPerformed(ActionEvent e)
{
// A key is generated and shown only when the inherited applyValue returns true; otherwise nothing
// happens.
if (applyValue()) {
JxTextField key = new JxTextField("key", "key");
key.setValue(LicenseBean.generateLicense(bean_.getExpiryDate(), bean_.getSerialNo(), bean_.getModuleKey()));
JOptionPane.showMessageDialog(impl(), key.impl(), "Generated Key", JOptionPane.INFORMATION_MESSAGE);
}
}
}
