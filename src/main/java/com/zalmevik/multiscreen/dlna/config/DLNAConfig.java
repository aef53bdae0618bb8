package com.zalmevik.multiscreen.dlna.config;

/**
 * Desired: DLNA JAR configurations
 */
public class DLNAConfig {

    // JAR Version
    public final static String DLNA_MOBILE_JAR_VERSION_STRING = "2019.10.09.01";

    // Open debug log on/off
    private static boolean debugMode = false;

    /**
     * @return the debugMode
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * @param debugMode the debugMode to set
     */
    public static void setDebugMode(boolean debugMode) {
        // The flag is static, so one call changes it for every caller in the process and all later
        // isDebugMode checks.
        DLNAConfig.debugMode = debugMode;
    }

}
