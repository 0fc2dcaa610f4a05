/*
 * Tests DdzActivity: how it is started, its active-time and focus handling, its stat recording,
 * its privacy links and cup upload. Each test gets a fresh token and an activity that is already
 * set up. ShadowLog is cleared after setup so that only records from the test itself are counted.
 * Stats are read from the StatRecorder log tag, and cups are read back from the server with the
 * same token.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.game.matrix_crazygame.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class DdzActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String token;
    private DdzActivity ddz;

    @Before
    public void setUp() {
        token = "t-" + System.nanoTime();
        AccountUtil.setAuthToken(token);
        ddz = Robolectric.buildActivity(DdzActivity.class).setup().get();
        // Clearing here drops the records written by setup.
        ShadowLog.clear();
    }

    // start opens it; pause records the active time only with privacy accepted; TService starts once after focus
    @Test
    public void startRecordsActiveTimeAndStartsServiceOnce() {
        DdzActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DdzActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DdzActivity> c = Robolectric.buildActivity(DdzActivity.class, intent).setup();
        // Drains the services started during setup, so the next check sees only the start caused
        // by focus.
        while (shadowOf(app).getNextStartedService() != null) { }
        // Focus is gained, lost and gained again, yet after 2100 ms exactly one TService start is
        // queued.
        c.windowFocusChanged(true).windowFocusChanged(false).windowFocusChanged(true);
        App.idle(2100);
        assertEquals(TService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        c.pause();
        // Pause writes one app_keep_page_active stat and one EdenActive log.
        assertTrue(stats().get(stats().size() - 1).msg.startsWith("record app_keep_page_active"));
        assertEquals(1, ShadowLog.getLogsForTag("EdenActive").size());
        // With privacy not accepted, a new pause must write neither.
        PrefUtil.setKey(UserPrivacyManager.KEY_PRIVACY_ACCEPTED, false);
        ShadowLog.clear();
        c.resume().pause();
        assertTrue(stats().isEmpty() && ShadowLog.getLogsForTag("EdenActive").isEmpty());
    }

    // record splits "a-b-c"; text without "-" or with fewer than three parts records nothing
    @Test
    public void recordSplitsThreeParts() {
        // Of these four inputs only "ddz_path-win-3" has three parts. It is recorded as path
        // "ddz_path" with the map {win=3}.
        ddz.record("ddz_path-win-3");
        ddz.record("ddz_path");
        ddz.record("ddz_path-win");
        ddz.record("");
        assertEquals(1, stats().size());
        assertEquals("record ddz_path {win=3}", stats().get(0).msg);
    }

    // recordJsonMapData records each item of the StatModel under its path
    @Test
    public void recordJsonMapDataRecordsEachItem() {
        // Both items of statMapList are recorded under the single path "ddz_end". Their order
        // inside the map is not checked.
        ddz.recordJsonMapData("{\"path\":\"ddz_end\",\"statMapList\":[{\"key\":\"win\",\"value\":\"1\"},"
                + "{\"key\":\"bomb\",\"value\":\"2\"}]}");
        String msg = stats().get(0).msg;
        assertTrue(msg, msg.startsWith("record ddz_end {") && msg.contains("win=1") && msg.contains("bomb=2"));
    }

    // openUrl opens the online privacy page with a network, the local one without
    @Test
    public void openUrlPicksPrivacyPageByNetwork() {
        ddz.openUrl("https://game/privacy_policy?x=1");
        Intent online = shadowOf(ddz).getNextStartedActivity();
        // Removing the active network info makes the same URL open the local privacy page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ddz.openUrl("https://game/privacy_policy?x=1");
        Intent local = shadowOf(ddz).getNextStartedActivity();
        assertEquals(app.getString(R.string.separate_privacy_new_link), online.getStringExtra("target_forward_url"));
        assertEquals(app.getString(R.string.separate_privacy_local_link), local.getStringExtra("target_forward_url"));
    }

    // endGame posts the cups; the server adds them to the player's cups
    @Test
    public void endGameAddsCupsOnServer() {
        // A fresh token starts at 0 cups, and each upload adds to the total: 12 + 5 = 17.
        assertEquals(0, cups());
        ddz.endGame("12");
        App.waitFor(() -> cups() == 12);
        ddz.endGame("5");
        App.waitFor(() -> cups() == 17);
    }

    private List<ShadowLog.LogItem> stats() {
        return ShadowLog.getLogsForTag("StatRecorder");
    }

    private int cups() {
        // Reads curCups from the server's chip info for this test's token.
        return NetHandler.createService(GameCenterService.class).getChipInfo(token).toBlocking().first().result.curCups;
    }
}
