package com.ibm.sa.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESSUtils;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.igndialer.IGNDialer;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.standard.RedhatTemplate;

import java.io.File;
import java.util.List;

/** Test helper for the export/import tests: fresh databases and look-ups in them. */
public class Databases {

    /** A fresh database as the README makes it (FillESpace, SAConfigure), served by ESS in dir. */
    public static Gateway serveFresh(File dir) throws Exception {
        Gateway gw = new Gateway(dir);
        gw.consoles();
        return gw;
    }

    public static EID network(ESpace s) throws Exception {
        return ((EntryList) s.lookup(new Entry[] {new Network("Network")}).get(0)).getID();
    }

    /** A template that matches a node by its name only. */
    public static NodeInfo node(String name) {
        NodeInfo n = new NodeInfo();
        n.name = name;
        return n;
    }

    /** The lists of the nodes of that name. */
    public static List nodes(ESpace s, String name) throws Exception {
        return s.lookup(new Entry[] {node(name)});
    }

    /** The lists holding that kind of entry right under a node. */
    public static List under(ESpace s, EID node, Entry kind) throws Exception {
        return s.lookup(new Entry[] {kind, new ParentContext(node)});
    }

    /** The list holding that kind of entry under the gateway node (this machine). */
    public static EntryList gatewayList(ESpace s, Entry kind) throws Exception {
        String host = java.net.InetAddress.getLocalHost().getHostName();
        EID gw = ((EntryList) nodes(s, host).get(0)).getID();
        return (EntryList) under(s, gw, kind).get(0);
    }

    public static EID dialerFactory(ESpace s) throws Exception {
        return ((EntryList) s.lookup(new Entry[] {new Factory("Dialer", null, null, null)}).get(0)).getID();
    }

    /**
     * What a user sets up on a database: a machine with an enrolment (and its password) and an IGN
     * dialer, the contact, the dialer, the call controller and the site password.
     */
    public static void setUp(ESpace space) throws Exception {
        ESpaceUtils.setESpace(space);
        EID m1 = MachineUtils.addMachine(space, network(space),
            new NodeInfo("m1.example.com", "127.0.0.2", "IBM", "61D", "7040", "10ABCDE", "00C0FFEE"), null);
        space.add(new Entry[] {new Enroll("7040", "10ABCDE", "61D", "0", "AIX", "uid1", "enroll-secret", null),
            new ParentContext(m1)});
        // an IGN dialer instance of the Dialer factory, as FillESpace's sample data has
        IGNDialer ign = new IGNDialer();
        ign.account = "ign1";
        space.add(new Entry[] {new Instance("IGN Dialer"), new FactoryContext(dialerFactory(space)), ign,
            new ParentContext(m1)});
        EntryList net = (EntryList) space.lookup(new Entry[] {new IBMContact()}).get(0);
        IBMContact contact = (IBMContact) net.get(net.indexOf(new IBMContact()));
        contact.name = "Jane Admin";
        contact.email = "jane@example.com";
        net.set(net.indexOf(new IBMContact()), contact);
        EntryList dial = gatewayList(space, new RHDialer());
        RHDialer dialer = (RHDialer) dial.get(dial.indexOf(new RHDialer()));
        dialer.phoneNumber = "5550100";
        dialer.account = "acct1";
        dial.set(dial.indexOf(new RHDialer()), dialer);
        EntryList cc = (EntryList) space.lookup(new Entry[] {new CallController(), new Instance()}).get(0);
        CallController controller = (CallController) cc.get(cc.indexOf(new CallController()));
        controller.pendingTimerInMinutes = Long.valueOf(45);
        cc.set(cc.indexOf(new CallController()), controller);
        assertNotNull(ESSUtils.changePassword(null, "secret1"));
    }

    /** Checks that a database holds what setUp gave the source. */
    public static void assertGivenBack(ESpace s) throws Exception {
        List nodes = nodes(s, "m1.example.com");
        assertEquals(1, nodes.size());
        EntryList m1 = (EntryList) nodes.get(0);
        NodeInfo n = entry(m1, new NodeInfo());
        assertEquals("10ABCDE", n.serialNo);
        assertEquals("00C0FFEE", n.processorID);
        assertEquals(network(s), entry(m1, new ParentContext()).parentID);
        // the machine's services come back as instances of the database's own factories
        for (Entry service : new Entry[] {new extraNodeInfo(), new RedhatTemplate()}) {
            EntryList l = (EntryList) under(s, m1.getID(), service).get(0);
            assertNotNull(s.lookup(entry(l, new FactoryContext()).parentID));
        }
        EntryList e = (EntryList) under(s, m1.getID(), new Enroll()).get(0);
        assertEquals("enroll-secret", entry(e, new Enroll()).pwd);
        EntryList ign = (EntryList) under(s, m1.getID(), new IGNDialer()).get(0);
        assertEquals("ign1", entry(ign, new IGNDialer()).account);
        assertEquals(dialerFactory(s), entry(ign, new FactoryContext()).parentID);

        IBMContact contact = entry((EntryList) s.lookup(new Entry[] {new IBMContact()}).get(0), new IBMContact());
        assertEquals("Jane Admin", contact.name);
        assertEquals("jane@example.com", contact.email);
        // the installer's dialer (step 3)
        RHDialer dialer = entry((EntryList) s.lookup(new Entry[] {new RHDialer(), new InstallOrder()}).get(0),
            new RHDialer());
        assertEquals("5550100", dialer.phoneNumber);
        assertEquals("acct1", dialer.account);
        CallController cc = entry((EntryList) s.lookup(new Entry[] {new CallController(), new Instance()}).get(0),
            new CallController());
        assertEquals(Long.valueOf(45), cc.pendingTimerInMinutes);
        ESpaceUtils.setESpace(s);
        assertNotNull(ESSUtils.isPasswordCorrect("saui", "secret1"));
        assertEquals(null, ESSUtils.isPasswordCorrect("saui", "password"));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entry> T entry(EntryList l, T kind) {
        return (T) l.get(l.indexOf(kind));
    }
}
