package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

/**
 * The app ships no plug-ins; preparing them only logs.
 */
public class PluginUtil {

    public static void prepare() {
        TLog.i("PluginUtil", "prepare");
    }
}
