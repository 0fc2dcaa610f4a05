/*
 * Returns the application resources' display metrics: the screen size in pixels and its density.
 */
package com.daltedex.permission.utils;

import android.util.DisplayMetrics;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ScreenSizeUtil {

    public static DisplayMetrics getScreenSize() {
        return BaseUtil.getAppContext().getResources().getDisplayMetrics();
    }
}
