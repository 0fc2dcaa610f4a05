package com.daltedex.dialer.base.stat;

import com.daltedex.base.tplog.TLog;

import java.util.Collections;
import java.util.Map;

/**
 * Usage statistics: each record is logged under the tag "StatRecorder"; nothing is sent.
 */
public class StatRecorder {
    private static final String TAG = "StatRecorder";

    public static void record(String path, Map<String, Object> values) {
        TLog.i(TAG, "record %s %s", path, values);
    }

    public static void record(String path, String key, Object value) {
        record(path, Collections.singletonMap(key, value));
    }

    public static void recordEvent(String path, String event) {
        record(path, "event", event);
    }
}
