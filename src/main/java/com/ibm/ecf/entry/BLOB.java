/*
 * Entry that carries raw bytes, either passed in or read whole from a named file.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Binary Large Object
 */
public class BLOB extends AbstractEntry {

    // FIELDS

    public byte[] blob;

    // METHODS
    
    // ctor
    public BLOB() {
        super();
    }

    // ctor
    public BLOB(byte[] blob) {
        this.blob = blob;
    }

    // ctor
    public BLOB(String fileName) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(fileName));
        // The array is sized from available() and filled by one read call; the stream is closed
        // only when both succeed.
        blob = new byte[in.available()];
        in.read(blob);
        in.close();
    }

    public byte[] getBLOB() {
        // Returns the field array itself, so changes to it change this entry.
        return (blob);
    }
        
}
