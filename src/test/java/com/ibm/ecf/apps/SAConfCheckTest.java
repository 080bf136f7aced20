/*
 * Runs SAConfCheck against one database built once for the whole class by Gateway.consoles,
 * editing single entries in it to bring out each exit code. The helpers find the Installer folder,
 * the gateway's NodeInfo list and the Network list under it, and overwrite one entry in place with
 * EntryList.set. complete writes every required field and a LICENSED status, so tests call it
 * first to start from a known good state. Because every test shares the database, tests that break
 * its structure put it back in a finally block.
 */
package com.ibm.ecf.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.entry.Country;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.standard.RedhatTemplate;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SAConfCheck, run as a user runs it, on a database made by FillESpace and SAConfigure:
 * one exit code for each thing that keeps the node from operating.
 */
public class SAConfCheckTest {

    /**
     * A class rule gives one temporary folder for all tests, matching the static gw and space set
     * up once in serve.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = gw.consoles();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stops everything Gateway started, once, after the last test.
        gw.stopAll();
    }

    private static int check(String... args) throws Exception {
        // Three fixed arguments come before the caller's, so check("-n", "nowhere") runs with -v
        // -p <config> -n nowhere.
        String[] all = new String[args.length + 3];
        all[0] = "-v";
        all[1] = "-p";
        all[2] = gw.config.getPath();
        System.arraycopy(args, 0, all, 3, args.length);
        return gw.run("com.ibm.sa.apps.SAConfCheck", all);
    }

    /** The one list matching the template. */
    private static EntryList list(Entry... template) throws Exception {
        // Fails when the template matches no list or more than one.
        List l = space.lookup(template);
        assertEquals(1, l.size());
        return (EntryList) l.get(0);
    }

    private static EID installer() throws Exception {
        return list(new Folder("Installer")).getID();
    }

    private static EntryList gateway() throws Exception {
        // The empty NodeInfo template matches any node under the Installer folder; exactly one has
        // to exist.
        return list(new NodeInfo(), new ParentContext(installer()));
    }

    private static EntryList network() throws Exception {
        return list(new Network("Network"), new ParentContext(installer()));
    }

    private static void machine(String type, String serial) throws Exception {
        EntryList el = gateway();
        // Read, change, write back: the entry is taken at its index, its fields changed, and it is
        // stored again at the same index with set.
        int i = el.indexOf(new NodeInfo());
        NodeInfo n = (NodeInfo) el.get(i);
        n.type = type;
        n.serialNo = serial;
        el.set(i, n);
    }

    private static void country(Country c) throws Exception {
        EntryList el = network();
        // The country lives in the Address entry of the Network list.
        int i = el.indexOf(new Address());
        Address a = (Address) el.get(i);
        a.country = c;
        el.set(i, a);
    }

    private static void contact(String name, String email, String phone) throws Exception {
        EntryList el = network();
        int i = el.indexOf(new IBMContact());
        IBMContact c = (IBMContact) el.get(i);
        c.name = name;
        c.email = email;
        c.phoneNumber = phone;
        el.set(i, c);
    }

    private static void licence(LicenseStatusEnum status) throws Exception {
        // The RedhatTemplate sought is the one whose parent is the gateway's NodeInfo list.
        EntryList el = list(new RedhatTemplate(), new ParentContext(gateway().getID()));
        int i = el.indexOf(new RedhatTemplate());
        RedhatTemplate t = (RedhatTemplate) el.get(i);
        t.status = status;
        el.set(i, t);
    }

    /** All the required data, and the gateway's template marked LICENSED (test data for the check). */
    private static void complete() throws Exception {
        machine("7043", "10-12345");
        country(new Country("United States", "US"));
        contact("Ann Admin", "ann@example.com", "555-0100");
        licence(LicenseStatusEnum.LICENSED);
    }

    @Test
    public void aConfiguredLicensedGatewayIsReady() throws Exception {
        complete();
        assertEquals(gw.output("SAConfCheck"), 0, check());
        assertTrue(gw.output("SAConfCheck"), gw.output("SAConfCheck").contains("All is OK!"));
    }

    @Test
    public void eachMissingRequiredFieldGives15() throws Exception {
        complete();
        // Each block restores everything with complete and then empties one field: a serial of a
        // single space counts as missing, as do a null country and an empty email, and each gives
        // 15. The final 0 shows that nothing stayed broken.
        machine("7043", " ");
        assertEquals(15, check());
        complete();
        country(null);
        assertEquals(15, check());
        complete();
        contact("Ann Admin", "", "555-0100");
        assertEquals(15, check());
        complete();
        assertEquals(0, check());
    }

    @Test
    public void eachLicenceStatusHasItsCode() throws Exception {
        complete();
        LicenseStatusEnum[] status = {LicenseStatusEnum.PROPOSED, LicenseStatusEnum.PENDING,
            LicenseStatusEnum.BADLICENSE, LicenseStatusEnum.EXPIRED, LicenseStatusEnum.FAILED,
            LicenseStatusEnum.DENIED, null};
        // Codes run from 21 in array order: PROPOSED 21, PENDING 22, BADLICENSE 23, EXPIRED 24,
        // FAILED 25, DENIED 26, null 27. String.valueOf makes the null case's message "null".
        for (int i = 0; i < status.length; i++) {
            licence(status[i]);
            assertEquals(String.valueOf(status[i]), 21 + i, check());
        }
        assertTrue(gw.output("SAConfCheck").contains("License Status : denied"));
        assertTrue(gw.output("SAConfCheck").contains("Not Licensed!"));
    }

    @Test
    public void noCallControllerGives18AndAnUnknownHost20() throws Exception {
        complete();
        // -n names a host that is not in the database, which gives 20 and a message naming it.
        assertEquals(20, check("-n", "nowhere"));
        assertTrue(gw.output("SAConfCheck").contains("nowhere does not exist!"));
        EntryList cc = list(new Instance("CallController"), new ParentContext(gateway().getID()));
        int i = cc.indexOf(new Instance());
        // Renaming the CallController instance leaves the gateway without one, which gives 18; the
        // finally block restores the name for later tests.
        cc.set(i, new Instance("Off"));
        try {
            assertEquals(18, check());
        } finally {
            cc.set(i, new Instance("CallController"));
        }
    }

    @Test
    public void noPropertiesFileGives11AndAFailedLookup13() throws Exception {
        // gw.run is called directly because check always passes the real properties path; a path
        // that does not exist gives 11.
        assertEquals(11, gw.run("com.ibm.sa.apps.SAConfCheck", "-v", "-p", "/no/such/properties"));
        assertTrue(gw.output("SAConfCheck").contains("/no/such/properties does not exist!"));
        // a database without the installer's folder
        EntryList folder = list(new Folder("Installer"));
        int i = folder.indexOf(new Folder());
        // With the folder renamed, the lookup of the Installer folder fails and the check exits
        // with 13; the finally block renames it back, or every later installer() call would fail
        // its count check.
        folder.set(i, new Folder("Elsewhere"));
        try {
            assertEquals(13, check());
        } finally {
            folder.set(i, new Folder("Installer"));
        }
    }
}
