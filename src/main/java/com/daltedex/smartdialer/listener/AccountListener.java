/*
 * Reacts to account events reported through IAccountListener. Login success and a user exit record
 * usage stats, and login success also forces an experiment refresh. A token update does most of
 * the work: it activates the time-limit benefit and refreshes experiments at once and again after
 * 15 seconds. It also prepares plugins, fetches the ad duration, sends a usage record and notifies
 * EzalterClient. Until an answer is cached, it also asks the server whether this device is matched
 * and posts the answer on RxBus as a GameListGot. Logout events are only logged.
 */
package com.daltedex.smartdialer.listener;

import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.gamecenter.model.GameListGot;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.retrofit.service.MatchedResResult;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.daltedex.smartdialer.utils.PluginUtil;
import com.daltedex.smartdialer.v6.utils.ImeiParams;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountListener extends IAccountListener {
    public static final String TAG = "AccountListener NEW_LOGIN";
    /**
     * Preference key that holds the server's is_match string; once it is non-empty, getMatchedRes
     * does not query again.
     */
    public static final String KEY_IS_MATCHED_RES = "KEY_IS_MATCHED_RES";
    public static final String KEY_ENCRYPT_UID = "KEY_ENCRYPT_UID";

    @Override
    public void onLoginSuccess(String loginWay) {
        TLog.i(TAG, "loginFrom: %s", loginWay);
        StatRecorder.record("path_usage_sequence", "usage_id", "029"); //login success
        TLog.i(TAG, "login success, begin cancel old clientid map and build new map");
        Controller.getInst().forceUpdateExperimentResult();
    }

    @Override
    public void onTokenUpdate(String tokenUpdateWay) {
        TLog.i(TAG, "token: %s", tokenUpdateWay);
        NewTimeLimitManager.getInst().onActivate();
        // The task runs on an IO thread 15 * 1000 = 15000 ms later, giving a second refresh after
        // the immediate one below.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // refresh the experiment results again after a delay
                Controller.getInst().forceUpdateExperimentResult();
            }
        }, 15 * 1000, BackgroundExecutor.ThreadType.IO);

        PluginUtil.prepare();
        Controller.getInst().forceUpdateExperimentResult();
        AdLimitUtil.fetchAdDuration();
        addUsage();

        // Only the stored value "new" maps to NEW, and "new" is also the default when nothing is
        // stored; any other string is reported as UPGRADE.
        String activateType = PrefUtil.getKeyString("activate_type", "new");
        EzalterClient.getInstance().triggerTokenUpdate(tokenUpdateWay, EzalterClient.ActivateRegion.CN, TextUtils.equals(activateType, "new") ? EzalterClient.ActivateType.NEW : EzalterClient.ActivateType.UPGRADE);

        getMatchedRes();
    }
    /**
     * Records the app's target SDK as a string next to a fixed "1" flag, then calls realTimeSend;
     * for example, a target of 28 is stored as "28".
     */
    private static void addUsage() {
        Map<String, Object> map = new HashMap<>();
        map.put("key_target_api", String.valueOf(TPApplication.getAppContext().getApplicationInfo().targetSdkVersion));
        map.put("key_ots_control", "1");
        StatRecorder.record(StatConst.MATRIX_PATH, map);
        StatRecorder.realTimeSend();
    }

    @Override
    public void onLoginVerifySuccess() {
        TLog.i(TAG, "onLoginVerifySuccess");
    }

    @Override
    public void onLoginExitByUser(String loginWay, int code) {
        TLog.i(TAG, "loginFrom: %s, resultCode: %s", loginWay, code);
        StatRecorder.record("path_usage_sequence", "usage_id", "028");//login exited by user
    }

    @Override
    public void onLogoutSuccess(boolean kickOff) {
        TLog.e(TAG, "isKickOff: %s", kickOff);
    }

    @Override
    public void onLogoutFailed(boolean kickOff) {
        TLog.i(TAG, "isKickOff: %s", kickOff);
    }

    private void getMatchedRes() {
        // The preference defaults to an empty string, which means no answer has been cached yet.
        if (!TextUtils.isEmpty(PrefUtil.getKeyString(KEY_IS_MATCHED_RES, ""))) {
            return;
        }
        TLog.i(TAG, "getMatchedRes");
        ImeiParams imeiParams = PackageUtil.generateImeiParams();
        // An empty IMEI or MAC is sent as an empty string. Otherwise its bytes in the platform
        // default charset are Base64-encoded, and with Base64.DEFAULT the encoded text ends with a
        // line break.
        String encryptImei = !TextUtils.isEmpty(imeiParams.imei) ? new String(Base64.encode(imeiParams.imei.getBytes(), Base64.DEFAULT)) : "";
        String encryptMac = !TextUtils.isEmpty(imeiParams.mac) ? new String(Base64.encode(imeiParams.mac.getBytes(), Base64.DEFAULT)) : "";
        // The service is built from the base module's NetHandler, while the token comes from the
        // app's retrofit NetHandler. The request runs on the IO scheduler, and its callbacks
        // arrive on the main thread.
        com.daltedex.dialer.base.baseutil.net.NetHandler.createService(GameCenterService.class)
                .getMatchedRes(NetHandler.getToken(), encryptImei, encryptMac).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse<MatchedResResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure caches nothing, so the next token update sends the request again.
                TLog.i(TAG, "getMatchedRes onError : " + e.toString());
                // An empty GameListGot, with isMatch left unset, is still posted so subscribers
                // learn that the query ended.
                RxBus.getIns().post(new GameListGot());
            }

            @Override
            public void onNext(BaseResponse<MatchedResResult> baseResponse) {
                // A null response, a null result or an empty is_match is neither cached nor
                // posted, so subscribers receive no event in that case.
                if (baseResponse != null && baseResponse.result != null && !TextUtils.isEmpty(baseResponse.result.is_match)) {
                    TLog.i(TAG, "getMatchedRes onNext : " + baseResponse.result.is_match);
                    PrefUtil.setKey(KEY_IS_MATCHED_RES, baseResponse.result.is_match);
                    GameListGot got = new GameListGot();
                    got.isMatch = baseResponse.result.is_match;
                    RxBus.getIns().post(got);
                }
            }
        });
    }
}
