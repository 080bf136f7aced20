package com.ibm.ecf.entry;

/**
 * Abstract container bean class
 */
public abstract class AbstractContainerBean extends AbstractBean
{ 

}
