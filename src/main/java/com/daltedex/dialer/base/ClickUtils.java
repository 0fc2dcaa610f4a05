package com.daltedex.dialer.base;

import android.os.SystemClock;

public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long sLastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when this click comes within 500 ms of the last accepted one; the accepted click time
     * is stored.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
