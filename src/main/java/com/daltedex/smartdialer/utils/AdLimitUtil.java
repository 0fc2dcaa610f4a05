/*
 * Refreshes the stored ad duration from the server. The AdService request runs on an io thread,
 * and its answer is checked and written to preferences, which AdGateUtil.isAdOpen reads to decide
 * whether ads are on.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AdLimitUtil {
    private static final String TAG = "AdLimitUtil";

    /**
     * Asks the server for the ad duration and stores it under PrefKeys.SERVER_AD_DURATION
     * (seconds, 0 = ads off), with the fetch time under PrefKeys.LAST_FETCH_AD_DURATION. A failed
     * request keeps the stored value.
     */
    public static void fetchAdDuration() {
        // Only subscribeOn is set, so the callbacks also run on the io thread; the returned
        // subscription is not kept, so the request cannot be cancelled.
        NetHandler.getInst().fetchAdDuration().subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "fetchAdDuration onError: %s", e);
                    }

                    @Override
                    public void onNext(BaseResponse<JsonObject> response) {
                        // A null body, a result code other than 2000, a null result or no
                        // ad_duration key are each logged and store nothing.
                        if (response == null || response.resultCode != 2000 || response.result == null
                                || !response.result.has("ad_duration")) {
                            TLog.e(TAG, "fetchAdDuration: no ad_duration");
                            return;
                        }
                        int duration = response.result.get("ad_duration").getAsInt();
                        TLog.i(TAG, "ad_duration %d", duration);
                        PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, duration);
                        // The fetch time is written only with a successful duration, so it marks
                        // the last good answer, not the last attempt.
                        PrefUtil.setKey(PrefKeys.LAST_FETCH_AD_DURATION, System.currentTimeMillis());
                    }
                });
    }
}
