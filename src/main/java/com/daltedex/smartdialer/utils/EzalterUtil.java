package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

/**
 * Experiment values for the Unity game. No experiment assigns values here, so every key gives its
 * default.
 */
public class EzalterUtil {

    public static void triggerDiv(String category) {
        TLog.i("EzalterUtil", "triggerDiv %s", category);
    }

    public static String getValue(String key, String defaultValue) {
        return defaultValue;
    }
}
