/*
 * Tests the Purge Data zapplet on a gateway's console space. The first test adds call logs,
 * errors, internal errors and PMRs. It builds an outgoing queue through the code's own enrolment,
 * PMR, PM and EED paths, and adds a lock and a mail entry under MailQueue. It then purges with the
 * out-queue and mail-lock boxes ticked on top of the bean's starting values and checks what goes
 * and what stays. The second test shows that nothing is purged while no box is ticked or while the
 * confirmation is refused. The purge helper presses the button on its own thread and answers the
 * dialog that opens.
 */
package com.ibm.sa.applets.purge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.MailEIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.applets.eed.EEDEntry;
import com.ibm.sa.entry.CallLog;
import com.ibm.sa.entry.CallReasonEnum;
import com.ibm.sa.entry.CallStatusEnum;
import com.ibm.sa.entry.Err;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.perfmgr.PMFile;
import com.ibm.sa.perfmgr.PMUtil;
import com.ibm.sa.standard.RedhatTemplate;

import java.io.File;
import java.util.Date;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Purge Data (Tools folder) on the database that FillESpace and SAConfigure make. */
public class PurgeDataTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.newFolder("gw"));
        space = gw.consoles();
        // Points ecf.config at this gateway's configuration, for code that reads the config
        // location from that property.
        System.setProperty("ecf.config", gw.config.getPath());
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
    }

    private static EID network(String name) throws Exception {
        return ((EntryList) space.lookup(new Entry[] {new Network(name)}).get(0)).getID();
    }

    private static int count(Entry... template) throws Exception {
        return space.lookup(template).size();
    }

    /**
     * Every test PMR shares the same dates and fields except its error number and status, so only
     * status sets how a purge treats it.
     */
    private static PMR pmr(String errorNo, PMRStatusEnum status) {
        return new PMR(new Date(), errorNo, "desc", status, "sysplanar0", "", "", "", "", new Date(), 0, "H");
    }

    private static <T extends Entry> T get(EID eid, T template) throws Exception {
        EntryList l = space.lookup(eid);
        // The cast is unchecked: the template's type decides what is returned, and indexOf finds
        // the entry that matches the template.
        return (T) l.get(l.indexOf(template));
    }

    /** Presses Purge as its button does and answers the confirmation (or the message) with the given button. */
    private static void purge(Zapplet z, String title, String answer) throws Exception {
        // Pressing on a new thread keeps this one free to answer the modal dialog the press opens.
        Thread t = new Thread(() -> Zapplets.press(z, "purge"));
        t.start();
        Screens.click(Screens.find(JDialog.class, d -> title.equals(d.getTitle())), answer);
        // Waits up to 60 seconds; a thread still alive after that means the purge did not finish
        // once answered.
        t.join(60000);
        assertFalse(t.isAlive());
    }

    @Test
    public void purgesTheTickedDataAndTheFilesTheQueueNames() throws Exception {
        // The first NodeInfo in the space is the parent of the enrolment, the PM file and the EED
        // entry.
        EID node = ((EntryList) space.lookup(new Entry[] {new NodeInfo()}).get(0)).getID();
        EID changed = network("Changed");
        EID mailQueue = network("MailQueue");
        space.add(new Entry[] {new CallLog(new Date(), new Date(), 1, 1, 1, CallReasonEnum.TEST,
            CallStatusEnum.COMPLETED, "", "9600")});
        space.add(new Entry[] {new Err(new Date(), "hdisk0", "disk", "desc", "H", "PERM", "1", "DISK_ERR")});
        space.add(new Entry[] {new InternalErr("sa", "desc", 1, "details")});
        space.add(new Entry[] {pmr("closed", PMRStatusEnum.CLOSED)});
        // the outgoing queue, filled by the code's own paths: an HMC enrolment, a PMR, a PM file, an EED file
        EnrollUtils.addTransaction(space, node, "7040", "10ABCDE", "61D", "0", "HMC", true);
        EID queuedPmr = space.add(new Entry[] {pmr("queued", PMRStatusEnum.PENDING)});
        EnrollUtils.addToQueue(space, queuedPmr, "Pmr", true);
        File pm = tmp.newFile("pm.gz");
        EID pmFile = space.add(new Entry[] {new PMFile(new Date(), pm.getPath(), "PM", null, null, null),
            new ParentContext(node)});
        // The string ends with the PM file's path, and the pm.exists check below shows the purge
        // deletes that file.
        PMUtil.add2Changed(space, changed, pmFile, "PM:node:mtms:0:PM:" + pm);
        File eed = tmp.newFile("eed.txt");
        EID eedEntry = space.add(new Entry[] {new EEDEntry(eed.getPath()), new ParentContext(node)});
        space.add(new Entry[] {new EIDEntry("EED", eedEntry), new ParentContext(changed)});
        space.add(new Entry[] {new Comment("lock"), new ParentContext(mailQueue)});
        space.add(new Entry[] {new MailEIDEntry("mail"), new ParentContext(mailQueue)});
        // The four queue paths above each leave one EIDEntry under Changed.
        assertEquals(4, count(new EIDEntry(), new ParentContext(changed)));

        Zapplet z = Zapplets.open(space, "Purge Data");
        PurgeDataBean bean = (PurgeDataBean) z.getBean();
        // Only these two boxes are set here; the other kinds are purged through the bean's
        // starting values.
        bean.setOutQueue(Boolean.TRUE);
        bean.setMailLock(Boolean.TRUE);
        purge(z, "Service Agent Screen", "Yes");

        assertEquals(0, count(new CallLog()));
        assertEquals(0, count(new Err()));
        assertEquals(0, count(new InternalErr()));
        // Every EIDEntry is gone, not only those under Changed.
        assertEquals(0, count(new EIDEntry()));
        assertEquals(0, count(new EEDEntry()));
        assertEquals(0, count(new PMFile()));
        assertFalse(pm.exists());
        assertFalse(eed.exists());
        // The mail lock purge removes the Comment under MailQueue but keeps the MailEIDEntry
        // beside it.
        assertEquals(0, count(new Comment(), new ParentContext(mailQueue)));
        assertEquals(1, count(new MailEIDEntry(), new ParentContext(mailQueue)));
        // the closed PMR is gone; the queued one stays, FAILED, as does the HMC node's licence
        assertEquals(1, count(new PMR()));
        // The PENDING PMR that was queued is kept and marked FAILED instead of being deleted.
        assertEquals(PMRStatusEnum.FAILED, get(queuedPmr, new PMR()).status);
        EntryList template = (EntryList) space.lookup(new Entry[] {new RedhatTemplate(), new ParentContext(node)}).get(0);
        assertEquals(LicenseStatusEnum.FAILED, get(template.getID(), new RedhatTemplate()).status);
    }

    @Test
    public void purgesNothingUntilSomethingIsTickedAndConfirmed() throws Exception {
        space.add(new Entry[] {pmr("open", PMRStatusEnum.OPENED)});
        space.add(new Entry[] {new CallLog(new Date(), new Date(), 1, 1, 1, CallReasonEnum.TEST,
            CallStatusEnum.COMPLETED, "", "9600")});
        Zapplet z = Zapplets.open(space, "Purge Data");
        PurgeDataBean bean = (PurgeDataBean) z.getBean();
        // Clears every box through its Boolean setter by reflection, one property name each.
        for (String p : new String[] {"CalllogData", "ErrData", "Internal", "ClosedPmr", "OtherPmr", "OutQueue", "MailLock"}) {
            PurgeDataBean.class.getMethod("set" + p, Boolean.class).invoke(bean, Boolean.FALSE);
        }
        // With nothing ticked, the press only shows a message and no confirmation.
        purge(z, "Message", "OK");
        bean.setOtherPmr(Boolean.TRUE);
        // Refusing the confirmation leaves the PMRs in place.
        purge(z, "Service Agent Screen", "No");
        assertTrue(count(new PMR()) > 0);

        purge(z, "Service Agent Screen", "Yes");
        assertEquals(0, count(new PMR()));
        // OtherPmr alone removes every PMR left in the space, the opened one included, while the
        // call logs stay.
        assertTrue(count(new CallLog()) > 0);
    }
}
