/*
 * Forwards to the permission library's ScreenSizeUtil for the display metrics.
 */
package com.daltedex.smartdialer.utils;

import android.util.DisplayMetrics;

public class ScreenSizeUtil {

    public static DisplayMetrics getScreenSize() {
        return com.daltedex.permission.utils.ScreenSizeUtil.getScreenSize();
    }
}
