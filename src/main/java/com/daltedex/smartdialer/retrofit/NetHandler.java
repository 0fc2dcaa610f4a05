/*
 * Builds one Retrofit client for the app host and hands it out through a lazily created singleton,
 * while static helpers pass plain GET/POST calls and service creation to the base library class of
 * the same simple name. The constructor sets up OkHttp on a shared connection pool, with body
 * logging in debug builds, Gson conversion and RxJava call adapters. In this class only
 * fetchAdDuration uses that Retrofit instance. Other helpers read the stored web user agent, build
 * a request sign from a body, the auth token and a timestamp, and choose the token to send.
 */
package com.daltedex.smartdialer.retrofit;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.AdService;
import com.daltedex.smartdialer.utils.DebugUtil;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public final class NetHandler {
    public static final String TAG = NetHandler.class.getSimpleName();

    /**
     * volatile is required by the double-checked locking in getInst, so another thread never sees
     * a reference to a half-built instance.
     */
    private static volatile NetHandler sInst = null;

    /**
     * Read once when the class initializes, so a host change after that is not seen by mRetrofit.
     */
    private static final String HOST = com.daltedex.dialer.base.baseutil.net.NetHandler.getHost();

    private Retrofit mRetrofit;

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both passed the outer check from each building a client.
     */
    public static NetHandler getInst() {
        if (sInst == null) {
            synchronized (NetHandler.class) {
                if (sInst == null) {
                    sInst = new NetHandler();
                }
            }
        }
        return sInst;
    }

    /**
     * Goes to the base library's createService, not to mRetrofit, so the client settings built in
     * this constructor don't apply to it.
     */
    public static <S> S createService(Class<S> service) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.createService(service);
    }

    public static String getRequest(String urlString) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.getRequest(urlString);
    }

    public static String postRequest(String urlString, String postData) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.postRequest(urlString, postData);
    }

    public static String getRequest(String urlString, boolean onlyFromNet) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.getRequest(urlString, onlyFromNet);
    }

    private NetHandler() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Bodies, with tokens and signs, are logged in debug builds only.
        logging.setLevel(BaseUtil.isDebugMode() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        TLog.i(TAG, "http client cannot get the proxy info");
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // A connect takes at most 5 seconds and each read or write at most 20 seconds before the
        // call fails.
        OkHttpClient client = httpClientBuilder
                .connectionPool(SharedOkHttpConnectPool.getInst())
                .addInterceptor(logging)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        // Because the endpoint paths start with "/", Retrofit resolves them against the root of
        // HOST and drops any path HOST carries.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client);
        mRetrofit = builder.build();
    }

    public static String getUserAgent() {
        // Returns an empty string when no user agent has been saved.
        return PrefUtil.getKeyString(PrefKeys.WEBVIEW_USER_AGENT, "");
    }

    public Observable<BaseResponse<JsonObject>> fetchAdDuration() {
        // A new service proxy is created on each call; the Retrofit instance and its client are
        // shared.
        AdService service = mRetrofit.create(AdService.class);
        return service.getAdDuration(WebSearchLocalAssistant.getAuthToken());
    }

    /**
     * Concatenates body, the account token and ts with no separator, hashes it with MD5 and keeps
     * the first 10 characters, prefixed with "v1". For example, body "{}" and ts 1000 hash "{}" +
     * token + "1000", which gives a 12-character sign. Any change to the body text, the token or
     * ts changes the result.
     */
    public static String createSign(String body, long ts) {
        return "v1" + MD5Util.getMD5(body + AccountUtil.getAuthToken() + ts).substring(0, 10);
    }

    public static String getToken() {
        String token;
        // With DebugUtil.debugserver set, a fixed constant goes out instead of the account's auth
        // token.
        if(DebugUtil.debugserver) {
            token = "DEBUG_AUTH_TOKEN_PLACEHOLDER";
        }
        else {
            token = AccountUtil.getAuthToken();
        }
        return token;
    }
}
