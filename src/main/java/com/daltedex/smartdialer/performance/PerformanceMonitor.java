package com.daltedex.smartdialer.performance;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start-up timing and memory figures, logged under the tag "PerformanceMonitor".
 */
public class PerformanceMonitor {
    private static final String TAG = "PerformanceMonitor";
    private static final Map<String, Long> sTimestamps = new ConcurrentHashMap<>();

    public static void recordTimestamp(String name, long timestamp) {
        sTimestamps.put(name, timestamp);
        TLog.i(TAG, "%s at %d", name, timestamp);
    }

    /**
     * Logs the heap in use delayMillis from now.
     */
    public static void monitorMemoryUsage(final String name, long delayMillis) {
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                TLog.i(TAG, "%s memory used %d KB", name, (runtime.totalMemory() - runtime.freeMemory()) / 1024);
            }
        }, delayMillis);
    }

    /**
     * Called when the startup did not report its end in time: logs how long it has run.
     */
    public static void startCheckStartupException() {
        Long start = sTimestamps.get("startup");
        TLog.e(TAG, "startup not finished in time, %d ms since start",
                start == null ? -1 : System.currentTimeMillis() - start);
    }
}
