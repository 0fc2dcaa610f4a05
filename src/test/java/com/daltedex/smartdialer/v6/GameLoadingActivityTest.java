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
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.game.matrix_crazygame.R;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class GameLoadingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    // Job: with a token the hero lottie is downloaded, matched-res and the game list stored, then the main page opens
    @Test
    public void withTokenDownloadsHeroAndOpensMainPage() {
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        TextView tv = Robolectric.buildActivity(GameLoadingActivity.class,
                new Intent().putExtra("firstOpenIdiom", false)).setup().get().findViewById(R.id.progress_tv);
        assertEquals(TPDTabActivity.class.getName(), waitFor(this::started).getComponent().getClassName());
        assertTrue(PrefUtil.getKeyString(GameLoadingActivity.KEY_GAME_LIST_INFO, "").contains("\"code\":\"puzzle\""));
        assertFalse(PrefUtil.getKeyString("KEY_IS_MATCHED_RES", "").isEmpty());
        waitFor(() -> new File(app.getFilesDir(), "material/download_hero_lottie.zip").length() > 0);
        waitFor(() -> tv.getText().toString().equals("正在解压缩，本过程不消耗流量...98%"));
    }

    // A hero lottie that cannot be unzipped toasts
    @Test
    public void unzipFailureToasts() throws Exception {
        File hero = new File(app.getFilesDir(), "material/hero");
        hero.getParentFile().mkdirs();
        assertTrue(hero.createNewFile());
        Robolectric.buildActivity(GameLoadingActivity.class).setup();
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
        Robolectric.buildActivity(GameLoadingActivity.class).setup();
        waitFor(() -> ShadowToast.showedToast("数据初始化失败，请退出重试"));
        waitFor(() -> !PrefUtil.getKeyString(GameLoadingActivity.KEY_GAME_LIST_INFO, "").isEmpty());
        idle(1000);
        assertNull(started());
    }

    // No network: the main page opens at once, without activation or a game list
    @Test
    public void noNetworkOpensMainPageAtOnce() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(GameLoadingActivity.class).setup();
        assertEquals(TPDTabActivity.class.getName(), waitFor(this::started).getComponent().getClassName());
        assertEquals("", AccountUtil.getAuthToken());
        assertEquals("", PrefUtil.getKeyString(GameLoadingActivity.KEY_GAME_LIST_INFO, ""));
    }
}
