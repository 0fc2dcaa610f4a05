/*
 * Stores the auth token through PrefUtil under one fixed key and tells registered listeners when
 * it changes; getAuthToken falls back to the empty default until a token is set.
 */
package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the auth token (stored in PrefUtil) and the registered IAccountListeners.
 */
public class AccountUtil {
    private static final String KEY_AUTH_TOKEN = "account_auth_token";

    /**
     * Copy-on-write lets notifyTokenUpdate iterate while another thread registers a listener.
     */
    private static final List<IAccountListener> sListeners = new CopyOnWriteArrayList<>();

    public static String getAuthToken() {
        return PrefUtil.getKeyString(KEY_AUTH_TOKEN, "");
    }

    public static void setAuthToken(String token) {
        PrefUtil.setKey(KEY_AUTH_TOKEN, token);
    }

    public static void registerListener(IAccountListener listener) {
        // contains uses equals, so registering the same listener twice keeps one entry.
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void notifyTokenUpdate(String tokenUpdateWay) {
        for (IAccountListener listener : sListeners) {
            listener.onTokenUpdate(tokenUpdateWay);
        }
    }
}
