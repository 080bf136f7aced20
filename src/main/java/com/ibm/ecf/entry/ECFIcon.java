/*
 * Swing icon backed by a serializable ECFIconEntry, loading its image lazily from embedded bytes
 * or from a named resource. A width or height of -1 means the image's own size. setSize fixes both
 * to 16 or 32 pixels, and paintIcon scales the image to whichever size applies.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.jx.JxResource;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ECFIcon implements Icon, Serializable {

	private ECFIconEntry icon_;
	private transient Image image_;
	private transient int width_ = -1;
	private transient int height_ = -1;
	/**
	 * All icons share one component and tracker; the lock in getImage makes image loads wait for
	 * each other.
	 */
	private final static transient Component component = new Component () { };
	private final static transient MediaTracker tracker = new MediaTracker (component);

	public ECFIcon(ECFIconEntry icon) {
		this.icon_ = icon;
	}

	protected ImageIcon getIcon() {
		return new ImageIcon(getImage());
	}
	
	public int getIconHeight() {
		// While no size is fixed, each call builds a new ImageIcon to read the natural size.
		return (height_ == -1 ? getIcon().getIconHeight() : height_);	
	}

	public int getIconWidth() {
		return (width_ == -1 ? getIcon().getIconWidth() : width_);
	}

	public Image getImage() {
		if (image_ == null) {
			if (icon_.imageData != null) {
				image_ = Toolkit.getDefaultToolkit().createImage(icon_.imageData);
			} else {
				image_ = JxResource.getImageIcon(icon_.getFileName()).getImage();
			}
			// Blocks up to 5000 ms for the image to finish loading, so the sizes read next are
			// known; an interrupt only logs and returns the image as it stands.
			synchronized (tracker) {
				tracker.addImage (image_, 0);
				try { tracker.waitForID (0, 5000); } catch(InterruptedException e) { System.out.println("INTERRUPTED while loading Image"); }
				tracker.removeImage (image_, 0);
			}
		}
		return image_;
	}

	public synchronized void paintIcon(Component c, Graphics g, int x,
			int y) {
		Image image = getImage();
		if (image == null) {
			g.drawString("X", x, y);
		} else {
			g.drawImage(image, x, y, getIconWidth(), getIconHeight(), c);
		}
	}
	
	private void setSize(int w, int h) {
		width_ = w;
		height_ = h;
	}
	
	public void setSize(boolean large) {
		setSize (large ? 32 : 16, large ? 32 : 16);
	}

	/**
	 * Transient ints come back as 0, not -1, after deserialization, so they are reset to restore
	 * the natural size; image_ comes back null and is reloaded from icon_ on first use.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		width_ = -1;
		height_ = -1;
	}

}
