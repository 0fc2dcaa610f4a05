package com.daltedex.smartdialer;

import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class AndroidOAdapter {

    /**
     * Starts a service; from Android O on the system refuses this while the app is in the
     * background, which is logged and dropped.
     */
    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            TLog.e("AndroidOAdapter", "startService refused: %s", e);
        }
    }
}
