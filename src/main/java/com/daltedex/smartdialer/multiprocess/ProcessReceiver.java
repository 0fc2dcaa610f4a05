/*
 * Filters by action, drops broadcasts whose sender name equals this process's name, then maps the
 * carried action string to one ProcessManager callback. An action it does not know is logged and
 * ignored.
 */
package com.daltedex.smartdialer.multiprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.ProcessUtil;

/**
 * Applies the NOTIFY broadcasts of another process to this process's ProcessManager; its own
 * broadcasts are ignored, and nothing is broadcast again.
 */
public class ProcessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ProcessManager.ACTION_NOTIFY.equals(intent.getAction())) {
            return;
        }
        String sender = intent.getStringExtra(ProcessManager.EXTRA_PROCESS_NAME);
        // When neither the sender extra nor this process's name is known, both are null and
        // TextUtils.equals treats them as equal, so the broadcast is dropped.
        if (TextUtils.equals(sender, ProcessUtil.getCurrentProcessName(context))) {
            return;
        }
        String action = intent.getStringExtra(ProcessManager.EXTRA_ACTION);
        TLog.i("ProcessReceiver", "%s from %s", action, sender);
        ProcessManager manager = ProcessManager.getInst();
        if (ProcessManager.ACTION_ON_APP_FOREGROUND.equals(action)) {
            // Both the foreground and the background call get false, while the three startup calls
            // take no argument.
            manager.onAppForeground(false);
        } else if (ProcessManager.ACTION_ON_APP_BACKGROUND.equals(action)) {
            manager.onAppBackground(false);
        } else if (ProcessManager.ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_STARTED.equals(action)) {
            manager.onForegroundStartupStarted();
        } else if (ProcessManager.ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FIRST_VIEW_SHOWN.equals(action)) {
            manager.onFirstViewShown();
        } else if (ProcessManager.ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FINISHED.equals(action)) {
            manager.onForegroundStartupFinished();
        }
    }
}
