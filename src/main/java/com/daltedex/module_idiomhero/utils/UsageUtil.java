package com.daltedex.module_idiomhero.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * How many times each level was started, stored per level.
 */
public class UsageUtil {
    private static final String KEY_PREFIX = "key_level_try_times_";

    public static void markLevelPlay(int level) {
        PrefUtil.setKey(KEY_PREFIX + level, getLevelTryTimes(level) + 1);
    }

    public static int getLevelTryTimes(int level) {
        return PrefUtil.getKeyInt(KEY_PREFIX + level, 0);
    }
}
