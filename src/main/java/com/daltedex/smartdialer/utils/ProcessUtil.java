/*
 * Finds this process's name by matching its pid among the running app processes.
 */
package com.daltedex.smartdialer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtil {

    /** The name of this process, or null when the system does not list it. */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and the method also returns null when no entry
        // has this pid.
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : procs) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
