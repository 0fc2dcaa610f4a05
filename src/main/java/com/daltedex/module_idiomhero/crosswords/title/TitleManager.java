/*
 * Lazily turns the level file's promotion array into a lookup map and keeps it for later calls.
 */
package com.daltedex.module_idiomhero.crosswords.title;

import com.daltedex.module_idiomhero.crosswords.GamePlayManager;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * The promotion levels listed in the level file ("promotion"), keyed by level.
 */
public class TitleManager {
    private static final TitleManager sInstance = new TitleManager();
    private HashMap<Integer, Boolean> mPromotionLevels;

    public static TitleManager getInstance() {
        return sInstance;
    }

    public synchronized HashMap<Integer, Boolean> getPromotionLevelArr() {
        // Built once under the lock: [5, 10] gives {5=true, 10=true}. A missing array leaves the
        // map empty, and that empty map is still cached, so the file is not read again.
        if (mPromotionLevels == null) {
            mPromotionLevels = new HashMap<>();
            JSONArray levels = GamePlayManager.getLevelFile().optJSONArray("promotion");
            for (int i = 0; levels != null && i < levels.length(); i++) {
                mPromotionLevels.put(levels.optInt(i), true);
            }
        }
        return mPromotionLevels;
    }
}
