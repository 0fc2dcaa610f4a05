/*
 * Keeps per-process state for the app's processes and relays lifecycle events between them by
 * broadcast. initialize must run before getInst; it stores the context first because the
 * constructor needs it to read the process name. The main and ctremote processes then register a
 * receiver for ACTION_NOTIFY. Foreground startup moves through three steps: started, first view
 * shown and finished. In the main process each step is broadcast, the first-view step arms a poll
 * that forces finish about 10 seconds later, and finish posts delayed main-process setup.
 * Foreground and background changes resume or pause MonitorHandler and are broadcast, and callers
 * can defer work until startup finishes.
 */
package com.daltedex.smartdialer.multiprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.StartupStuff;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.utils.ProcessUtil;
import com.daltedex.smartdialer.utils.debug.MonitorHandler;

import java.util.List;

public class ProcessManager {
    public static final String PROCESS_NAME_MAIN = Constants.PACKAGE_NAME;
    /**
     * Each full process name is the package name plus a colon suffix, and that full name is what
     * the checks below compare against the current process name.
     */
    public static final String PROCESS_NAME_CTREMOTE = PROCESS_NAME_MAIN + ":ctremote";
    public static final String PROCESS_NAME_MONITOR_SERVICE = PROCESS_NAME_MAIN + ":monitorService";
    public static final String PROCESS_NAME_GAME = PROCESS_NAME_MAIN + ":game";

    public static final String PROCESS_SHORT_NAME_CTREMOTE = "ctremote";
    public static final String PROCESS_SHORT_NAME_MONITOR_SERVICE = "monitorService";
    public static final String PROCESS_SHORT_NAME_GAME = "game";

    private static final String TAG = "ProcessManager";

    /**
     * These are package-private, so code in this package can use the same action and extra keys.
     */
    static final String ACTION_NOTIFY = "com.daltedex.smartdialer.multiprocess.NOTIFY";
    static final String EXTRA_ACTION = "action";
    static final String EXTRA_PROCESS_NAME = "process_name";

    public static final String ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_STARTED = "ON_MAIN_FG_STARTUP_STARTED";
    public static final String ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FIRST_VIEW_SHOWN = "ON_MAIN_FG_STARTUP_FIRST_VIEW_SHOWN";
    public static final String ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FINISHED = "ON_MAIN_FG_STARTUP_FINISHED";
    public static final String ACTION_ON_APP_FOREGROUND = "ON_APP_FOREGROUND";
    public static final String ACTION_ON_APP_BACKGROUND = "ON_APP_BACKGROUND";

    private static String BACKGROUND_TASK_SERIAL = "ProcessManager";

    /**
     * The first poll is armed 5000 ms after the first view, and finish is forced once 10000 ms
     * have passed since that view.
     */
    private static final int DELAY_CHECK_STARTUP_FLAG_MILLS = 5000;
    private static final int STARTUP_FLAG_TIMEOUT_MILLS = 10000;

    /**
     * The no-argument Handler binds to the Looper of the thread that runs initialize, so every
     * post below runs on that thread, and that thread must have a Looper.
     */
    private Handler mHandler = new Handler();
    private CheckStartupFlagTimeoutRunnable mCheckStartupFlagTimeoutRunnable = new CheckStartupFlagTimeoutRunnable();

    private boolean mIsMainProcess;

    /**
     * Changed only by onAppForeground and onAppBackground; it stays false until the first of those
     * calls.
     */
    private boolean mAppForeground;

    private long mFirstViewShownTime;
    private boolean mForegroundStartupFinished;

    private static ProcessManager sProcessManager;
    private static Context sContext;

    private ProcessManager() {
        String processName = ProcessUtil.getCurrentProcessName(sContext);
        mIsMainProcess = Constants.PACKAGE_NAME.equals(processName);
        // Only the main and ctremote processes listen for cross-process notifications, while any
        // process can still send them.
        if (isCtRemoteProcess() || isMainProcess()) {
            initProcessReceiver();
        }
    }

    /**
     * Guards initSecondary so it runs at most once per instance.
     */
    private boolean mHasInitSecondary;

    class CheckStartupFlagTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            // Removes any other queued copy of this runnable, so arming the poll more than once
            // still leaves a single polling chain.
            mHandler.removeCallbacks(mCheckStartupFlagTimeoutRunnable);

            if (mForegroundStartupFinished) {
                return;
            }

            // Example: the first check runs about 6000 ms after the first view (5000 + 1000) and
            // finds 6000 < 10000. It then polls again each second until about 10000 ms have
            // passed, and then forces finish.
            boolean hasTimeout = System.currentTimeMillis() - mFirstViewShownTime >= STARTUP_FLAG_TIMEOUT_MILLS;
            if (hasTimeout) {
                onForegroundStartupFinished();
                // The exception check starts only on this timeout path, not when startup finishes
                // through a normal call.
                PerformanceMonitor.startCheckStartupException();
            } else {
                doCheckStartupFlagTimeout();
            }
        }
    }

    private void doCheckStartupFlagTimeout() {
        mHandler.postDelayed(mCheckStartupFlagTimeoutRunnable, 1000);
    }

    public static ProcessManager getInst() {
        if (sProcessManager == null) {
            // There is no lazy creation, so a call before initialize throws.
            throw new RuntimeException("Invoke initialize first!");
        }
        return sProcessManager;
    }

    public static boolean isInitialized() {
        // Checks sContext, which initialize sets before it builds the instance.
        return sContext != null;
    }

    public static void initialize(Context context) {
        sContext = context;
        sProcessManager = new ProcessManager();
    }

    public static void destroy() {

    }
    private static void initProcessReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFY);

        sContext.registerReceiver(new ProcessReceiver(), filter);
    }

    public boolean isMainProcess() {
        return mIsMainProcess;
    }

    public boolean isCtRemoteProcess() {
        // Unlike the main-process check, which is cached at construction, this one looks up the
        // process name on every call.
        String processName = ProcessUtil.getCurrentProcessName(sContext);
        return PROCESS_NAME_CTREMOTE.equals(processName);
    }

    public boolean isMonitorServiceProcess() {
        String processName = ProcessUtil.getCurrentProcessName(sContext);
        return PROCESS_NAME_MONITOR_SERVICE.equals(processName);
    }

    /**
     * Startup events are broadcast only from the main process.
     */
    private boolean isStartupProcess() {
        return isMainProcess();
    }

    public boolean isForegroundStartupFinished() {
        return mForegroundStartupFinished;
    }

    public void onForegroundStartupStarted() {
        // Once startup has finished, these calls return here, so the sequence cannot restart in
        // this instance.
        if (mForegroundStartupFinished) {
            return;
        }

        TLog.i(TAG, "ProcessManager.onForegroundStartupStarted");

        mForegroundStartupFinished = false;

        if (isStartupProcess()) {
            notifyActionToOtherProcess(ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_STARTED);
        }
    }

    public void onFirstViewShown() {
        if (mForegroundStartupFinished) {
            return;
        }

        // Each call before finish overwrites this time, so the 10-second timeout counts from the
        // latest first-view call.
        mFirstViewShownTime = System.currentTimeMillis();

        if (isStartupProcess()) {
            notifyActionToOtherProcess(ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FIRST_VIEW_SHOWN);

            // The first poll is posted 5000 ms later, and doCheckStartupFlagTimeout adds another
            // 1000 ms before the first check runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doCheckStartupFlagTimeout();
                }
            }, DELAY_CHECK_STARTUP_FLAG_MILLS);
        }

        // Secondary init runs in every process that reports a first view, not only the main one,
        // and it runs at most once.
        initSecondary();
    }

    public void onForegroundStartupFinished() {
        if (mForegroundStartupFinished) {
            return;
        }

        TLog.i(TAG, "ProcessManager.onForegroundStartupFinished");

        // The flag is set before the broadcast and the post, so a reentrant call returns at the
        // guard above.
        mForegroundStartupFinished = true;

        if (isStartupProcess()) {
            notifyActionToOtherProcess(ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FINISHED);
        }

        // initUnimportance runs in a later handler turn, after the current caller has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initUnimportance();
            }
        });
    }

    public void initSecondary() {
        if (mHasInitSecondary) {
            return;
        }
        mHasInitSecondary = true;

        TLog.i(TAG, "ProcessManager.initSecondary");

        commonInitSecondary();

        customInitSecondary();
    }

    public boolean isAppForeground() {
        return mAppForeground;
    }

    public void onAppForeground() {
        onAppForeground(true);
    }

    public void onAppBackground() {
        onAppBackground(true);
    }

    /**
     * Passing false updates the flag and the monitor locally without sending a broadcast.
     */
    void onAppForeground(boolean notify) {
        TLog.i(TAG, "onAppForeground");
        mAppForeground = true;
        MonitorHandler.getInst().resume();

        if (notify) {
            notifyActionToOtherProcess(ACTION_ON_APP_FOREGROUND);
        }
    }

    void onAppBackground(boolean notify) {
        TLog.i(TAG, "onAppBackground");
        mAppForeground = false;
        MonitorHandler.getInst().pause();

        if (notify) {
            notifyActionToOtherProcess(ACTION_ON_APP_BACKGROUND);
        }
    }

    private void notifyActionToOtherProcess(final String internalAction) {
        TLog.d(TAG, "notifyActionToOtherProcess.internalAction=[%s]", internalAction);

        // The intent is built and the process name is read on an IO thread under the
        // BACKGROUND_TASK_SERIAL key. If either putExtra throws, nothing is sent.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_NOTIFY);
                try {
                    intent.putExtra(EXTRA_ACTION, internalAction);
                } catch (Throwable ignored) {
                    return;
                }
                try {
                    intent.putExtra(EXTRA_PROCESS_NAME, ProcessUtil.getCurrentProcessName(sContext));
                } catch (Throwable ignored) {
                    return;
                }
                // The intent names no package or component, so any receiver registered for
                // ACTION_NOTIFY gets it.
                sContext.sendBroadcast(intent);
            }
        }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);

    }

    private void commonInitSecondary() {

    }

    /**
     * The runnable is posted after delayMills once startup has finished, checked again every 500 ms,
     * and at most after 19 re-posts. For example, delayMills 1000 runs it about 10.5 s later at the
     * latest.
     */
    public void postDelayToRunAfterStartupFinished(Runnable runnable, long delayMills) {
        // The wrapper is posted rather than the caller's runnable, so the startup check happens
        // before the task runs.
        mHandler.postDelayed(new RunAfterStartupRunnable(runnable), delayMills);
    }

    class RunAfterStartupRunnable implements Runnable {

        private Runnable mRunnable;
        private int mDelayCount;

        private static final int DELAY_TIME = 500;
        private static final int MAX_DELAY_COUNT = 20;

        RunAfterStartupRunnable(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            if (mRunnable == null) {
                return;
            }

            // Clears queued duplicates of this wrapper, so only one chain remains per wrapper.
            mHandler.removeCallbacks(this);

            mDelayCount++;
            // A run after startup finished, or else the 20th run, hands the task to the handler. A null
            // task stops the chain at once.
            if (mForegroundStartupFinished || mDelayCount >= MAX_DELAY_COUNT) {
                // The task is posted rather than run in place, so it runs in a later turn on the
                // handler's thread.
                mHandler.post(mRunnable);
                return;
            }

            mHandler.postDelayed(this, DELAY_TIME);
        }
    }

    private void customInitSecondary() {

    }

    private void initUnimportance() {
        // Delayed setup happens only in the main process; in other processes, finishing startup
        // does nothing here.
        if (isMainProcess()) {
            StartupStuff.setupDelayed(sContext);
        }
    }

    /**
     * Scans the running processes for the full ctremote name and returns its pid. It returns 0
     * when the list is null or no process matches.
     */
    public int getRemotePid() {
        ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (null != procs) {
            int processLength = procs.size();
            for (int index = 0; index < processLength; ++index) {
                if (PROCESS_NAME_CTREMOTE.equals(procs.get(index).processName)) {
                    return procs.get(index).pid;
                }
            }
        }

        return 0;
    }

    public boolean isGameProcess() {
        // Like the other process-name checks except the main-process one, this reads the current
        // process name on every call.
        String processName = ProcessUtil.getCurrentProcessName(sContext);
        return PROCESS_NAME_GAME.equals(processName);
    }
}
