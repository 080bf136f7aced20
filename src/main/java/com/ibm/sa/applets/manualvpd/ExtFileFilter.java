package com.ibm.sa.applets.manualvpd;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the files with one extension ("*.zip", ".zip" or "zip").
 */
public class ExtFileFilter extends FileFilter {

	private String ext_;
	private String desc_;

	public ExtFileFilter(String ext, String desc) {
		int i = ext.lastIndexOf('.');
		ext_ = "." + (i != -1 ? ext.substring(i + 1) : ext).toLowerCase();
		desc_ = desc;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(ext_);
	}

	public String getDescription() {
		return desc_;
	}
}
