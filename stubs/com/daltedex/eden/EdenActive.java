// Stand-in for the Eden analytics SDK's page activity timer: logs how long each page was active.
package com.daltedex.eden;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EdenActive {
    private static final Map<String, Long> sStarts = new HashMap<>();

    public static synchronized void activeIn(String page) {
        sStarts.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void activeOut(String page) {
        Long start = sStarts.remove(page);
        if (start != null) {
            Log.i("EdenActive", page + " active " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
