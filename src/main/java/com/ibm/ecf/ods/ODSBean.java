package com.ibm.ecf.ods;

/**
 * The ODSBeans interface provides access to the ODSBeans classes:
 * FlowBean, AssemblyBean and PrimitiveBean
 */
public interface ODSBean extends ODSEventListener {

    /** 
     * Notify bean of being added to ODS
     * @param context   The ODS context to be added
     */
	public void addedToODS(ODSContext context);
	
    /** 
     * Notify bean of being removed from ODS
     */
	public void removedFromODS();
}
