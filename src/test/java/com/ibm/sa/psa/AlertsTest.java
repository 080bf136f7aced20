package com.ibm.sa.psa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.MailEIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PMRUtils;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.applets.machines.ZappletActions;
import com.ibm.sa.entry.MailEIDType;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.snmp.SNMPTrap;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The gateway's e-mail alert and SNMP trap services, added under its node as the console's Add does: the test
 * zapplets' signals and a new PMR reach a mail server (SMTP on this machine's port 25) and a trap receiver.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AlertsTest {

    /**
     * As a class rule the folder is created before serve and deleted after stop, so the gateway's
     * database lives for the whole class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Trap variables are looked up as SA + ".<specific trap>.<n>.0", so ".2.1.0" is the first
     * variable of a specific-trap-2 PDU.
     */
    private static final String SA = "1.3.6.1.4.1.2.6.205";
    private static Gateway gw;
    private static ESpace space;
    private static String host;
    private static EntryList node;
    /**
     * The EIDs returned by addService, kept so the tests can look up the services' lists and write
     * changed settings back.
     */
    private static EID email;
    private static EID snmp;
    private static GreenMail mail;
    private static Snmp receiver;
    /**
     * Filled on the receiver's thread and drained by poll on the test thread; it is never
     * re-created, so a trap stays queued for a later test unless that test clears it.
     */
    private static final LinkedBlockingQueue<PDUv1> traps = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw);
        host = InetAddress.getLocalHost().getHostName();
        // Matches a node by host name alone, other NodeInfo fields left null; get(0) throws if the
        // database has no node for this host.
        node = (EntryList) space.lookup(new Entry[] {new NodeInfo(host, null, null, null)}).get(0);
        mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        int port;
        // Binding to port 0 lets the system choose a free UDP port; the socket is closed at once
        // so the receiver and the SNMPTrap service can use that number.
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        DefaultUdpTransportMapping udp = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + port));
        receiver = new Snmp(udp);
        // Each incoming PDU is cast to PDUv1, since the assertions read its enterprise, generic
        // and specific trap fields.
        receiver.addCommandResponder(new CommandResponder() {
            public <A extends Address> void processPdu(CommandResponderEvent<A> e) {
                traps.add((PDUv1) e.getPDU());
            }
        });
        // The receiver must listen before ODS starts and the service can send.
        udp.listen();
        // the services as the console adds them under the node: pending PMRs off in both
        email = Zapplets.addService(space, node.getID(), "EmailAlert", new EmailAlert("admin@localhost", "Service Agent Alert", "127.0.0.1", Long.valueOf(15)));
        // All three flags start off; the pending-PMR and warning tests switch on enablePending and
        // enableWarnings through the space.
        snmp = Zapplets.addService(space, node.getID(), "SNMPTrap", new SNMPTrap(Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, "public", "127.0.0.1", port));
        // ODS is started only after both services exist, so it picks them up when it starts.
        gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=" + host);
        // Waits up to 240 × 500 ms = 120 s for both beans; on timeout the loop just ends and the
        // tests fail later.
        for (int i = 0; i < 240 && !(gw.output("ODS").contains("EmailAlertBean - addedToODS")
            && gw.output("ODS").contains("SNMPTrapBean - addedToODS")); i++) Thread.sleep(500);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The null checks cover a serve that failed before the mail server or the receiver was
        // created.
        gw.stopAll();
        if (mail != null) mail.stop();
        if (receiver != null) receiver.close();
    }

    @Test
    public void emailTestZappletsMailArrives() throws Exception {
        // pressLater presses "send" on its own thread, so this thread can answer the confirmation
        // dialog.
        Thread t = Zapplets.pressLater(Zapplets.show(space, "Test Email", "saui"), "send");
        ZappletActions.answer("A test e-mail will be sent.", "OK");
        ZappletActions.end(t);
        // waitForIncomingEmail is true once at least one message has arrived within 60 s.
        assertTrue(gw.output("ODS"), mail.waitForIncomingEmail(60000, 1));
        // Index 0 holds because this test sorts first and the mail server starts empty.
        MimeMessage m = mail.getReceivedMessages()[0];
        assertEquals("Service Agent Alert", m.getSubject());
        assertEquals("admin@localhost", m.getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(m), GreenMailUtil.getBody(m).contains("Test message from Service Agent"));
        // sent, so off the queue (the bean takes it off once the SMTP session has ended)
        for (int i = 0; i < 60 && !space.lookup(new Entry[] {new MailEIDEntry("admin@localhost")}).isEmpty(); i++) Thread.sleep(500);
        assertEquals(0, space.lookup(new Entry[] {new MailEIDEntry("admin@localhost")}).size());
    }

    @Test
    public void pendingPmrRaisesBothAlertsOnlyWhenEnabled() throws Exception {
        // The messages already received are counted so that only new ones are judged.
        int mails = mail.getReceivedMessages().length;
        EID pmrs = PMRUtils.getPMRFolder(space, node.getID()).getID();
        // The ParentContext puts the PMR in the node's PMR folder; pending alerts are still off
        // from serve.
        space.add(new Entry[] {pmr("disabled"), new ParentContext(pmrs)});
        // The negative check rests on this fixed 10 s wait: nothing should be sent in it.
        Thread.sleep(10000);
        assertEquals(mails, mail.getReceivedMessages().length);
        assertEquals(0, traps.size());

        // the console's edit: pending PMRs on, urgent by mail
        EntryList el = space.lookup(email);
        // indexOf with an empty EmailAlert finds the entry by its class; set writes the edited
        // copy back into the space.
        EmailAlert a = (EmailAlert) el.get(el.indexOf(new EmailAlert()));
        a.pendingEnabled = Boolean.TRUE;
        a.pendingUrgent = Boolean.TRUE;
        el.set(el.indexOf(new EmailAlert()), a);
        el = space.lookup(snmp);
        SNMPTrap s = (SNMPTrap) el.get(el.indexOf(new SNMPTrap()));
        s.enablePending = Boolean.TRUE;
        el.set(el.indexOf(new SNMPTrap()), s);
        // Gives the beans time to see the edits before the next PMR arrives.
        Thread.sleep(3000);
        space.add(new Entry[] {pmr("TOK RCVY EXIT"), new ParentContext(pmrs)});

        assertTrue(gw.output("ODS"), mail.waitForIncomingEmail(60000, mails + 1));
        // Index mails is the first message received after the baseline.
        String body = GreenMailUtil.getBody(mail.getReceivedMessages()[mails]);
        assertTrue(body, body.contains("Problem detected on " + host + ": TOK RCVY EXIT (tok0)"));
        PDUv1 trap = traps.poll(60, TimeUnit.SECONDS);
        assertTrue(gw.output("ODS"), trap != null);
        assertEquals(new OID(SA), trap.getEnterprise());
        assertEquals(PDUv1.ENTERPRISE_SPECIFIC, trap.getGenericTrap());
        // The body above pairs the description with the resource in parentheses, "TOK RCVY EXIT
        // (tok0)".
        assertEquals(2, trap.getSpecificTrap()); // a hardware event, to be called home
        assertEquals("TOK RCVY EXIT", trap.getVariable(new OID(SA + ".2.1.0")).toString());
        assertEquals("tok0", trap.getVariable(new OID(SA + ".2.5.0")).toString());
        // Exactly one trap: the disabled PMR raised none.
        assertEquals(0, traps.size());
    }

    /**
     * A PENDING PMR on resource "tok0" for this host; only the description varies between calls.
     */
    private static PMR pmr(String desc) {
        return new PMR(new Date(), "tok0", desc, PMRStatusEnum.PENDING, "tok0", host, "", "details", "", new Date(),
            Integer.valueOf(0), "H");
    }

    @Test
    public void snmpTestZappletsTrapArrives() throws Exception {
        // Clears any trap left by the pending-PMR test, which sorts earlier.
        traps.clear();
        Thread t = Zapplets.pressLater(Zapplets.show(space, "Test SNMP Trap", "saui"), "generate");
        ZappletActions.answer("trap", "OK");
        ZappletActions.end(t);
        PDUv1 trap = traps.poll(60, TimeUnit.SECONDS);
        assertTrue(gw.output("ODS"), trap != null);
        assertEquals(new OID(SA), trap.getEnterprise());
        // The test trap is specific trap 1, so its variables are under SA + ".1".
        assertEquals(1, trap.getSpecificTrap());
        assertEquals("Test message from Service Agent", trap.getVariable(new OID(SA + ".1.1.0")).toString());
        assertEquals(host, trap.getVariable(new OID(SA + ".1.2.0")).toString());
        assertTrue(trap.getVariable(new OID(SA + ".1.6.0")).toString().contains("Service Agent"));
    }

    @Test
    public void warningTrapsAtOnceAndWaitsForTheNextMail() throws Exception {
        traps.clear();
        int mails = mail.getReceivedMessages().length;
        EntryList el = space.lookup(snmp);
        SNMPTrap s = (SNMPTrap) el.get(el.indexOf(new SNMPTrap()));
        // Warnings are switched on by the same read, edit and write-back as the pending flags.
        s.enableWarnings = Boolean.TRUE;
        el.set(el.indexOf(new SNMPTrap()), s);
        Thread.sleep(3000);
        // The internal error goes directly under the node, not into a folder.
        space.add(new Entry[] {new InternalErr("sapager", "pager failed", 2, "EXIT:2"), new ParentContext(node.getID())});

        PDUv1 trap = traps.poll(60, TimeUnit.SECONDS);
        assertTrue(gw.output("ODS"), trap != null);
        assertEquals(3, trap.getSpecificTrap()); // an internal error, with the agent's name and system under its own number
        assertEquals("pager failed - sapager", trap.getVariable(new OID(SA + ".3.1.0")).toString());
        assertTrue(String.valueOf(trap.getVariableBindings()), trap.getVariable(new OID(SA + ".3.6.0")) != null);
        // internal errors are not urgent: queued for the mail of the next delay, none sent now
        List queued = space.lookup(new Entry[] {new MailEIDEntry("admin@localhost"), new ParentContext(queue())});
        assertEquals(1, queued.size());
        EntryList q = (EntryList) queued.get(0);
        assertEquals(MailEIDType.INTERNAL, ((MailEIDEntry) q.get(q.indexOf(new MailEIDEntry()))).getType());
        // No new message yet: the queued mail waits for its delay.
        assertEquals(mails, mail.getReceivedMessages().length);
    }

    /**
     * Looks up the list named "MailQueue" and returns its EID; get(0) throws if it is missing.
     */
    private static EID queue() throws Exception {
        return ((EntryList) space.lookup(new Entry[] {new Network("MailQueue")}).get(0)).getID();
    }
}
