/*
 * The tests check ProcessManager's start-up phases, its foreground and background broadcasts
 * between processes and its tasks held until start-up ends, with time moved forward by App.idle.
 * Broadcasts are read back from the shadow application, filtered to ACTION_NOTIFY, and each one's
 * phase is read from its EXTRA_ACTION extra. processes() fakes the running-process list, and
 * drain() waits until ProcessManager's serial IO queue has emptied before letting delivery
 * proceed. The cross-process test swaps which process is this one and re-runs initialize, so
 * broadcasts captured from the first manager reach a second one as if sent from elsewhere.
 */
package com.daltedex.smartdialer.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
@Config(instrumentedPackages = {"com.daltedex.smartdialer.multiprocess"})
public class ProcessManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    // The shadow records every broadcast the app sent, in order, so only ProcessManager's
    // notifications are kept.
    private List<Intent> sent() {
        List<Intent> out = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (ProcessManager.ACTION_NOTIFY.equals(intent.getAction())) {
                out.add(intent);
            }
        }
        return out;
    }

    private List<String> sentActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : sent()) {
            actions.add(intent.getStringExtra(ProcessManager.EXTRA_ACTION));
        }
        return actions;
    }

    /** Waits until ProcessManager's broadcasts are sent, then lets them be delivered. */
    private static void drain() {
        AtomicBoolean done = new AtomicBoolean();
        // A no-op queued under the "ProcessManager" key runs only after the tasks queued before
        // it, so done turning true means the broadcasts have been sent; idle(100) then lets the
        // main looper deliver them.
        BackgroundExecutor.execute(() -> done.set(true), null, "ProcessManager", BackgroundExecutor.ThreadType.IO);
        App.waitFor(done::get);
        App.idle(100);
    }

    private void processes(String... names) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // The first name gets this process's pid and each later one 4000 plus its index; for
            // example, processes(MAIN, CTREMOTE) gives ctremote pid 4001, which getRemotePid is
            // expected to return.
            list.add(new ActivityManager.RunningAppProcessInfo(names[i], i == 0 ? Process.myPid() : 4000 + i, null));
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    // Start-up: the main screen starts it and shows the first view; 10 s later it finishes and setupDelayed runs once.
    @Test
    public void startupFinishesAfterTimeoutAndSetsUpOnce() {
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        ProcessManager manager = ProcessManager.getInst();
        Robolectric.buildActivity(TPDTabActivity.class).setup();
        // At 9500 ms start-up is still running, and at 10100 ms it has finished, which brackets
        // the 10 s timeout.
        App.idle(9500);
        assertFalse(manager.isForegroundStartupFinished());
        assertFalse(AdGateUtil.isAdOpen());
        App.idle(600);
        assertTrue(manager.isForegroundStartupFinished());
        App.waitFor(AdGateUtil::isAdOpen);
        List<String> phases = Arrays.asList(ProcessManager.ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_STARTED,
                ProcessManager.ACTION_ON_APP_FOREGROUND,
                ProcessManager.ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FIRST_VIEW_SHOWN,
                ProcessManager.ACTION_ON_MAIN_PROCESS_FOREGROUND_STARTUP_FINISHED);
        // waitFor's result is compared with the list, so the lambda returns the actions once
        // exactly four have arrived and null before that; the order of the phases is checked as
        // well.
        assertEquals(phases, App.waitFor(() -> sentActions().size() == 4 ? sentActions() : null));

        // With ads closed, a second run of the post-start-up work would reopen the gate and send
        // more phases, so a closed gate and an unchanged list after 11 s show that the repeated
        // calls did nothing.
        PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, 0);
        manager.onFirstViewShown();
        manager.onForegroundStartupFinished();
        App.idle(11000);
        assertFalse(AdGateUtil.isAdOpen());
        assertEquals(phases, sentActions());
    }

    // Foreground/background broadcast: ignored by the sending process, applied in another one; getRemotePid finds ctremote.
    @Test
    public void appStateBroadcastActsInOtherProcessOnly() {
        ProcessManager main = ProcessManager.getInst();
        // No process list has been faked yet, so no remote process is found and 0 comes back.
        assertEquals(0, main.getRemotePid());
        processes(ProcessManager.PROCESS_NAME_MAIN, ProcessManager.PROCESS_NAME_CTREMOTE);
        assertEquals(4001, main.getRemotePid());

        main.onAppForeground();
        main.onAppBackground(false);
        drain();
        // The sending process updates its own flag directly; what the test checks below is how a
        // receiving process treats the same broadcasts.
        assertFalse(main.isAppForeground());
        main.onAppBackground();
        drain();
        List<Intent> sent = sent();

        // Swapping the order gives ctremote this process's pid, so the manager rebuilt by
        // initialize treats the captured intents as coming from another process.
        processes(ProcessManager.PROCESS_NAME_CTREMOTE, ProcessManager.PROCESS_NAME_MAIN);
        ProcessManager.initialize(app);
        ProcessManager remote = ProcessManager.getInst();
        app.sendBroadcast(sent.get(0));
        App.idle(200);
        assertTrue(remote.isAppForeground());
        app.sendBroadcast(sent.get(1));
        App.idle(200);
        assertFalse(remote.isAppForeground());
    }

    // A task posted to run after start-up runs at the first step after it finished, else after its delay and 19 more
    // steps of 500 ms, once.
    @Test
    public void postDelayRunsAfterTwentySteps() {
        AtomicInteger runs = new AtomicInteger();
        // With a 1000 ms delay and 19 more steps of 500 ms, the task is due at 1000 + 19 × 500 =
        // 10500 ms, so the count is 0 at 10400 ms and 1 at 10600 ms.
        ProcessManager.getInst().postDelayToRunAfterStartupFinished(runs::incrementAndGet, 1000);
        App.idle(10400);
        assertEquals(0, runs.get());
        App.idle(200);
        assertEquals(1, runs.get());
        App.idle(2000);
        assertEquals(1, runs.get());
        ProcessManager.getInst().postDelayToRunAfterStartupFinished(runs::incrementAndGet, 1000);
        // The second task's steps fall at 1000, 1500 and 2000 ms; finishing at 1700 ms means the
        // 2000 ms step runs it, 300 ms later, which is within the 400 ms idle.
        App.idle(1700);
        ProcessManager.getInst().onForegroundStartupFinished();
        App.idle(400);
        assertEquals(2, runs.get());
    }
}
