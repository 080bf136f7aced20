package com.ibm.sa.applets;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletFactory;
import com.ibm.ecf.applet.ZappletFactoryBean;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.EntryListWrapper;

import java.awt.event.ActionEvent;

/** Test helper: opens a zapplet the way ZAC does and presses its buttons. */
public class Zapplets {

    /** The zapplet of the ZappletFactory entry of that name, created and initialised as ZAC does. */
    public static Zapplet open(ESpace space, String name) throws Exception {
        ESpaceUtils.setESpace(space);
        com.ibm.ecf.ui.ESSUtils.setESpace(space);
        EntryList list = (EntryList) space.lookup(new Entry[] {new ZappletFactory(name, null, null)}).get(0);
        ZappletFactoryBean bean = (ZappletFactoryBean) new EntryListWrapper(space, list).getBean();
        return bean.getZapplet();
    }

    /** Does what the zapplet's button for a bean property does (its action command is the property name). */
    public static void press(java.awt.event.ActionListener zapplet, String command) {
        zapplet.actionPerformed(new ActionEvent(zapplet, ActionEvent.ACTION_PERFORMED, command));
    }
}
