package com.daltedex.module_idiomhero.manager;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Stored prop counts by prop type (1 = hint). A new player starts with DEFAULT_COUNT of each.
 */
public class GamePropsCountHelper {
    private static final String KEY_PREFIX = "key_game_prop_count_";
    private static final int DEFAULT_COUNT = 3;
    private static final GamePropsCountHelper sInstance = new GamePropsCountHelper();

    public static GamePropsCountHelper getInstance() {
        return sInstance;
    }

    public int getPropStorage(int type) {
        return PrefUtil.getKeyInt(KEY_PREFIX + type, DEFAULT_COUNT);
    }

    public void useOneProp(int type) {
        PrefUtil.setKey(KEY_PREFIX + type, Math.max(getPropStorage(type) - 1, 0));
    }
}
