package com.daltedex.smartdialer;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.utils.AdLimitUtil;

/**
 * Work left until the foreground startup has finished.
 */
public class StartupStuff {

    public static void setupDelayed(Context context) {
        TLog.i("StartupStuff", "setupDelayed");
        // A token from an earlier run fires no onTokenUpdate, so the ad switch is refreshed here.
        if (!TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            AdLimitUtil.fetchAdDuration();
        }
    }
}
