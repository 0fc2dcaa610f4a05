package com.daltedex.smartdialer.utils;

/**
 * Debug switches, off in a normal build.
 */
public class DebugUtil {
    /** Debug screens and requests. */
    public static boolean isdebug = false;
    /** Requests carry a fixed debug token instead of the account's. */
    public static boolean debugserver = false;
}
