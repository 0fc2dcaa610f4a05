/*
 * Checks that the ad tu constants of the app and of the idiom module are all derived from the
 * TU_PREFIX meta-data that ManifestMetaInfoUtil reads from the manifest.
 */
package com.daltedex.smartdialer.commercial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.daltedex.module_idiomhero.commercial.AdConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class AdsConstantTest {

    // tu ids are the manifest's TU_PREFIX plus their offsets, the idiom dialogs' ones included
    @Test
    public void tuIdsComeFromManifestPrefix() {
        int prefix = ManifestMetaInfoUtil.getTuPrefix(RuntimeEnvironment.getApplication());
        // The test manifest sets the prefix to 1000, so for example TYPE_STARTUP_ADS must equal
        // 1000 + 26 = 1026.
        assertEquals(1000, prefix);
        assertArrayEquals(new int[]{prefix + 26, prefix + 5, prefix + 6, prefix + 7}, new int[]{AdsConstant.TYPE_STARTUP_ADS,
                AdsConstant.PRIZE_LIST_PAGE_NAGA_ICON_TU, AdsConstant.HONOR_NAGA_ICON_TU, AdsConstant.HONOR_PIECE_REWARD_TU});
        // The idiom module's AdConstants use offsets 1 to 4 from the same prefix.
        assertArrayEquals(new int[]{prefix + 1, prefix + 2, prefix + 3, prefix + 4}, new int[]{AdConstants.TYPE_AD_SIGN_TU,
                AdConstants.AD_LOTTERY_RED_PACKET_TU, AdConstants.AD_GAME_FINISH_DOUBLE_REWARD_TU, AdConstants.AD_ACTIVITY_DONE_TU});
    }
}
