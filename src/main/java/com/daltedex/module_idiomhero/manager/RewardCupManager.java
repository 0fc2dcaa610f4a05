/*
 * Stores the reward cup figures in preferences and builds an IdiomRewardCupInfo snapshot from
 * them, giving zero and false for anything not yet stored. Every write stores all four values and
 * then posts true on the "msg_reward_cup_info_changed" bus channel. The post carries no figures,
 * so observers only learn that something changed.
 */
package com.daltedex.module_idiomhero.manager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomRewardCupInfo;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.smartdialer.pref.PrefKeys;

/**
 * The stored cup figures (current cups, cups of the next glory level, reward of a passed level,
 * piece to collect). Each update tells "msg_reward_cup_info_changed" observers.
 */
public class RewardCupManager {
    public static final String KEY_CUPS_COUNT = "key_cups_count";
    public static final String KEY_CUPS_TOTAL_COUNT = "key_cups_total_count";
    private static final String KEY_REWARD_CUPS = "key_reward_cups_count";
    private static final RewardCupManager sInstance = new RewardCupManager();

    public static RewardCupManager getInstance() {
        return sInstance;
    }

    /**
     * Reads the preferences again on every call and returns a new object; nothing is cached in
     * this class.
     */
    public IdiomRewardCupInfo getRewardCupInfo() {
        return new IdiomRewardCupInfo(PrefUtil.getKeyInt(KEY_CUPS_COUNT, 0),
                PrefUtil.getKeyInt(KEY_CUPS_TOTAL_COUNT, 0),
                PrefUtil.getKeyInt(KEY_REWARD_CUPS, 0),
                PrefUtil.getKeyBoolean(PrefKeys.KEY_HAS_DEBRIS_TO_GET, false));
    }

    /** Keeps the stored piece flag. */
    public void updateInfo(int curCups, int totalCups, int rewardCups) {
        // Rereads the stored piece flag and writes it back unchanged. This still posts the change
        // event.
        updateInfo(curCups, totalCups, rewardCups, PrefUtil.getKeyBoolean(PrefKeys.KEY_HAS_DEBRIS_TO_GET, false));
    }

    public void updateInfo(int curCups, int totalCups, int rewardCups, boolean hasDebrisToGet) {
        PrefUtil.setKey(KEY_CUPS_COUNT, curCups);
        PrefUtil.setKey(KEY_CUPS_TOTAL_COUNT, totalCups);
        PrefUtil.setKey(KEY_REWARD_CUPS, rewardCups);
        PrefUtil.setKey(PrefKeys.KEY_HAS_DEBRIS_TO_GET, hasDebrisToGet);
        // Posted only after all four keys have been set.
        LiveEventBus.get().with("msg_reward_cup_info_changed", Boolean.class).post(true);
    }
}
