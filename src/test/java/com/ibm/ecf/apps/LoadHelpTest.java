/*
 * Tests LoadHelp by running it, and FillESpace before it, through Gateway: run takes a class name
 * and arguments and returns an exit code, and output returns what a program printed. copyInputs
 * puts the shipped import pages where each mode reads them: com/ibm/ecf/apps/import for html mode,
 * and import for the database load. html output is compared file by file with the shipped help
 * folder. The database load is checked by listing sequence numbers and names under the
 * Documents/books folder.
 */
package com.ibm.ecf.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.XMLDocument;
import com.ibm.ecf.entry.XMLFolder;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The LoadHelp job, run in a working folder holding the shipped import/ pages:
 * "html" writes the help pages, plain LoadHelp loads the books into the database.
 */
public class LoadHelpTest {

    /**
     * Both paths are relative, so the tests must run with the project root as working directory.
     */
    private static final File IMPORT = new File("src/main/resources/import");
    private static final File HELP = new File("src/main/resources/com/ibm/ecf/apps/help");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Files.copy fails if a target already exists, so each call needs an empty folder; listFiles
     * returns null, and the loop throws, if IMPORT is missing.
     */
    private static void copyInputs(File to) throws Exception {
        to.mkdirs();
        for (File f : IMPORT.listFiles()) Files.copy(f.toPath(), new File(to, f.getName()).toPath());
    }

    private static String read(File f) throws Exception {
        // Decoded with the platform default charset.
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void htmlWritesTheShippedHelpPages() throws Exception {
        Gateway gw = new Gateway(tmp.getRoot());
        copyInputs(new File(tmp.getRoot(), "com/ibm/ecf/apps/import"));
        File help = new File(tmp.getRoot(), "com/ibm/ecf/apps/help");
        // The output folder is created before the run; html mode writes its pages into it.
        help.mkdirs();
        assertEquals(0, gw.run("com.ibm.ecf.apps.LoadHelp", "html"));
        // Equal counts mean no page is missing or extra; each page is then compared with its
        // shipped copy, ignoring leading and trailing whitespace, with the file name as the
        // failure message.
        assertEquals(HELP.list().length, help.list().length);
        for (File shipped : HELP.listFiles()) {
            assertEquals(shipped.getName(), read(shipped).trim(), read(new File(help, shipped.getName())).trim());
        }
        assertTrue(gw.output("LoadHelp").contains("generating headSAUI.html ...done"));
    }

    @Test
    public void htmlReportsMissingPagesAndDecodesTypographicMarks() throws Exception {
        Gateway gw = new Gateway(tmp.getRoot());
        // No import pages were copied here, so every page is missing; the run still exits with 0
        // and reports the FileNotFoundException in its output.
        assertEquals(0, gw.run("com.ibm.ecf.apps.LoadHelp", "html"));
        assertTrue(gw.output("LoadHelp").contains("FileNotFoundException"));
        // page bodies get plain HTML entities, titles plain characters
        assertEquals("ESS &#045; the &#034;server&#034; &#60;1&#62;",
            LoadHelp.decodeH("ESS &#8211; the &#8220;server&#8221; &lt;1&gt;"));
        // decodeC turns the same input into plain characters: &#8211; becomes "-", &#8220; and
        // &#8221; become '"', and &lt; and &gt; become < and >.
        assertEquals("ESS - the \"server\" <1>", LoadHelp.decodeC("ESS &#8211; the &#8220;server&#8221; &lt;1&gt;"));
    }

    /**
     * Every list holding an XMLDocument under parent is kept only when that entry's exact class is
     * kind; folder lists match the XMLDocument template too, which is why kind separates them.
     * Names are "seqno name" strings sorted as text, so "10 x" would sort before "2 y"; the seqnos
     * here are single digits.
     */
    private static List<String> children(ESpace space, EID parent, Class<?> kind) throws Exception {
        List<String> names = new ArrayList<>();
        for (Object o : space.lookup(new Entry[] {new XMLDocument(), new ParentContext(parent)})) {
            EntryList el = (EntryList) o;
            XMLDocument d = (XMLDocument) el.get(el.indexOf(new XMLDocument()));
            if (d.getClass() == kind) names.add(d.seqno + " " + d.name);
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void loadsTheBooksUnderDocuments() throws Exception {
        Gateway gw = new Gateway(tmp.getRoot());
        copyInputs(new File(tmp.getRoot(), "import"));
        // FillESpace creates the database that LoadHelp then fills; on failure, LoadHelp's output
        // is the message.
        assertEquals(0, gw.run("com.ibm.ecf.apps.FillESpace"));
        assertEquals(gw.output("LoadHelp"), 0, gw.run("com.ibm.ecf.apps.LoadHelp"));

        // Opens the file-backed eSpace the runs stored under root/saspace.
        ESpace space = ESpaceManager.getESpace("espace:file:" + new File(tmp.getRoot(), "saspace"));
        EID books = ((EntryList) space.lookup(new Entry[] {new Folder("Documents", "books")}).get(0)).getID();
        assertEquals("[0 Overview, 6 The eSpace server (ESS), 7 The node agent (ODS), 8 Licence agreement]",
            children(space, books, XMLDocument.class).toString());
        assertEquals("[1 Consoles]", children(space, books, XMLFolder.class).toString());
        EntryList consoles = (EntryList) space.lookup(new Entry[] {new XMLFolder(), new ParentContext(books)}).get(0);
        assertEquals("[2 Service Agent console (SAUI), 3 Service representative console (CEUI), "
            + "4 Installer console (SAINST), 5 Required information]",
            children(space, consoles.getID(), XMLDocument.class).toString());
        // Found by name and seqno 7; its body has to equal the shipped headODS.html, so the
        // database holds the same page html mode writes.
        EntryList odsPage = (EntryList) space.lookup(new Entry[] {new XMLDocument("The node agent (ODS)", 7, null)}).get(0);
        XMLDocument ods = (XMLDocument) odsPage.get(odsPage.indexOf(new XMLDocument()));
        assertEquals(read(new File(HELP, "headODS.html")).trim(), ods.body);
    }
}
