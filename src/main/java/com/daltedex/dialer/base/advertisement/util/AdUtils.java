/*
 * Tells whether ads are switched on, by asking AdGateUtil.
 */
package com.daltedex.dialer.base.advertisement.util;

import com.daltedex.smartdialer.utils.AdGateUtil;

public class AdUtils {

    public static boolean isAdOpen() {
        return AdGateUtil.isAdOpen();
    }
}
