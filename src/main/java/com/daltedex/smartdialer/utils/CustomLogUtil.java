package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

public class CustomLogUtil {

    /** Logs a key lifecycle event of a screen. */
    public static void keyEventLog(Context context, String event) {
        TLog.i("KeyEvent", "%s %s", context.getClass().getSimpleName(), event);
    }
}
