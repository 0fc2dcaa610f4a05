/*
 * Declares the Retrofit endpoints for the game center: game and prize lists, rankings, cups,
 * chips, profile edits, prize redemption, fight uploads, encrypted ids, matched resources, song
 * challenges and ringtone search. Every call sends a token as a query parameter. endGame,
 * awardChips and redeemPrize also carry a timestamp and a sign beside a JSON body. All calls but
 * one return RxJava Observables, so a Retrofit instance needs the RxJava call adapter and the Gson
 * converter, as NetHandler's has. modifyUserInfoSync returns a plain Call for blocking or enqueued
 * use.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.module_idiomhero.benefit.model.AwardChipsInfo;
import com.daltedex.module_idiomhero.crosswords.model.PassLevelResult;
import com.daltedex.smartdialer.gamecenter.model.PrizeHistory;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.gamecenter.model.RankingData;
import com.daltedex.smartdialer.guesssong.ChallengeBean;
import com.daltedex.smartdialer.guesssong.ShowRingModel;
import com.daltedex.smartdialer.model.net.AwardCups;
import com.daltedex.smartdialer.model.net.ChipInfo;
import com.daltedex.smartdialer.model.net.GameListInfo;
import com.daltedex.smartdialer.model.net.RedeemPrizeInfo;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface GameCenterService {

    String BASE_URL = "";

    /**
     * Paths begin with "/", so Retrofit resolves them from the host root.
     */
    String PATH_GAME_LIST = "/yellowpage_v3/matrix_general/crazy_vegas/game_list";
    String PATH_USER_RANK = "/yellowpage_v3/matrix_general/crazy_vegas/user_rank";
    String PATH_ADD_CUPS = "/yellowpage_v3/matrix_general/crazy_vegas/cups";
    String PATH_PRIZE_HISTORY = "/yellowpage_v3/matrix_general/idiom_master/benefit/history";

    String PATH_CHIP_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/next_chip_info";
    String PATH_AWARD_CHIPS = "/yellowpage_v3/matrix_general/crazy_vegas/award_chips";

    String PATH_MODIFY_USER_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/user_profile";
    String PATH_REDEEM_PRIZE = "/yellowpage_v3/matrix_general/crazy_vegas/redeem_prize";

    String PATH_UPLOAD_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight";
    String PATH_GET_ENCRYPT_UID = "/yellowpage_v3/matrix_general/get_encrypt_uid";
    String PATH_CHIPS_PATH = "/yellowpage_v3/matrix_general/crazy_vegas/chips_path";
    String PATH_GET_MATCHED_RES = "/yellowpage_v3/matrix_general/get_matched_res";


    /**
     * Query names must be compile-time constants to be used inside annotations, which is why they
     * are declared here as interface constants.
     */
    String PARAM_GAME_TYPE = "game_type";
    String PARAM_M = "m";
    String PARAM_I = "i";
    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String PARAM_SIGN = "_sign";

    @GET(PATH_GAME_LIST)
    Observable<BaseResponse<GameListInfo>> queryGameList(@Query(PARAM_TOKEN) String token, @Query("api_version") String api_version, @Query("is_match") String prop_match);

    /**
     * Sends a timestamp but no sign.
     */
    @GET(PATH_PRIZE_HISTORY)
    Observable<BaseResponse<PrizeHistory>> getBenefitPrizeHistory(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long ts);

    @GET("/yellowpage_v3/matrix_general/crazy_vegas/prize_list")
    Observable<BaseResponse<PrizeListWrapper>> queryPrizeList(@Query(PARAM_TOKEN) String token);

    /**
     * Gson turns the map into a JSON object body. NetHandler.createSign builds a sign from a body
     * string and a timestamp, so passing that same timestamp as ts keeps the two query values
     * matched.
     */
    @POST(PATH_ADD_CUPS)
    Observable<BaseResponse<AwardCups>> endGame(@Query(PARAM_TOKEN) String token,
                                                @Query(PARAM_TS) long ts,
                                                @Query(PARAM_SIGN) String sign,
                                                @Body Map<String, Object> body
            , @Query("api_version") String api_version);

    /**
     * The rank is looked up for the game given as game_type.
     */
    @GET(PATH_USER_RANK)
    Observable<BaseResponse<RankingData>> getUserRank(@Query(PARAM_TOKEN) String token,
                                                      @Query(PARAM_GAME_TYPE) String type);


    @GET(PATH_CHIP_INFO)
    Observable<BaseResponse<ChipInfo>> getChipInfo(@Query(PARAM_TOKEN) String token);

    /**
     * Uses the same signed pattern as endGame: token, ts and sign as query values, with a map
     * body.
     */
    @POST(PATH_AWARD_CHIPS)
    Observable<BaseResponse<AwardChipsInfo>> awardChips(@Query(PARAM_TOKEN) String token,
                                             @Query(PARAM_TS) long ts,
                                             @Query(PARAM_SIGN) String sign,
                                             @Body Map<String, Object> body);

    /**
     * ts is an int here, unlike the long used elsewhere, so the value passed must fit in int
     * range.
     */
    @POST(PATH_MODIFY_USER_INFO)
    Observable<BaseResponse<UserInfo>> modifyUserInfo(@Query(PARAM_TOKEN) String token,
                                                      @Query(PARAM_TS) int timeStamp,
                                                      @Body Map<String, String> body);


    /**
     * Same request as modifyUserInfo, but it returns a Call, run with execute() to block or
     * enqueue() for a callback, with no RxJava needed.
     */
    @POST(PATH_MODIFY_USER_INFO)
    Call<BaseResponse<UserInfo>> modifyUserInfoSync(@Query(PARAM_TOKEN) String token,
                                                    @Query(PARAM_TS) int timeStamp,
                                                    @Body Map<String, String> body);


    /**
     * Signed like endGame; the body map is sent as JSON.
     */
    @POST(PATH_REDEEM_PRIZE)
    Observable<BaseResponse<RedeemPrizeInfo>> redeemPrize(@Query(PARAM_TOKEN) String token,
                                                          @Query(PARAM_TS) long ts,
                                                          @Query(PARAM_SIGN) String sign,
                                                          @Body Map<String, Object> body);


    /**
     * The page number goes in the "page" query parameter.
     */
    @GET(PATH_CHIPS_PATH)
    Observable<BaseResponse<ChipsPathResult>> getChipPath(@Query(PARAM_TOKEN) String accessToken,
                                                          @Query("page") int index,
                                                          @Query("api_version") String apiVersion);

    /**
     * Sends a timestamp but no sign, unlike the other fight and chip POSTs.
     */
    @POST(PATH_UPLOAD_FIGHT)
    Observable<BaseResponse<PassLevelResult>> uploadFight(@Query(PARAM_TOKEN) String token,
                                                          @Query(PARAM_TS) long ts,
                                                          @Query("api_version") String apiVersion,
                                                          @Body Map<String, Object> body);


    /**
     * Needs only the token.
     */
    @GET(PATH_GET_ENCRYPT_UID)
    Observable<BaseResponse<EncryptUidResult>> getEncryptUid(@Query(PARAM_TOKEN) String token);


    /**
     * encryptImei goes out as "i" and encryptMac as "m"; swapping the arguments swaps the parameters.
     */
    @GET(PATH_GET_MATCHED_RES)
    Observable<BaseResponse<MatchedResResult>> getMatchedRes(@Query(PARAM_TOKEN) String token,
                                                             @Query(PARAM_I) String encryptImei,
                                                             @Query(PARAM_M) String encryptMac);


    /**
     * Needs only the token.
     */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/song_info")
    Observable<BaseResponse<ChallengeBean>> getChallengeInfo(@Query(PARAM_TOKEN) String token);

    /**
     * The only call whose result is not wrapped in BaseResponse. Its path lies outside
     * matrix_general. The entries in options are added as extra query parameters, and Retrofit
     * throws on a null key or value in that map.
     */
    @GET("/national_ringtone/search_ring_tone")
    Observable<ShowRingModel> searchRingList(@Query("_token") String token, @Query("page") int page,
                                             @Query("search_text") String search_text,
                                             @QueryMap Map<String, String> options);
}
