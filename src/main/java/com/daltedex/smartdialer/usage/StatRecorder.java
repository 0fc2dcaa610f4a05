/*
 * Forwards the three base calls to the base library's StatRecorder methods of the same name. The
 * other methods reshape their arguments into one of those three, and realTimeSend only logs.
 */
package com.daltedex.smartdialer.usage;

import com.daltedex.base.tplog.TLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's usage records, handed to the base library's recorder.
 */
public class StatRecorder {

    public static void record(String path, Map<String, Object> values) {
        com.daltedex.dialer.base.stat.StatRecorder.record(path, values);
    }

    public static void record(String path, String key, Object value) {
        com.daltedex.dialer.base.stat.StatRecorder.record(path, key, value);
    }

    public static void recordEvent(String path, String event) {
        com.daltedex.dialer.base.stat.StatRecorder.recordEvent(path, event);
    }

    /**
     * Same as record(path, key, value); nothing marks the record as an active one.
     */
    public static void recordActive(String path, String key, Object value) {
        record(path, key, value);
    }

    /**
     * The event name becomes the record path.
     */
    public static void recordCustomEvent(String event, Map<String, Object> values) {
        record(event, values);
    }

    /**
     * The event goes under the key "event"; a key equal to "event" overwrites it with value, since
     * both use one map.
     */
    public static void recordExtraEvent(String path, String event, String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put("event", event);
        values.put(key, value);
        record(path, values);
    }

    /**
     * Records are not batched, so there is nothing to flush.
     */
    public static void realTimeSend() {
        TLog.i("StatRecorder", "realTimeSend");
    }
}
