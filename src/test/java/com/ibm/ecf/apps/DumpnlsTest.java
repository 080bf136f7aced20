/*
 * Runs the dumpnls program in a package-shaped folder of empty .java files and reads the
 * .properties bundles it writes. Each Gateway is built on that same folder, so the program's
 * working directory and settings file are there. The first test runs FillESpace first, so the
 * bundle can carry names held in the eSpace as ".name." keys. The second test shows a folder
 * outside src/main/java ends with exit code 1 and no bundle.
 */
package com.ibm.ecf.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The dumpnls job, run in a package's source folder (src/main/java/...): a label
 * bundle for each bean and JxiType there, with the names the eSpace holds.
 */
public class DumpnlsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Makes the path under the per-test temporary root and creates an empty source file for each
     * class name; only the file names exist, with no content.
     */
    private File sources(String path, String... classes) throws Exception {
        File dir = new File(tmp.getRoot(), path);
        dir.mkdirs();
        for (String c : classes) new File(dir, c + ".java").createNewFile();
        return dir;
    }

    private static Properties bundle(File f) throws Exception {
        Properties p = new Properties();
        try (FileReader r = new FileReader(f)) {
            // Read with FileReader, so the platform's default charset applies.
            p.load(r);
        }
        return p;
    }

    @Test
    public void writesTheLabelsOfTheBeansAndTheNamesInTheSpace() throws Exception {
        File dir = sources("src/main/java/com/ibm/ecf/entry", "FolderBean", "Folder", "Country");
        Gateway gw = new Gateway(dir);
        assertEquals(0, gw.run("com.ibm.ecf.apps.FillESpace"));
        assertEquals(0, gw.run("com.ibm.ecf.apps.dumpnls"));

        Properties p = bundle(new File(dir, "FolderBean.properties"));
        assertEquals("Icon Name", p.getProperty("iconName"));
        assertEquals("Icon Name", p.getProperty("iconName_help"));
        assertEquals("Folder", p.getProperty(".bean"));
        assertEquals("Service Agent", p.getProperty(".name.ServiceAgent"));
        assertEquals("Service Agent Help", p.getProperty(".name.ServiceAgent Help"));
        // The locale bundle's name follows the default locale, for example
        // FolderBean_en_US.properties, and its labels begin with "*".
        Properties local = bundle(new File(dir, "FolderBean_" + Locale.getDefault() + ".properties"));
        assertEquals("*Icon Name", local.getProperty("iconName"));
        // only beans get a bundle
        assertFalse(new File(dir, "Folder.properties").exists());
        assertFalse(new File(dir, "Country.properties").exists());
    }

    @Test
    public void aJxiTypeGetsABundleAndOtherFoldersNone() throws Exception {
        File dir = sources("src/main/java/com/ibm/ecf/css/timer", "Interval");
        // No FillESpace run here; the timer package alone is enough for exit code 0.
        assertEquals(0, new Gateway(dir).run("com.ibm.ecf.apps.dumpnls"));
        Properties p = bundle(new File(dir, "Interval.properties"));
        assertEquals("Minutes", p.getProperty("minutes"));
        assertEquals("Interval", p.getProperty(".bean"));

        File other = sources("elsewhere/com/ibm/ecf/css/timer", "Interval");
        // The same package path outside src/main/java makes dumpnls exit with 1 and write nothing.
        assertEquals(1, new Gateway(other).run("com.ibm.ecf.apps.dumpnls"));
        assertFalse(new File(other, "Interval.properties").exists());
    }
}
