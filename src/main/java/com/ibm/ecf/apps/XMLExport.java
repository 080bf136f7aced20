/*
 * Reads the entry space and prints an XML-like document to standard output. connect prints the
 * header and opening tag, then the network's entry list, then each machine list with its children,
 * all through elVisitor. main prints the closing tag after connect returns.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.entry.NodeInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Connects to the entry space and prints the network, its machines and
 * their child entries as an XML-like document.
 */

class XMLExport {

    public ESpace space;

    public void connect() {
        try {
            PropertyLoader.loadProperties();
            // The URL is taken from ecf.test.url, then ecf.url, then a file default.
            // loadProperties runs first, before these properties are read.
            space = ESpaceManager.getESpace(System.getProperty("ecf.test.url", System
                    .getProperty("ecf.url", "espace:file:/tmp/espace")), System.getProperties());
            outln("<?xml version=\"1.0\"?>");
            outln("<NETWORK>");
            List result = space.lookup(new Entry[] {new Network("Network")});
            // Uses the first lookup result as the network. An empty result throws, and the catch
            // below rethrows it as a RuntimeException.
            EntryList network = (EntryList) result.get(0);
            outln("<Networklists>");
            elVisitor(network);
            outln("</Networklists>");
            // Looks up entry lists that match both a NodeInfo and a ParentContext carrying the
            // network's ID; each one is printed as a Machine.
            Entry w[] = {new NodeInfo(), new ParentContext(network.getID())};
            result = space.lookup(w);
            if (result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    outln("  <Machine>");
                    EntryList machl = ((EntryList) result.get(i));
                    elVisitor(machl);
                    // The first slot is null, so only the parent context names the machine.
                    Entry w2[] = {null, new ParentContext(machl.getID())};
                    List childList = space.lookup(w2);
                    if (childList.size() > 0) {
                        outln("   <Machinechild>");
                        for (int j = 0; j < childList.size(); j++) {
                            elVisitor((EntryList) childList.get(j));
                        }
                        outln("   </Machinechild>");
                    }
                    outln("  </Machine>");
                }
            }
        } catch (Exception e) {
            // Any failure ends the export as an unchecked exception, so main never prints the
            // closing tag.
            throw new RuntimeException(e);
        }
    }

    // Prints one entry list with the public instance fields of its entries.
    public void elVisitor(EntryList el) {
        outln(" <Entrylist");
        out("             eid=\"");
        outln(el.getID() + "\">");
        for (int i = 0; i < el.size(); i++) {
            Entry e = (Entry) el.get(i);
            out("  <Entry class=\"");
            out(e.getClass().getName());

            outln("\">");
            // getFields returns only public fields, including inherited ones. The check below also
            // skips static and transient fields.
            Field[] f = e.getClass().getFields();
            for (int j = 0; j < f.length; j++) {
                Field fl = f[j];
                int mod = fl.getModifiers();
                if (Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod)) {
                    out("     <Field name=\"");
                    outln(fl.getName() + "\"");
                    out("           value=\"");
                    try {
                        // A null field value prints as the text "null" through String.valueOf.
                        out(xmlEscape(fl.get(e)));
                        outln("\">");
                    } catch (Exception ex) {
                        outln("\">");
                        // On a reflection failure the value attribute stays empty and the export
                        // goes on.
                        System.err.println("Exception in Fields.getName ... \n" + ex);
                    }
                    outln("     </Field>");
                }
            }
            outln("  </Entry>");
        }
        outln(" </Entrylist>");
    }

    public static void out(Object o) {
        System.out.print(o);
    }

    private static String xmlEscape(Object o) {
        String s = String.valueOf(o);
        // The ampersand is replaced first so that the entities added afterwards are not escaped
        // again. For example, a<b gives a&lt;b.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void outln(Object o) {
        System.out.println(o);
    }

    public static void main(String[] args) throws Exception {
        XMLExport sv = new XMLExport();
        sv.connect();
        outln("</NETWORK>");
    }

}
