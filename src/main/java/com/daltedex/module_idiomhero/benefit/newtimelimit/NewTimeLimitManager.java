package com.daltedex.module_idiomhero.benefit.newtimelimit;

import com.daltedex.dialer.base.pref.PrefUtil;

/** Counts the prizes a user wins from activation on (the new-user time-limited benefit). */
public class NewTimeLimitManager {
    private static final String KEY_ACTIVATE_TIME = "key_new_time_limit_activate_time";
    private static final String KEY_PRIZE_COUNT = "key_new_time_limit_prize_count";
    private static final NewTimeLimitManager INST = new NewTimeLimitManager();

    public static NewTimeLimitManager getInst() {
        return INST;
    }

    /** Called on each token update; only the first one starts the period. */
    public void onActivate() {
        if (PrefUtil.getKeyLong(KEY_ACTIVATE_TIME, 0L) == 0L) {
            PrefUtil.setKey(KEY_ACTIVATE_TIME, System.currentTimeMillis());
        }
    }

    public void addPrizeCount() {
        PrefUtil.setKey(KEY_PRIZE_COUNT, PrefUtil.getKeyInt(KEY_PRIZE_COUNT, 0) + 1);
    }
}
