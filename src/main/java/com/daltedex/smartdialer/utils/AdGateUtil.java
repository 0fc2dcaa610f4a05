package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;

public class AdGateUtil {

    /**
     * Ads are on only when the server's last answer gave a positive ad duration; with no answer
     * stored they are off.
     */
    public static boolean isAdOpen() {
        return PrefUtil.getKeyInt(PrefKeys.SERVER_AD_DURATION, 0) > 0;
    }
}
