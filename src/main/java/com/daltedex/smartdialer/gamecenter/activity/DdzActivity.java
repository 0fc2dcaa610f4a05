/*
 * Hosts a Unity player and implements UnityCallInterface, the set of callbacks that open URLs,
 * record stats, read experiment values and the auth token, report the ad switch, and finish the
 * screen. Lifecycle hooks record a startup timestamp, report seconds spent between onResume and
 * onPause once the privacy terms have been accepted, and start TService 2 seconds after the window
 * first gains focus. endGame builds a hashed cup report, signs it with a shared timestamp and
 * posts it through GameCenterService. Many other public methods are empty or return fixed values.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.eden.EdenActive;
import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.gamecenter.model.StatModel;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.model.net.AwardCups;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.v6.UnityCallInterface;
import com.game.matrix_crazygame.R;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DdzActivity extends UnityPlayerActivity implements UnityCallInterface {
    public static final String TAG = "DdzActivity";

    /**
     * Unix seconds at the latest onResume; onPause subtracts it to get the time on screen.
     */
    private int mStartSeconds;

    /**
     * Always adds NEW_TASK, whatever kind of context is passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DdzActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the superclass never receives
        // previously saved state.
        super.onCreate(null);
        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());
        ProcessManager.getInst().onForegroundStartupStarted();
        StatRecorder.record("path_usage_sequence", "usage_id", "000");

    }

    /**
     * This overload starts whatever activity resolves the URL's data, not DdzActivity itself;
     * NEW_TASK is added only for non-Activity contexts.
     */
    public static void start(Context context, @NonNull String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /**
         * If you launch the activity in SINGLE_TOP mode, then
         * this intent contains the next intent rather than the
         * original one. If the original intent data is still
         * useful, you have to regift it.
         */
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setBackgroundDrawable(null);
        // Marks the start of the active interval reported in onPause.
        mStartSeconds = (int) (System.currentTimeMillis() / 1000);
        try {
            // Activity tracking runs only after privacy acceptance; any exception is printed and
            // does not interrupt resuming.
            if (UserPrivacyManager.getInstance().isHasAccepted()) {
                EdenActive.activeIn(getClass().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (UserPrivacyManager.getInstance().isHasAccepted()) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("page_name", getClass().getName());
                // Example: resumed at 1000 s and paused at 1045 s gives second = 45.
                data.put("second", (int) (System.currentTimeMillis() / 1000) - mStartSeconds);
                StatRecorder.record("app_keep_page_active", data);
                EdenActive.activeOut(getClass().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ensures TService is started only once per activity instance, on the first focus gain.
     */
    protected boolean hasEverShown = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !hasEverShown) {
            hasEverShown = true;

            // The service starts 2000 ms after first focus, and any exception while starting it is
            // swallowed.
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AndroidOAdapter.startService(ModelManager.getContext(), new Intent(ModelManager.getContext(), TService.class));
                    } catch (Exception e) {}
                }
            }, 2000);

        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void finishActivity() {
        TLog.i(TAG, "finishActivity");
        // Finishing is queued through UiThreadExecutor rather than called directly from the bridge
        // call.
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DdzActivity.this.finish();
            }
        });

    }

    @Override
    public void recordJsonMapData(String param) {
        TLog.i(TAG, "recordJsonMapData : " + param);
        Gson gson = new Gson();
        // param must be JSON matching StatModel; each StatItem becomes one map entry, a repeated
        // key keeps its last value, and the map is recorded under the model's path.
        StatModel stat = gson.fromJson(param, StatModel.class);
        String path = stat.getPath();
        TLog.d(TAG, "path : %s", path);

        Map<String, Object> data = new HashMap<>();
        List<StatModel.StatItem> list = stat.getStatMapList();
        for (StatModel.StatItem item : list) {
            TLog.d(TAG, "key : %s value : %s", item.getKey(), item.getValue());
            data.put(item.getKey(), item.getValue());
        }

        com.daltedex.dialer.base.stat.StatRecorder.record(path, data);
    }

    @Override
    public void record(String param) {
        TLog.i(TAG, "record : " + param);
        // Expects "path-key-value"; for example "a-b-c" records path a, key b, value c. Input
        // without a hyphen or with fewer than three parts is ignored, and parts after the third
        // are dropped.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        if (!param.contains("-")) {
            return;
        }
        String[] params = param.split("-");
        if (params.length < 3) {
            return;
        }
        com.daltedex.dialer.base.stat.StatRecorder.record(params[0], params[1], params[2]);
    }

    @Override
    public void startRewardAd(final int tu) {
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TLog.i(TAG, "startRewardAd with tu %d", tu);
            }
        });
    }

    @Override
    public void openUrl(String url) {
        TLog.i(TAG, "openUrl %s", url);

        // Any URL containing "privacy_policy" is replaced by the app's privacy page, the online
        // link when the network is up and the local one otherwise. Other URLs go to
        // BrowserActivity under "EXTRA_URL" rather than "target_forward_url".
        if (!TextUtils.isEmpty(url) && url.contains("privacy_policy")) {
            if (NetworkUtil.isNetworkAvailable()) {
                startBrowserActivity(this, "隐私政策", getResources().getString(R.string.separate_privacy_new_link));
            } else {
                startBrowserActivity(this, "隐私政策", getResources().getString(R.string.separate_privacy_local_link));
            }
        } else {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("EXTRA_URL", url);
            startActivity(intent);
        }
    }

    private void startBrowserActivity(Context context, String title, String url) {
        Intent i = new Intent(context, BrowserActivity.class);

        // NEW_TASK is added only when the context is neither an Activity nor a Service.
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("target_forward_title", title);
        i.putExtra("target_forward_url", url);
        // Starts the browser only if an activity resolves the intent; otherwise a toast is shown
        // instead of throwing.
        if (i.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(i);
        } else {
            ToastUtil.showMessageInCenter(context, "找不到页面，不能跳转");
        }
    }

    @Override
    public String getEzValue(String category, String key, String defaultValue) {
        // triggerDiv runs for the category before the key is read, and defaultValue is passed to
        // EzalterUtil.
        EzalterUtil.triggerDiv(category);
        String value = EzalterUtil.getValue(key, defaultValue);
        TLog.i(TAG, "getEzValue %s %s %s", category, key, value);
        return value;
    }

    @Override
    public String getToken() {
        return AccountUtil.getAuthToken();
    }

    @Override
    public boolean isAdOpen() {
        boolean adOpen = AdGateUtil.isAdOpen();
        TLog.i(TAG, "isAdOpen %b", adOpen);
        return adOpen;
    }

    @Override
    public void onBackPressed() {
        // finish is called again after super.onBackPressed.
        super.onBackPressed();
        finish();
    }

    private void play_mp4() {
    }

    public void WXLoginCall() {
    }

    public void WXImageCall(String ImageUrl, int type) {
    }

    public void WXWebageCall(String Title, String Desc, String WebageUrl, String ImageUrl, int type) {
    }

    public void WXMessageCall(String Title, int type) {
    }

    /**
     * Returns an empty string, not a device identifier; likewise getLocationInfo returns "" and
     * both battery getters return 1.
     */
    public String getIMEI() {
        return "";
    }

    public void StartUrl(String url) { }

    public String getLocationInfo() {
        return "";
    }

    public int getBatteryLevel() {
        return 1;
    }

    public int getBatteryCharging() {
        return 1;
    }

    public void HideSplash() { }

    public void initUMengSDK(String appkey) { }

    public void umengUserStat(String param1) { }


    /**
     * Returns the manifest meta-data string for param, or "" when the lookup throws, including
     * when the application has no meta-data bundle; a bundle lacking the key yields null.
     */
    public String getManifestValue(String param){
        String data = "";
        try {
            ApplicationInfo appInfo = this.getApplicationContext().getPackageManager()
                    .getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            data = appInfo.metaData.getString(param);
            Log.i("Unity","获取微信APPID成功");
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Unity","获取微信APPID失败");
        }catch (Exception e){
            Log.i("Unity","获取微信APPID失败");
        }

        return data;
    }

    /**
     * Returns this fixed literal, not a real query string.
     */
    public String getQueryString() {
        return "queryString";
    }

    public String cleanQueryString() {
        return "";
    }

    public void WXPay(String param) { }

    public void AliPay(String param) { }

    public void endGame(String param) {
        TLog.i(TAG, "endGame " + param);
        // s_cups is the first 10 hex characters of the MD5 of "doudizhu_" plus param, sent
        // alongside the raw param as str_cups.
        String hash = MD5Util.getMD5("doudizhu" + "_" + param).substring(0, 10);
        Map<String, Object> map = new HashMap<>();
        map.put("game_type", "doudizhu");
        map.put("str_cups", param);
        map.put("s_cups", hash);

        // The same seconds value goes both into createSign and into the request, so the two agree.
        long timeSeconds = System.currentTimeMillis() / 1000;
        String sign = NetHandler.createSign("/yellowpage_v3/matrix_general/crazy_vegas/cups", timeSeconds);
        // The request runs on the io scheduler and delivers callbacks on the main thread; errors
        // are ignored, and the response is only logged and isOk read into a local.
        NetHandler.createService(GameCenterService.class).endGame(NetHandler.getToken(), timeSeconds, sign, map, "v3")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<AwardCups>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse<AwardCups> response) {
                        TLog.i(TAG, "endGame Response : " + response.result.toString());
                        TLog.i(TAG, "endGame : " + response.result.isOk + " " + response.result.totalCups
                                + " " + response.result.cups + " " + response.result.curCups + " " + response.result.canGetChips);
                        if (response != null && response.resultCode == 2000) {
                            boolean isSucceed = response.result.isOk;
                        }
                    }
                });
    }

    /**
     * Always returns true.
     */
    public static boolean canOpenUniWeb() {
        return true;
    }
}
