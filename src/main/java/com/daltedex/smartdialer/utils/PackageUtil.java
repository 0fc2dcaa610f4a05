package com.daltedex.smartdialer.utils;

import android.provider.Settings;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.v6.utils.ImeiParams;

public class PackageUtil {

    /**
     * Device ids for the server's matching. Hardware ids need permissions the app does not ask
     * for, so the imei is the Android id and the mac stays empty.
     */
    public static ImeiParams generateImeiParams() {
        ImeiParams params = new ImeiParams();
        params.imei = Settings.Secure.getString(BaseUtil.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        params.mac = "";
        return params;
    }
}
