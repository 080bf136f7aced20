package com.ibm.hsc.websm.launch.hscmgt;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * This class represents a file or directory to be saved during a
 * feature update.
 */
public class SaveupgradeFile extends SaveupgradeObject {
	// The _files Vector stores the names for each file or directory
	// to be saved.  The getSaveupgradeList method returns
	// the files that actually exist, either the _files entry itself,
	// or files expanded from the recursion of directory elements.

	public SaveupgradeFile() {
		this._files = new Vector();
	}
	public SaveupgradeFile(String file) {
		this._files = new Vector();
		this._files.addElement(file);
	}

	// Note that unlike calling the SaveupgradeFile(String file) c-tor,
	// this c-tor creates a separate entry in _files for each of the
	// String elements provided.
	public SaveupgradeFile(String files[]) {
		this._files = new Vector();
		this._files.addAll(Arrays.asList(files));
		return;
	}
	public void addFile(String file) {
		this._files.addElement(file);
		return;
	}

	// Removes the first entry equal to the file argument.  If that
	// entry names a directory, all files within that directory are
	// no longer saveupgrade candidates.
	public void removeFile(String file) {
		for (int i = 0; i < this._files.size(); i++) {
			String entry = (String)this._files.get(i);
			if (entry.equals(file)) {
				this._files.remove(i);
				break;
			}
		}
		return;
	}

	public String[] getSaveupgradeList() {
		Vector v = new Vector(this._files.size());

		for (int i = 0; i < this._files.size(); i++) {
			String fName = (String)this._files.get(i);

			File f = new File(fName);

			// Resolve all files that are actually present to full path names
			if (f != null) {
				if (f.isDirectory()) {
					recurseDir(f, v);
				} else if (f.exists()) {
					v.addElement(f.getAbsolutePath());
				} else {
					System.out.println("File not found: " + f.getAbsolutePath());
				}
			}
		}
		if (v.size() == 0) {
			return null;
		} else {
			String flist[] = new String[v.size()];
			return (String [])v.toArray(flist);
		}
	}
	public void saveupgradeComplete() {
		return;
	}
	public void restoreComplete() {
		return;
	}


	private void recurseDir(File dir, Vector v) {
		File files[] = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				recurseDir(files[i], v);
			} else {
				v.add(files[i].getAbsolutePath());
			}
		}
	}

	private boolean isPattern(String s) {
		int off = 0;
		int idx = 0;
		while ((idx = s.indexOf('*', off)) != -1) {
			if (idx == 0) {
				return true;
			}
			// If the previous character is not an escape char '\', then
			// we have a valid pattern char.
			if (s.charAt(idx - 1) != '\\') {
				return true;
			}
			off = idx + 1;
		}
		off = 0;
		idx = 0;
		while ((idx = s.indexOf('?', off)) != -1) {
			if (idx == 0) {
				return true;
			}
			if (s.charAt(idx - 1) != '\\') {
				return true;
			}
			off = idx + 1;
		}
		return false;
	}
}
