/*
 * Logs at info, debug and error level through android.util.Log, each passing its message through
 * format first.
 */
package com.daltedex.base.tplog;

import android.util.Log;

/**
 * Logging over android.util.Log; a message with args is a String.format pattern.
 */
public class TLog {

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        // A null message logs as "null"; without args the text stays as it is, so a stray % in it
        // cannot break formatting.
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (java.util.IllegalFormatException e) {
            // Args that do not fit the pattern leave the message unformatted instead of throwing.
            return msg;
        }
    }
}
