package com.daltedex.smartdialer.v6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.smartdialer.gamecenter.model.GameListGot;
import com.daltedex.smartdialer.tools.RxBus;
import com.game.matrix_crazygame.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class GameLoadingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private final List<ActivityController<GameLoadingActivity>> built = new ArrayList<>();

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private ActivityController<GameLoadingActivity> launch(Intent intent) {
        ActivityController<GameLoadingActivity> c = Robolectric.buildActivity(GameLoadingActivity.class, intent).setup();
        built.add(c);
        return c;
    }

    // A loading page left alive would still answer later tests' init results and GameListGot events
    @After
    public void destroyLoadingPages() {
        for (ActivityController<GameLoadingActivity> c : built) {
            c.pause().stop().destroy();
        }
    }

    // Job: with a token the hero lottie is downloaded, matched-res and the game list stored, then the main page opens
    @Test
    public void withTokenDownloadsHeroAndOpensMainPage() {
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        TextView tv = launch(new Intent().putExtra("firstOpenIdiom", false)).get().findViewById(R.id.progress_tv);
        assertEquals(TPDTabActivity.class.getName(), waitFor(this::started).getComponent().getClassName());
        assertTrue(PrefUtil.getKeyString(GameLoadingActivity.KEY_GAME_LIST_INFO, "").contains("\"code\":\"puzzle\""));
        assertFalse(PrefUtil.getKeyString("KEY_IS_MATCHED_RES", "").isEmpty());
        waitFor(() -> new File(app.getFilesDir(), "material/download_hero_lottie.zip").length() > 0);
        waitFor(() -> tv.getText().toString().equals("正在解压缩，本过程不消耗流量...98%"));
        idle(2500);
        assertNull(started());
    }

    // With a token and a stored match value, a first launch opens the main page once, though checkState2 is asked
    // for by both the unzip and checkState1's end
    @Test
    public void firstLaunchWithListOpensMainPageOnce() {
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        PrefUtil.setKey("KEY_IS_MATCHED_RES", "1");
        launch(new Intent());
        waitFor(this::started);
        idle(1000);
        assertNull(started());
    }

    // A game-list request that fails does not hang: offline, the main page opens; refused for want of a token,
    // the page activates and asks again
    @Test
    public void failedGameListOpensMainPage() {
        PrefUtil.setKey("KEY_IS_MATCHED_RES", "1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        String host = server();
        try {
            System.setProperty(com.daltedex.dialer.base.baseutil.net.NetHandler.HOST_PROPERTY, "http://127.0.0.1:1");
            shadowOf(cm).setActiveNetworkInfo(null);
            AccountUtil.setAuthToken("t-" + System.nanoTime());
            launch(new Intent());
            waitFor(this::started);
        } finally {
            System.setProperty(com.daltedex.dialer.base.baseutil.net.NetHandler.HOST_PROPERTY, host);
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        AccountUtil.setAuthToken("");
        launch(new Intent());
        waitFor(this::started);
        assertFalse(AccountUtil.getAuthToken().isEmpty());
    }

    // Leaving before the match reply arrives: the late reply asks for nothing on the destroyed page
    @Test
    public void leavingBeforeMatchReplyIsQuiet() throws Exception {
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        String host = server();
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty(com.daltedex.dialer.base.baseutil.net.NetHandler.HOST_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            Robolectric.buildActivity(GameLoadingActivity.class, new Intent()).setup().pause().stop().destroy();
        } finally {
            System.setProperty(com.daltedex.dialer.base.baseutil.net.NetHandler.HOST_PROPERTY, host);
        }
        idle(1000);
        assertEquals("", PrefUtil.getKeyString(GameLoadingActivity.KEY_GAME_LIST_INFO, ""));
    }

    // Job: a first launch without a token activates once (one GameListGot) and opens the main page once, though
    // both ends of checkState2 reach startMainPage before the activation (held back here in its serial queue) answers
    @Test
    public void firstLaunchActivatesOnceAndOpensMainPageOnce() {
        List<GameListGot> got = new CopyOnWriteArrayList<>();
        Subscription subscription = RxBus.getIns().toObservable(GameListGot.class).subscribe(got::add);
        CountDownLatch held = new CountDownLatch(1);
        BackgroundExecutor.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, null, "StartupVerifier", BackgroundExecutor.ThreadType.IO);
        try {
            launch(new Intent());
            idle(1000);
            held.countDown();
            assertEquals(TPDTabActivity.class.getName(), waitFor(this::started).getComponent().getClassName());
            idle(1000);
            assertNull(started());
            assertEquals(1, got.size());
        } finally {
            held.countDown();
            subscription.unsubscribe();
        }
    }

    // A hero lottie that cannot be unzipped toasts
    @Test
    public void unzipFailureToasts() throws Exception {
        File hero = new File(app.getFilesDir(), "material/hero");
        hero.getParentFile().mkdirs();
        assertTrue(hero.createNewFile());
        // Offline, so no activation is left in flight for the next test
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(new Intent());
        waitFor(() -> ShadowToast.showedToast("解压缩失败，需重新启动app"));
    }

    // A puzzle data init failure toasts and the main page never opens, even with the game list stored
    @Test
    public void dataInitFailureToastsAndStays() throws Exception {
        Field names = ModelManager.class.getDeclaredField("mPuzzleNames");
        names.setAccessible(true);
        names.set(ModelManager.getInstance(), null);
        BaseUtil.init(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("no assets");
            }
        });
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        launch(new Intent());
        waitFor(() -> ShadowToast.showedToast("数据初始化失败，请退出重试"));
        waitFor(() -> !PrefUtil.getKeyString(GameLoadingActivity.KEY_GAME_LIST_INFO, "").isEmpty());
        idle(1000);
        assertNull(started());
    }

    // No network: the main page opens at once, without activation or a game list
    @Test
    public void noNetworkOpensMainPageAtOnce() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(new Intent());
        assertEquals(TPDTabActivity.class.getName(), waitFor(this::started).getComponent().getClassName());
        assertEquals("", AccountUtil.getAuthToken());
        assertEquals("", PrefUtil.getKeyString(GameLoadingActivity.KEY_GAME_LIST_INFO, ""));
    }
}
