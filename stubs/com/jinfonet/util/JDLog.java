// Stand-in (stubs/): for the server's log. Every message goes to standard error, tagged with its
// log module number. Errors are always logged; debug messages only when the system property
// jet.debug is "true".
package com.jinfonet.util;

public class JDLog {
    public static boolean isError(int module) {
        return true;
    }

    public static void error(int module, Throwable t) {
        System.err.println("[error " + module + "] " + t);
        t.printStackTrace(System.err);
    }

    public static boolean isDebug(int module) {
        return Boolean.getBoolean("jet.debug");
    }

    public static void debug(int module, String message) {
        System.err.println("[debug " + module + "] " + message);
    }
}
