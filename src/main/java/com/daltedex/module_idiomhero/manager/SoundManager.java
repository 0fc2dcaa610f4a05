/*
 * Plays the game's four sounds through one shared SoundPool. It is created lazily on the first
 * getSoundManager call, which starts loading all four raw resources. Each play method checks its
 * preference switch at call time, so a changed setting applies to the next play without reloading
 * anything.
 */
package com.daltedex.module_idiomhero.manager;

import android.media.AudioManager;
import android.media.SoundPool;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;

/**
 * The game's sounds from res/raw. Short sounds play while "PLAY_SHORT" is on, the page music
 * while "PLAY_BGM" is on (both default on).
 */
public class SoundManager {
    private static SoundManager sInstance;
    /**
     * At most four sounds play at once, on the music audio stream.
     */
    private final SoundPool mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    private final int mClick;
    private final int mEnter;
    private final int mSuccess;
    private final int mBgm;

    /**
     * load returns sound ids at once while decoding continues in the background. A play request
     * made before decoding finishes produces no sound.
     */
    private SoundManager() {
        mClick = mSoundPool.load(BaseUtil.getAppContext(), R.raw.idiom_click, 1);
        mEnter = mSoundPool.load(BaseUtil.getAppContext(), R.raw.idiom_enter, 1);
        mSuccess = mSoundPool.load(BaseUtil.getAppContext(), R.raw.idiom_success, 1);
        mBgm = mSoundPool.load(BaseUtil.getAppContext(), R.raw.idiom_bgm, 1);
    }

    public static synchronized SoundManager getSoundManager() {
        if (sInstance == null) {
            sInstance = new SoundManager();
        }
        return sInstance;
    }

    public void playClickEnter() {
        playShort(mClick);
    }

    public void playEnterGame() {
        playShort(mEnter);
    }

    public void playChallengeSuccess() {
        playShort(mSuccess);
    }

    public void playDonePageBgm() {
        if (PrefUtil.getKeyBoolean("PLAY_BGM", true)) {
            // Plays once (loop 0) at 60% volume with priority 0, below the priority 1 of the short
            // sounds.
            mSoundPool.play(mBgm, 0.6f, 0.6f, 0, 0, 1f);
        }
    }

    private void playShort(int soundId) {
        if (PrefUtil.getKeyBoolean("PLAY_SHORT", true)) {
            // Full volume, no loop, normal rate.
            mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
