package com.ibm.hsc.websm.launch.hscmgt;

import java.util.Vector;

/**
 * An abstract class defining the methods required for
 * providing support of a Saveupgrade object.
 * This class is used as the base class for
 * feature specific implementations of Saveupgrade requirements.
 * See {@link SaveupgradeFile} for an example of how to implement
 * a Saveupgrade Object using this class.
 */

public abstract class SaveupgradeObject {
	/**
	 * Each implementation of this class will contain
	 * some form of Vector of elements identifying files
	 * to be saved.
	 */
	protected Vector _files = null;

	/**
	 * Returns a list of files retrieved from the
	 * list of files specified in the class.
	 *
	 * @return List of files to be saved.
	 */
	public abstract String[] getSaveupgradeList();

	/**
	 * Informs the object that the save operation
	 * has completed successfully.
	 */
	public abstract void saveupgradeComplete();

	/**
	 * Informs the object that the restore operation
	 * has completed successfully.
	 */
	public abstract void restoreComplete();
}
