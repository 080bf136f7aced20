/*
 * Key-value entry with a country code as its key and the country name as its value, both passed to
 * KeyValuePair.
 */
package com.ibm.ecf.entry;

/**
 * Country
 *
 */
public class Country extends KeyValuePair {
    
    // METHODS

    public Country() {
        super();
    }

    public Country(String code, String name) {
        super(code, name);
    }

}
