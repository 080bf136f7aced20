/*
 * Runs tar through a fixed helper executable to list and extract one archive. The constructor runs
 * a table-of-contents listing once and caches each output line as an entry. size, listEntries and
 * the getNextEntry cursor all read that cache, so they show the archive as it was when the object
 * was built. restoreFile and restoreArchive run an extraction on each call. Any nonzero exit code
 * or any stderr text becomes an IOException, and any other exception from the exec becomes a
 * generic one.
 */
package com.ibm.hsc.websm.launch.hscmgt;

import com.ibm.websm.etc.EExec;
import com.ibm.websm.etc.EExecResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * Lists and extracts the entries of a tar archive through HSCDoCmd.
 */
public class HSCTarFile {
	/**
	 * Archive path, placed unchanged on every tar command line.
	 */
	private String archiveFileName = null;
	/**
	 * One String per line of tar -tf output, in listing order; set only in the constructor.
	 */
	private Vector  archiveFileList = null;
	/**
	 * Index of the entry getNextEntry returns next; it runs from 0 up to size().
	 */
	private int     currentFilePointer = 0;

	private static final String HSC_DO_CMD_EXECUTABLE = "/opt/hsc/bin/HSCDoCmd";

	/**
	 * Manual check that prints the entries twice, once from a copy and once through the cursor,
	 * then extracts the whole archive.
	 */
	public static void main(String args[]) {
		if (args.length < 1) {
			System.err.println("You must provide a filename for a tar file");
			return;
		}
		HSCTarFile testTarFile = null;
		String entry = null;

		try {
			testTarFile = new HSCTarFile(args[0]);
		} catch (IOException e) {
			System.out.println("Exception from HSCTarFile c-tor: " + e);
			return;
		}

		System.out.println("Number of entries in " + args[0] + " is " + testTarFile.size());
		Vector v = testTarFile.listEntries();
		System.out.println("File list from listEntries()");
		for (int i = 0; i < v.size(); i++) {
			System.out.println("  " + (String)v.elementAt(i));
		}

		System.out.println("File list from getNextEntry()");
		entry = null;
		while ((entry = testTarFile.getNextEntry()) != null) {
			System.out.println("  " + entry);
		}
		try {
			testTarFile.restoreArchive();
		} catch (IOException e) {
			System.out.println("Exception from HSCTarFile restoreArchive: " + e);
			return;
		}
		return;
	}

	public HSCTarFile(String fName) throws IOException {
		BufferedReader rdr = null;
		this.archiveFileName = fName;

		// Start with a tar -tf (list table of contents)
		String cmdString = HSC_DO_CMD_EXECUTABLE + " tar -tf " + this.archiveFileName;
		try {
			EExecResult result = EExec.Exec(cmdString);
			// Both values are checked, so a zero exit that still wrote warnings to stderr fails,
			// and the object is never built from a doubtful listing.
			if ((result.rc != 0) || (result.stderr.length() != 0)) {
				if (result.rc != 0) {
					throw new IOException("tar -tf failure " + result.rc + "(" + result.stderr + ")");
				} else {
					throw new IOException("tar -tf failure (" + result.stderr + ")");
				}
			} else {
				String tarTFoutput = result.stdout;
				String line = null;
				rdr = new BufferedReader(new StringReader(tarTFoutput));
				this.archiveFileList = new Vector();
				// readLine splits on \n, \r or \r\n; empty output gives an empty list and a size
				// of 0.
				while ((line = rdr.readLine()) != null) {
					this.archiveFileList.addElement(line);
				}
			}
		} catch (IOException e) {
			// Rethrown as is, so the specific tar messages above are not replaced by the generic
			// one in the next catch.
			throw (e);
		} catch (Exception e2) {
			throw new IOException("EExec failure");
		}
		// Puts the cursor on the first entry.
		this.reset();
		return;
	}
	public int size() {
		return this.archiveFileList.size();
	}
	/**
	 * Returns entries in listing order, then null; with 3 entries, calls one to three return them
	 * and every later call returns null until reset.
	 */
	public String getNextEntry() {
		String entry = null;
		if (this.currentFilePointer < this.archiveFileList.size()) {
			entry = (String)this.archiveFileList.elementAt(this.currentFilePointer++);
		}
		return entry;
	}
	public void reset() {
		this.currentFilePointer = 0;
		return;
	}
	public Vector listEntries() {
		// Shallow clone, so callers can add or remove elements without changing size() or the
		// cursor; the elements are Strings.
		Vector v = (Vector)this.archiveFileList.clone();
		return v;
	}
	public void restoreFile(String file) throws IOException {
		// -x extracts and -P keeps a leading '/', so absolute member names restore to their full
		// paths; file is appended as one member argument.
		String cmdString = HSC_DO_CMD_EXECUTABLE + " tar -xPf " + this.archiveFileName + " " + file;
		try {
			EExecResult result = EExec.Exec(cmdString);
			// Same failure rule as the listing: any stderr output fails even when rc is 0.
			if ((result.rc != 0) || (result.stderr.length() > 0)) {
				if (result.rc != 0) {
					throw new IOException("tar -xPf failure " + result.rc + "(" + result.stderr + ")");
				} else {
					throw new IOException("tar -xPf failure (" + result.stderr + ")");
				}
			} else {
				// success, no output, ignore
				;
			}
		} catch (IOException e) {
			throw (e);
		} catch (Exception e2) {
			throw new IOException("EExec failure");
		}
		return;
	}
	public void restoreArchive() throws IOException {
		// With no member named, tar extracts every member of the archive.
		String cmdString = HSC_DO_CMD_EXECUTABLE + " tar -xPf " + this.archiveFileName;
		try {
			EExecResult result = EExec.Exec(cmdString);
			if ((result.rc != 0) || (result.stderr.length() > 0)) {
				if (result.rc != 0) {
					throw new IOException("tar -xPf failure " + result.rc + "(" + result.stderr + ")");
				} else {
					throw new IOException("tar -xPf failure (" + result.stderr + ")");
				}
			} else {
				// success, no output, ignore
				;
			}
		} catch (IOException e) {
			throw (e);
		} catch (Exception e2) {
			throw new IOException("EExec failure");
		}
		return;
	}
}
