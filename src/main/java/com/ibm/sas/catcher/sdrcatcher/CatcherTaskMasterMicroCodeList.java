/*
 * Asks the service for the microcode master list and stores the parsed result locally.
 * serializeXML sends an empty microcode-master-list element as the request. While the response is
 * parsed, characters and endElement capture the text of that element. endTask wraps the text in an
 * XML document, parses it into a tree and Java-serializes the tree. It saves the bytes in the
 * first MasterMicroCodeEntry found, or creates one. The entry stays queued until a response
 * succeeds.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.MasterMicroCodeEntry;
import com.ibm.sa.microcode.MicroCodeListParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class CatcherTaskMasterMicroCodeList extends CatcherTaskImpl {
    /**
     * Text gathered since the last end tag; reset to null after every endElement.
     */
    private StringBuffer textBuffer;

    /**
     * Text captured at the end of microcode-master-list; null until that element is seen.
     */
    private StringBuffer microcodeMasterList;
    public static final String TASK_NAME = "MasterMicroCodeList";

    public boolean beginTask()
            throws IOException {
        cTaskManager.failMasterMicroCodeList++;
        return super.beginTask();

    }

    public boolean endTask() {
        log("in endTask");
        // Bytes are built only on success. A parse failure yields null, so the failure count stays
        // and nothing is stored.
        byte[] contents = analizedResponse.isSuccess() ? getTreeBytes() : null;
        if (contents != null) {
            cTaskManager.failMasterMicroCodeList--;
            cTaskManager.countMasterMicroCodeList++;
            EntryList el;

            try {

                List entries = espace.lookup(new Entry[]{new MasterMicroCodeEntry()
                });

                // Updates outputbin on the first existing entry, using a fresh
                // MasterMicroCodeEntry as the indexOf key, or else adds a new entry holding the
                // bytes; errors are only printed.
                if (entries.size() > 0) {
                    el = (EntryList) entries.get(0);
                    MasterMicroCodeEntry mmce = (MasterMicroCodeEntry) el.
                            get(el.indexOf(new MasterMicroCodeEntry()));
                    mmce.outputbin = contents;
                    el.set(el.indexOf(new MasterMicroCodeEntry()), mmce);

                } else {
                    Entry entry = new MasterMicroCodeEntry(contents);
                    espace.add(new Entry[]{entry
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        return super.endTask();
    }

    private byte[] getObjectBytes(Object e)
            throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(e);
        oos.flush();

        // Closing flushes everything into bos before toByteArray; a ByteArrayOutputStream still
        // returns its bytes after close.
        oos.close();
        bos.close();
        byte[] data = bos.toByteArray();
        return data;

    }

    private byte[] getTreeBytes() {
        try {

            // If no microcode-master-list text was captured, toString throws here and the catch
            // returns null.
            String masterlist =
                    "<?xml version=\"1.0\" encoding=\"US-ASCII\"?>" +
                    "<microcode-master-list>" +
                    MicroCodeListParser.
                    replaceEscapeChars(microcodeMasterList.toString()) +
                    "</microcode-master-list>";
            // Escape characters are replaced first, then the list is parsed and its tree form is
            // serialized.
            return getObjectBytes(MicroCodeListParser.
                    parseMasterMicroCodeList(masterlist).toTree());

        } catch (Exception e) {
            log("Can't parse master microcode list: " + e.toString());
            return null;
        }
    }

    public String getTaskName() {
        return TASK_NAME;
    }

    /**
     * The response arrives as SAX events, and characters and endElement below depend on that.
     */
    public int getResponseType() {
        return RESPONSE_AS_SAX;
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);

        String s = new String(ch, start, length);
        // SAX may split one text node across several calls, so the pieces are appended.
        if (textBuffer == null) {
            textBuffer = new StringBuffer(s);
        } else {
            textBuffer.append(s);

        }

    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        String name = localName;
        if ("".equals(name)) {
            name = qName;                                     // not namespace-aware
        }
        if ("microcode-master-list".equals(name)) {
            // The buffer is cleared at every end tag, so only the text after the last nested end
            // tag, up to this closing tag, is kept.
            microcodeMasterList = textBuffer;

        }
        textBuffer = null;
    }


    public boolean removeFromQueue() {
        return analizedResponse.isSuccess();
    }

    /**
     * Serialize this bean's class data as SDR request XML.
     *
     * @param dh the document handler to which the object data are to be
     *           serialized.
     */
    public boolean serializeXML(ContentHandler dh)
            throws IOException, SAXException {
        super.serializeXML(dh);

        dh.startElement("", "", "sessionless-sdr-request-v2", null);

        SDRStyleXMLHelper.sendSendingSystem(this, dh, enrollSS);

        SDRStyleXMLHelper.sendOwningSystem(this, dh, enrollSS);

        dh.startElement("", "", "microcode-master-list", null);
        dh.endElement("", "", "microcode-master-list");

        dh.endElement("", "", "sessionless-sdr-request-v2");

        return true;
    }
}
