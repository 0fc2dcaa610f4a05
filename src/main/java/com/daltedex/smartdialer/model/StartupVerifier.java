package com.daltedex.smartdialer.model;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activation: gets an auth token from the server and tells the account listeners.
 */
public class StartupVerifier {
    private static final String TAG = "StartupVerifier";
    public static final String PATH_ACTIVATE = "/yellowpage_v3/matrix_general/activate";
    private static final AtomicBoolean sActivating = new AtomicBoolean();

    /**
     * Stores the type under "activate_type", then on a background thread asks the server for a
     * token; a new token is stored and onTokenUpdate(type) runs on the UI thread. A call while an
     * activation is in flight does nothing; the activation frees it once it has failed or stored
     * its token.
     */
    public static void activate(final String type) {
        if (!sActivating.compareAndSet(false, true)) {
            TLog.i(TAG, "activate %s: one is in flight", type);
            return;
        }
        PrefUtil.setKey("activate_type", type);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject body = new JsonObject();
                body.addProperty("activate_type", type);
                String answer = NetHandler.postRequest(NetHandler.getHost() + PATH_ACTIVATE, body.toString());
                final String token = parseToken(answer);
                if (TextUtils.isEmpty(token)) {
                    TLog.e(TAG, "activate %s failed: %s", type, answer);
                    sActivating.set(false);
                    return;
                }
                AccountUtil.setAuthToken(token);
                sActivating.set(false);
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AccountUtil.notifyTokenUpdate(type);
                    }
                });
            }
        }, null, TAG, BackgroundExecutor.ThreadType.IO);
    }

    private static String parseToken(String answer) {
        if (answer == null) {
            return null;
        }
        try {
            JsonObject result = new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("result");
            return result.get("token").getAsString();
        } catch (RuntimeException e) {
            // not JSON, or no result.token
            return null;
        }
    }
}
