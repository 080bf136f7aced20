/*
 * Holds an icon's raw image bytes and its base name; the path constructor reads both from a file.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ECFIconEntry extends AbstractEntry {

	public byte[] imageData;
	public String filename;

	public ECFIconEntry() {
	}

	public ECFIconEntry(String fileName) throws IOException {
		InputStream is = new BufferedInputStream(new FileInputStream(fileName));
		try {
			imageData = new byte[is.available()];
			is.read(imageData);
		} finally {
			is.close();
		}
		// Strips the directory and extension, so "/img/folder.gif" becomes "folder"; a name
		// without a dot throws StringIndexOutOfBoundsException.
		String tmp = fileName.substring(fileName.lastIndexOf('/')+1);
		this.filename = tmp.substring(0, tmp.indexOf('.'));
	}

	public String getFileName() {
		return filename;
	}

	public void setFileName(String fileName) {
		this.filename = fileName;
	}
}
