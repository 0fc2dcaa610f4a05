/*
 * Decides whether a Context belongs to an Activity that is still alive, unwrapping ContextWrapper
 * layers to find it.
 */
package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public class ContextUtil {
    /** False when the context's activity is finishing or destroyed, or there is none. */
    public static boolean activityIsAlive(Context context) {
        // Stops at the first Activity. A wrapper chain that ends in an application or other
        // non-Activity context yields false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return !activity.isFinishing();
    }
}
