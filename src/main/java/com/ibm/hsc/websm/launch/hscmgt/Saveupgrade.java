package com.ibm.hsc.websm.launch.hscmgt;

/**
 * Identify a package or component that should be saved during a product
 * upgrade.
 */

public interface Saveupgrade {
	/**
	 * Return the list of SaveupgradeObject files to be
	 * saved during the HSC upgrade saveupgrade operation.  The HSC software
	 * installation will call this method from within the saveupgrade
	 * operation.
	 *
	 * @return An array of objects identifying the paths of objects to be saved.
	 */
	public SaveupgradeObject[] getSaveupgradeObjects();

	/**
	 * Return the version id of the feature being upgraded.
	 * The returned version id will be used when the saveupgrade data is
	 * restored to the installed product.  This is used as a check to ensure
	 * that the restore data is being applied to the correct version of the
	 * product.
	 *
	 * @return The version id of the feature.
	 */
	public String getVersion();

	/**
	 * This method is invoked by the hsc upgrade operation after all
	 * of the returned SaveupgradeObject data has been successfully
	 * saved and when the hsc backend is again in a normal state of
	 * availability.
	 * <p>
	 * The object data is not considered "saved" until the SaveupgradeObject
	 * communicates that the save operation has completed.  This is accomplished
	 * by a call to the saveupgradeComplete method.  If no errors are returned,
	 * saved data is eventually restored to the installed object using the
	 * restoreComplete method.
	 */
	public void saveupgradeComplete();

	/**
	 * This method is invoked by the hsc upgrade operation after all
	 * of the previously saved data from the saveupgrade operation
	 * has been restored.  This means that the product has been
	 * successfully installed.
	 *
	 * @param filesystem The name of the file system specified for use during
	 * an upgrade installation of hsc.
	 */
	public void restoreComplete(String filesystem);
}
