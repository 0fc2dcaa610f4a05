/*
 * Sends HTTP requests to the server named by the game.server system property, else a built-in
 * default. Retrofit services and the plain GET and POST helpers share one OkHttpClient, whose
 * connections come from the app-wide pool. The Retrofit instance is cached and rebuilt only when
 * the host read in createService differs from its base URL. The plain helpers block the calling
 * thread and return the body text, or null on any failure.
 */
package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.base.tplog.TLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HTTP to the game server: Retrofit services on getHost() and plain GET/POST helpers.
 */
public class NetHandler {
    private static final String TAG = "NetHandler";
    /** System property naming the server address; tests and runs point it at a local server. */
    public static final String HOST_PROPERTY = "game.server";
    private static final String DEFAULT_HOST = "https://service.example";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 5 s to connect and 20 s per read or write, for Retrofit calls and plain helpers alike.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectionPool(SharedOkHttpConnectPool.getInst())
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    private static Retrofit sRetrofit;

    public static String getHost() {
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    /**
     * Synchronized so checking and replacing sRetrofit happen as one step across threads.
     */
    public static synchronized <S> S createService(Class<S> service) {
        // Retrofit needs a base URL ending in a slash, hence host + "/" both when building and
        // when comparing against the stored one.
        String host = getHost();
        // Rebuilt when the setting changes.
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(host + "/")) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(host + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(sClient)
                    .build();
        }
        return sRetrofit.create(service);
    }

    public static String getRequest(String urlString) {
        return getRequest(urlString, false);
    }

    public static String getRequest(String urlString, boolean onlyFromNet) {
        Request.Builder builder = new Request.Builder().url(urlString);
        // FORCE_NETWORK tells OkHttp not to answer from a cache.
        if (onlyFromNet) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return call(builder.build());
    }

    /**
     * POSTs postData as a JSON body.
     */
    public static String postRequest(String urlString, String postData) {
        return call(new Request.Builder().url(urlString).post(RequestBody.create(JSON, postData)).build());
    }

    /**
     * Returns the body of a successful answer, else null.
     */
    private static String call(Request request) {
        // Try-with-resources closes the response, freeing its connection for the pool; the body is
        // read in full before that.
        try (Response response = sClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A non-success code such as 404 returns null, just as an IOException does.
                TLog.e(TAG, "%s answered %d", request.url(), response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            TLog.e(TAG, "%s failed: %s", request.url(), e);
            return null;
        }
    }
}
