/*
 * Keeps the application context given to init for static helpers; before init, getAppContext
 * returns null and isDebugMode returns false.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class BaseUtil {
    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static boolean isDebugMode() {
        return sAppContext != null && (sAppContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
