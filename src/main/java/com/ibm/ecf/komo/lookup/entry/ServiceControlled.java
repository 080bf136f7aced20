package com.ibm.ecf.komo.lookup.entry;

/**
 * Marks an entry whose fields are controlled by the service that owns it.
 */
public interface ServiceControlled {
}
