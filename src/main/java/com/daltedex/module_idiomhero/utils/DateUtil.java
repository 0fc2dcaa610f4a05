package com.daltedex.module_idiomhero.utils;

import java.util.Locale;

public class DateUtil {
    /** "mm:ss" of the given milliseconds, rounded up to whole seconds. */
    public static String getTimerTextForGame(long millis) {
        long seconds = (Math.max(millis, 0) + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
