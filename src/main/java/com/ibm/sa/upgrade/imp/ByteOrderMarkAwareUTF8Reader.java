/*
 * Wraps a byte stream as a UTF-8 character reader that skips a leading UTF-8 byte order mark. The
 * mark check and the creation of the inner reader wait until the first read or close, since both
 * call init, and the null check on reader makes later calls reuse it.
 */
package com.ibm.sa.upgrade.imp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

public class ByteOrderMarkAwareUTF8Reader extends Reader
{
    private PushbackInputStream pushbackStream;
    private InputStreamReader   reader    = null;
    private String              ENCODING = "UTF-8";
    private static final int    BOM_SIZE = 3;

    public ByteOrderMarkAwareUTF8Reader(InputStream stream)
    {
        pushbackStream = new PushbackInputStream(stream, BOM_SIZE);
    }

    public void close() throws IOException
    {
        init();
        reader.close();
    }

    public String getDefaultEncoding()
    {
        return ENCODING;
    }

    public String getEncoding()
    {
        return ENCODING;
    }

    protected void init() throws IOException
    {
        if (reader != null)
        {
            return;
        }

        byte bom[] = new byte[BOM_SIZE];
        int read = pushbackStream.read(bom, 0, bom.length);

        int unread;

        // Example: bytes EF BB BF 41 give read 3 and unread 0, so decoding starts at 41, while
        // bytes 41 42 43 give unread 3 and all go back into the stream. An empty stream gives read
        // -1, so nothing is pushed back.
        if ((bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB) && (bom[2] == (byte) 0xBF))
        {
            unread = read - BOM_SIZE;
        }
        else
        {
            unread = read;
        }

        if (unread > 0)
            pushbackStream.unread(bom, (read - unread), unread);

        reader = new InputStreamReader(pushbackStream, ENCODING);
    }

    public int read(char[] cbuf, int off, int len) throws IOException
    {
        init();
        return reader.read(cbuf, off, len);
    }
}
