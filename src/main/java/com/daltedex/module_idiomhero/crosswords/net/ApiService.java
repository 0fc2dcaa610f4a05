/*
 * Builds each request's body and query parameters, sends it through a Retrofit Api, and hands the
 * result to an ObserverCallBack. Every call goes through subscribe, which subscribes on the io
 * scheduler and delivers onNext or onError on the Android main thread. It returns a Subscription
 * the caller can unsubscribe. Most calls sign the request with NetHandler.createSign over the
 * request path and the same timestamp. The level upload instead carries an MD5-based s_fight field
 * and, on success, updates RewardCupManager before the callback sees the response.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.module_idiomhero.benefit.model.AwardChipsInfo;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.RewardCupsInfo;
import com.daltedex.module_idiomhero.crosswords.model.PassLevelResult;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The idiom game's requests to the game server; answers arrive on the main thread.
 */
public class ApiService {
    /**
     * Sent as game_type and also hashed into s_fight, so changing it changes s_fight too.
     */
    private static final String GAME_TYPE = "idiom_master";
    private static final ApiService sInstance = new ApiService();

    public interface ObserverCallBack<T> {
        void onNext(T t);

        void onError(Throwable e);
    }

    /**
     * Retrofit interface. awardChips and lottery post to the same path and differ only in the type
     * the response body is parsed into.
     */
    interface Api {
        @POST(ApiConfig.URL_CRAZY_UPLOAD)
        Observable<BaseResponse<PassLevelResult>> uploadFight(@Query("_token") String token, @Query("_ts") long ts,
                                                              @Query("api_version") String apiVersion, @Body Map<String, Object> body);

        @POST(ApiConfig.URL_CRAZY_EXTRA_CUPS)
        Observable<BaseResponse<RewardCupsInfo>> extraCups(@Query("_token") String token, @Query("_ts") long ts,
                                                           @Query("_sign") String sign, @Body Map<String, Object> body);

        @POST(GameCenterService.PATH_AWARD_CHIPS)
        Observable<BaseResponse<AwardChipsInfo>> awardChips(@Query("_token") String token, @Query("_ts") long ts,
                                                            @Query("_sign") String sign, @Body Map<String, Object> body);

        @POST(GameCenterService.PATH_AWARD_CHIPS)
        Observable<BaseResponse<BenefitLotteryResult>> lottery(@Query("_token") String token, @Query("_ts") long ts,
                                                               @Query("_sign") String sign, @Body Map<String, Object> body);
    }

    public static ApiService getInstance() {
        return sInstance;
    }

    private Api api() {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.createService(Api.class);
    }

    /**
     * Seconds, not milliseconds: 12345678 ms becomes 12345.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Uploads a passed level, signed like the guess-song upload: s_fight is MD5(type + "_" + level)'s
     * first 10 characters.
     */
    public Subscription onPassLevel(int level, ObserverCallBack<BaseResponse<PassLevelResult>> callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("game_type", GAME_TYPE);
        body.put("fight", String.valueOf(level));
        // For level 12 this hashes "idiom_master_12" and keeps the first 10 characters of the
        // digest.
        body.put("s_fight", MD5Util.getMD5(GAME_TYPE + "_" + level).substring(0, 10));
        // This call sends api_version v3 and no _sign query. doOnNext is attached before subscribe
        // adds observeOn, so the RewardCupManager update runs before the response is handed to the
        // main thread and the callback's onNext.
        return subscribe(api().uploadFight(NetHandler.getToken(), now(), "v3", body)
                .doOnNext(response -> {
                    // The pass dialog and the cup progress read the server's figures from RewardCupManager.
                    if (response != null && response.isSuccess() && response.result != null) {
                        PassLevelResult r = response.result;
                        RewardCupManager.getInstance().updateInfo(r.curCups, r.totalCups, r.cups, r.canGetChips);
                    }
                }), callBack);
    }

    /**
     * Unlike onPassLevel, this result does not update RewardCupManager; the callback gets the raw
     * response.
     */
    public Subscription postDoubleReward(int level, ObserverCallBack<BaseResponse<RewardCupsInfo>> callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("game_type", GAME_TYPE);
        body.put("fight", String.valueOf(level));
        // One timestamp serves both the sign and the _ts query, so they describe the same moment.
        long ts = now();
        String sign = NetHandler.createSign(ApiConfig.URL_CRAZY_EXTRA_CUPS, ts);
        return subscribe(api().extraCups(NetHandler.getToken(), ts, sign, body), callBack);
    }

    /**
     * params "type": "signin" or "signin_double".
     */
    public Subscription rewardLottery(HashMap<String, Object> params, ObserverCallBack<BaseResponse<AwardChipsInfo>> callBack) {
        long ts = now();
        // Signed over PATH_AWARD_CHIPS, the same path getBenefitLotteryReward signs, since both
        // requests post there.
        String sign = NetHandler.createSign(GameCenterService.PATH_AWARD_CHIPS, ts);
        return subscribe(api().awardChips(NetHandler.getToken(), ts, sign, params), callBack);
    }

    /**
     * params "type": "fight_v3_mix_phone" with the level in "fight".
     */
    public Subscription getBenefitLotteryReward(HashMap<String, Object> params, ObserverCallBack<BaseResponse<BenefitLotteryResult>> callBack) {
        long ts = now();
        String sign = NetHandler.createSign(GameCenterService.PATH_AWARD_CHIPS, ts);
        return subscribe(api().lottery(NetHandler.getToken(), ts, sign, params), callBack);
    }

    /**
     * onCompleted is ignored. A failing request calls onError once, and each emitted response
     * calls onNext once.
     */
    private static <T> Subscription subscribe(Observable<T> observable, final ObserverCallBack<T> callBack) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        callBack.onNext(t);
                    }
                });
    }
}
