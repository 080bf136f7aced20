/*
 * Scrapes a microcode download page and fetches files it links to. showCode reads the page into
 * one string, and getGroups, through its fixed-tag wrappers, slices that string into nested pieces
 * such as anchor blocks, tables, rows and cells. getHtmlNode and getBinNode pull a file name out
 * of a cell, while getBin, getHtml and getDownload stream named files from the same site to local
 * files. The constructor sets SOCKS proxy system properties that later socket connections in the
 * JVM use, and main walks the chain from page to cells, printing the names found.
 */
package com.ibm.sa.applets.manualmicrocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

public class MicroCode2 {
    private URL url;

    public MicroCode2() {
        // These are JVM-wide system properties, so creating any instance reroutes sockets for the
        // whole process, not just for this object.
        Properties props = System.getProperties();
        props.put("socksProxyHost", "203.0.113.1");
        props.put("socksProxyPort", "1080");
        System.setProperties(props);
    }

    public String showCode() {
        StringBuffer sb = new StringBuffer();

        try {
            url = new URL("http://www.microcode.example/support/micro/download.html");
            BufferedReader br = new BufferedReader (new InputStreamReader(url.openStream()));
            String str;

            // Lines are appended with no separator, so line breaks vanish and tags split across
            // lines become contiguous.
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }

            br.close();
        } catch (Exception e) {
            // On failure the text read so far, possibly empty, is still returned, so callers
            // cannot tell a partial page from a full one.
            e.printStackTrace();
        }

        return sb.toString().trim();
    }

    public String hrToComma(String s) {
        // Replaces each "<hr>" with " , ", so "a<hr>b" becomes "a , b".
        while (s.indexOf("<hr>") > 0) {
            int n = s.indexOf("<hr>");

            if (n > 0) {
                s = s.substring(0, n) + " , " + s.substring(n + 4);
            }
        }

        return s;
    }

    // Collects the text between each str1 and the following str2, searching on from the previous end
    public Vector getGroups(String s, String str1, String str2) {
        // Example with "<b>" and "</b>" on "x<b>1</b><b>2</b>": start 1, end 5, adds "1"; the
        // search resumes at 5, giving start 9 and end 13, and adds "2"; the next start is -1, so
        // the loop breaks. Neither marker is kept.
        Vector v = new Vector();
        int n = 0;
        int n2 = 0;

        try {
            while (s != null && s.length() > 0 && n >= 0 && n2 >= 0) {
                int start = s.indexOf(str1, n);

                // When the end marker is "<h4>", a piece instead runs through the next "</table>"
                // if the page has any table, else through the next "</h4>", so that closing tag is
                // kept inside the piece.
                if (!str2.equals("<h4>")) {
                    n2 = s.indexOf(str2, start + str1.length());
                } else {
                    if (s.indexOf("</table>") >= 0) {
                        n2 = s.indexOf("</table>", start + str1.length()) + 8;
                    } else if (s.indexOf("</h4>") >= 0) {
                        n2 = s.indexOf("</h4>", start + str1.length()) + 5;
                    }
                }

                // Start must be positive, so a match at index 0 is not taken, and the first failed
                // match ends the scan, keeping the pieces already found.
                if (start > 0 && n2 > 0) {
                    v.addElement(hrToComma(s.substring(start + str1.length(), n2)));
                } else {
                    break;
                }

                n = n2;
            }
        } catch (Exception e) {
        }

        return v;
    }

    /**
     * Each block runs from one "<a name" to the next, so text after the last anchor is not
     * returned.
     */
    public Vector getBlocks(String s) {
        return getGroups(s, "<a name", "<a name");
    }

    public Vector getH3Blocks(String s) {
        return getGroups(s, "<h3>", "<h3>");
    }

    public Vector getH4Blocks(String s) {
        return getGroups(s, "<h4>", "<h4>");
    }

    public Vector getH3s(String s) {
        return getGroups(s, "<h3>", "</h3>");
    }

    public Vector getH4s(String s) {
        return getGroups(s, "<h4>", "</h4>");
    }

    public Vector getTables(String s) {
        return getGroups(s, "<table", "</table>");
    }

    public Vector getRows(String s) {
        return getGroups(s, "<TR", "</TR>");
    }

    public Vector getCols(String s) {
        return getGroups(s, "<TD", "</TD>");
    }

    public Vector getNodes(String s) {
        return getGroups(s, "<td><b>", "</b></td>");
    }

    /**
     * Cuts the text through the first ".html" (else ".htm") and reverses it, so that indexOf finds
     * the last '=' before the extension. For example, "href=foo.html>" yields "foo.html". The
     * result is null when there is no extension or no '='.
     */
    public String getHtmlNode(String s) {
        String s2 = null;
        int n = s.indexOf(".html");

        if (n < 0) {
            n = s.indexOf(".htm");
        }

        if (n < 0) {
            return null;
        }

        if (s.indexOf(".html") >= 0) {
            n += 5;
        } else {
            n += 4;
        }

        s2 = new StringBuffer(s.substring(0, n)).reverse().toString();

        int n2 = s2.indexOf("=");

        return n2 < 0 ? null : new StringBuffer(s2.substring(0, n2)).reverse().toString();
    }

    /**
     * Same reverse-and-cut as getHtmlNode, using the first ".BIN", else ".bin"; "x=a/B.BIN" yields
     * "a/B.BIN".
     */
    public String getBinNode(String s) {
        String s2 = null;
        int n = s.indexOf(".BIN");

        if (n < 0) {
            n = s.indexOf(".bin");
        }

        if (n < 0) {
            return null;
        }

        n += 4;
        s2 = new StringBuffer(s.substring(0, n)).reverse().toString();

        int n2 = s2.indexOf("=");

        return n2 < 0 ? null : new StringBuffer(s2.substring(0, n2)).reverse().toString();
    }

    public Object getBin(String s, String n1) throws IOException {
        // The name runs from the first n1 through the first ".BIN" or ".bin", and both must lie
        // past index 0; null is returned in every case, and the written file is the only result.
        if (s.indexOf(n1) > 0) {
            try {
                int n = s.indexOf(n1);
                int n2 = s.indexOf(".BIN");

                if (n2 < 0) {
                    n2 = s.indexOf(".bin");
                }

                if (n > 0 && n2 > 0) {
                    String fn = s.substring(n, n2 + 4);
                    URL url = new URL("http://www.microcode.example/support/micro/" + fn);
                    DataInputStream di = new DataInputStream(url.openStream());
                    byte[] x = new byte[4096];
                    int n3 = di.read(x);
                    FileOutputStream dos = new FileOutputStream(new File(fn).getName()); // kept in the working folder

                    while (n3 >= 0) {
                        dos.write(x, 0, n3);
                        n3 = di.read(x);
                    }

                    dos.close();
                    di.close();
                }
            } catch (Exception e) {
                throw e;
            }

            return null;
        } else {
            return null;
        }
    }

    public Object getDownload(String fn) throws IOException {
        try {
            // Unlike getBin and getHtml, fn is used as given for both the site path and the local
            // file, so any folders in it must already exist locally.
            URL url = new URL("http://www.microcode.example/support/micro/" + fn);
            DataInputStream di = new DataInputStream(url.openStream());
            byte[] x = new byte[4096];
            int n3 = di.read(x);
            FileOutputStream dos = new FileOutputStream(fn);

            while (n3 >= 0) {
                dos.write(x, 0, n3);
                n3 = di.read(x);
            }

            dos.close();
            di.close();
        } catch (Exception e) {
            throw e;
        }

        return null;
    }

    public String getHtml(String s, String n) throws IOException {
        if (s.indexOf(n) > 0) {
            try {
                int n1 = s.indexOf(n);
                int n2 = s.indexOf(".html");

                if (n2 < 0) {
                    n2 = s.indexOf(".htm");
                }

                // The suffix length is 5 when ".html" sits at n2, otherwise 4 for ".htm".
                String fn = s.substring(n1, n2 + (s.startsWith(".html", n2) ? 5 : 4));

                if (n1 > 0 && n2 > 0) {
                    URL url = new URL("http://www.microcode.example/support/micro/" + fn);
                    DataInputStream di = new DataInputStream(url.openStream());
                    byte[] x = new byte[4096];
                    int n3 = di.read(x);
                    FileOutputStream dos = new FileOutputStream(new File(fn).getName()); // kept in the working folder

                    while (n3 >= 0) {
                        dos.write(x, 0, n3);
                        n3 = di.read(x);
                    }

                    dos.close();
                    di.close();
                }
            } catch (Exception e) {
                throw e;
            }

            return null;
        } else {
            return null;
        }
    }

    public static void main(String[] args) {
        MicroCode2 mc = new MicroCode2();

        // Walks the page from anchor blocks to tables, rows and cells, printing both name
        // extractors for each cell, null results included.
        Vector v = mc.getBlocks(mc.showCode());
        int n = 0;

        while (n < v.size()) {
            String s = (String) v.elementAt(n);

            Vector v2 = mc.getH3s(s);
            int n2 = 0;

            while (n2 < v2.size()) {
                String s2 = (String) v2.elementAt(n2);

                n2++;
            }

            Vector v3 = mc.getH4s(s);
            int n3 = 0;

            while (n3 < v3.size()) {
                String s3 = (String) v3.elementAt(n3);

                n3++;
            }

            Vector tables = mc.getTables(s);
            int table = 0;

            while (table < tables.size()) {
                Vector rows = mc.getRows((String) tables.elementAt(table));
                int row = 0;

                while (row < rows.size()) {
                    String micro = (String) rows.elementAt(row);
                    Vector nodes = mc.getNodes(micro);
                    int b = 0;

                    while (b < nodes.size()) {
                        String node = (String) nodes.elementAt(b);

                        b++;
                    }

                    Vector cols = mc.getCols(micro);
                    int col = 0;

                    while (col < cols.size()) {
                        String node = (String) cols.elementAt(col);

                        System.out.println(mc.getHtmlNode(node));
                        System.out.println(mc.getBinNode(node));
                        col++;
                    }

                    row++;
                }

                table++;
            }

            n++;
        }
    } // main
} // MicroCode2
