/*
 * Folder bean variant that shows the "table" icon whenever no icon name is set.
 */
package com.ibm.ecf.entry;

public class ReferenceTableBean extends FolderBean {

    public ECFIcon _getDisplayIcon(boolean isSelected) {
        return getECFIcon(getIconName() == null ? "table" : getIconName(), isSelected);
    }
}
