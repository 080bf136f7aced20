/*
 * Runs FillESpace in its own JVM in a temporary gateway folder. It then opens the resulting file
 * eSpace directly, with no ESS, and checks the tree, the ODSHost factory and the dial accounts
 * read from import/dial-accounts.txt. The "lite" argument must keep the hosts but skip the
 * accounts, and the sample nodes must only appear when their argument is given.
 */
package com.ibm.ecf.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.entry.DialAccounts;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.Root;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The FillESpace job: the initial database, with and without its optional parts. */
public class FillESpaceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ESpace fill(String... args) throws Exception {
        Gateway gw = new Gateway(tmp.getRoot());
        // On a non-zero exit, the program's captured output is the failure message.
        assertEquals(gw.output("FillESpace"), 0, gw.run("com.ibm.ecf.apps.FillESpace", args));
        // Opens the same saspace file that the settings give as ecf.fill.url.
        return ESpaceManager.getESpace("espace:file:" + new File(tmp.getRoot(), "saspace"));
    }

    @Test
    public void buildsTheTreeAndReadsTheDialAccounts() throws Exception {
        new File(tmp.getRoot(), "import").mkdir();
        try (FileWriter w = new FileWriter(new File(tmp.getRoot(), "import/dial-accounts.txt"))) {
            // A line starting with "*" adds no account, because only one account is expected from
            // the two lines.
            w.write("* id|account|userid|password|ip|ip2|dns1|dns2\n");
            w.write("US1|ibm|svc|secret|gw1|gw2|ns1|ns2\n");
        }
        ESpace space = fill();
        assertEquals(1, space.lookup(new Entry[] {new Root("root")}).size());
        List hosts = space.lookup(new Entry[] {new Factory("ODSHost", null, null, null)});
        assertEquals(1, hosts.size());
        List accounts = space.lookup(new Entry[] {new DialAccounts()});
        assertEquals(1, accounts.size());
        EntryList list = (EntryList) accounts.get(0);
        DialAccounts a = (DialAccounts) list.get(list.indexOf(new DialAccounts()));
        // The fields follow the pipe order: "ibm" is the second field, account, and "ns2" the last
        // one, dns2.
        assertEquals("ibm", a.account);
        assertEquals("ns2", a.dns2);
        // sample nodes only come with an argument
        assertTrue(space.lookup(new Entry[] {new NodeInfo("sample", null, null, null)}).isEmpty());
    }

    @Test
    public void liteStopsBeforeTheAccounts() throws Exception {
        new File(tmp.getRoot(), "import").mkdir();
        try (FileWriter w = new FileWriter(new File(tmp.getRoot(), "import/dial-accounts.txt"))) {
            w.write("US1|ibm|svc|secret|gw1|gw2|ns1|ns2\n");
        }
        // The accounts file is present here too, so their absence comes from "lite" alone.
        ESpace space = fill("lite");
        assertEquals(1, space.lookup(new Entry[] {new Factory("ODSHost", null, null, null)}).size());
        assertTrue(space.lookup(new Entry[] {new DialAccounts()}).isEmpty());
    }
}
