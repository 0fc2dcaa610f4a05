/*
 * Shows toasts of short or given length, optionally centred on screen.
 */
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String msg, int duration) {
        make(context, msg, duration).show();
    }

    public static void showMessageInCenter(Context context, String msg) {
        Toast toast = make(context, msg, Toast.LENGTH_SHORT);
        // Zero offsets put the toast at the exact middle.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static Toast make(Context context, String msg, int duration) {
        // A null context falls back to BaseUtil's app context, which is itself null before
        // BaseUtil.init.
        return Toast.makeText(context != null ? context : BaseUtil.getAppContext(), msg, duration);
    }
}
