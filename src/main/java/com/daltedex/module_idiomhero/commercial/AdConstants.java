package com.daltedex.module_idiomhero.commercial;

import com.daltedex.smartdialer.commercial.AdsConstant;

/** Ad unit ids of the idiom game's dialogs: the manifest's tu prefix plus a fixed offset. */
public class AdConstants {
    public static final int TYPE_AD_SIGN_TU = AdsConstant.MATRIX_FATE_TU_PREFIX + 1;
    public static final int AD_LOTTERY_RED_PACKET_TU = AdsConstant.MATRIX_FATE_TU_PREFIX + 2;
    public static final int AD_GAME_FINISH_DOUBLE_REWARD_TU = AdsConstant.MATRIX_FATE_TU_PREFIX + 3;
    public static final int AD_ACTIVITY_DONE_TU = AdsConstant.MATRIX_FATE_TU_PREFIX + 4;
}
