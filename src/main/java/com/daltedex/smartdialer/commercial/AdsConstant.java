/*
 * Holds shared ad constants: a web ads tag, a charset name, ad material type strings, and platform
 * ids. It also holds ad unit ids (tu values) built from a prefix. That prefix comes from
 * ManifestMetaInfoUtil using TPApplication's context, and it is read once when this class first
 * loads. So the application context must already be available before any constant here is used.
 */
package com.daltedex.smartdialer.commercial;

import com.daltedex.smartdialer.TPApplication;

public class AdsConstant {
    public static final String WEB_ADS_TAG = "webads";
    public static final String UTF_8 = "UTF-8";
    public static final String COMMERCIAL_TYPE_IMG_VIDEO = "IMG|VIDEO";
    public static final String COMMERCIAL_TYPE_IMG = "IMG";
    public static final String COMMERCIAL_TYPE_TXT = "TXT";

    /**
     * 广告位信息
     */
    public static final int COMMERCIAL_ANDROID_OS = 1;


    public static final int PLATFORM_ID_NONE = 0;
    public static final int PLATFORM_ID_DAVINCI = 1;
    public static final int PLATFORM_ID_TENCENT = 101;
    public static final int PLATFORM_ID_BAIDU = 100;
    public static final int PLATFORM_ID_TOUTIAO = 107;
    public static final int PLATFORM_ID_NAGA = 118;

    /**
     * 广告转化ID
     */
    public static final int MATRIX_FATE_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(TPApplication.getAppContext());
    public static final int TYPE_STARTUP_ADS = MATRIX_FATE_TU_PREFIX + 26;
    public static final int PRIZE_LIST_PAGE_NAGA_ICON_TU = MATRIX_FATE_TU_PREFIX + 5;
    public static final int HONOR_NAGA_ICON_TU = MATRIX_FATE_TU_PREFIX + 6;
    public static final int HONOR_PIECE_REWARD_TU = MATRIX_FATE_TU_PREFIX + 7;
}
