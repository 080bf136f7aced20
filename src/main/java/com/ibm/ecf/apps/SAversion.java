/*
 * Holds the version strings as public static fields, and in its static block derives the database
 * scheme name from the version prefix.
 */
package com.ibm.ecf.apps;

public class SAversion {

    public static String VERSION_PREFIX = "H";

    public static String VERSION = "H3.2.0.0";

    public static String VERSION_DATE = "2006-07-13";

    /**
     * Built once when the class initializes, so later assignments to VERSION or VERSION_DATE do
     * not change it.
     */
    public static String VERSIONFULL = VERSION + " " + VERSION_DATE;

    public static String ODSTYPE = "HMC";

    public static String ESPACE_DB_SCHEME;

    // The database scheme is chosen by the version prefix.
    static {
        ESPACE_DB_SCHEME = "Squadron 1.0";
        // Compared case-insensitively: "L" picks the first name, "H" the second, and any other
        // prefix the third.
        ESPACE_DB_SCHEME = VERSION_PREFIX.equalsIgnoreCase("L") ? "Squadron 1.0"
                : VERSION_PREFIX.equalsIgnoreCase("H") ? "HMC3.2"
                        : "Squadron 1.0 AIX";

    }

    public static String getESpaceScheme() {
        return ESPACE_DB_SCHEME;
    }

    public static String getFullVersion() {
        return VERSIONFULL;
    }

    public static String getPrefix() {
        // Only this getter trims, so a prefix with surrounding spaces falls to the third scheme
        // above.
        return VERSION_PREFIX.trim();
    }

    public static String getVersion() {
        return VERSION;
    }

}
