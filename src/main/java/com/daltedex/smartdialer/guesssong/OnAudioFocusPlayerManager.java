/*
 * Plays one remote url at a time. startPlay drops any earlier player, asks for music-stream focus
 * and, only if focus is granted, builds a MediaPlayer that prepares asynchronously and starts
 * itself in its prepared callback. mPlayer and mPrepared are shared by every method, and mPrepared
 * turns true only in that callback. The system's focus callbacks reach onAudioFocusChange, which
 * pauses or resumes and then passes the change on to the listener given to startPlay.
 * releasePlayer frees the player and hands focus back; it runs on each new start, on a player
 * error and on a setup exception.
 */
package com.daltedex.smartdialer.guesssong;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.TPApplication;

/**
 * Plays one url with a MediaPlayer while holding the music stream's audio focus: a focus loss
 * pauses it, a regain resumes it. Player errors are logged, never thrown.
 */
public class OnAudioFocusPlayerManager implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "OnAudioFocusPlayer";

    private MediaPlayer mPlayer;
    /**
     * True only between the prepared callback and the next release; resumePlay checks it because
     * start() before preparation is not allowed.
     */
    private boolean mPrepared;
    private AudioManager.OnAudioFocusChangeListener mFocusListener;

    public void startPlay(String url, MediaPlayer.OnPreparedListener readyListener,
                          MediaPlayer.OnCompletionListener completionListener,
                          MediaPlayer.OnErrorListener errorListener,
                          AudioManager.OnAudioFocusChangeListener focusListener) {
        // Released first so a new call does not leave an older player running or holding focus.
        releasePlayer();
        mFocusListener = focusListener;
        // When focus is refused no player exists, since the release above cleared it, yet
        // mFocusListener already holds the new listener.
        if (getAudioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            TLog.i(TAG, "audio focus refused, %s not played", url);
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                mPrepared = true;
                mp.start();
                if (readyListener != null) {
                    readyListener.onPrepared(mp);
                }
            });
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener((mp, what, extra) -> {
                TLog.e(TAG, "play error %d %d: %s", what, extra, url);
                if (errorListener != null) {
                    errorListener.onError(mp, what, extra);
                }
                releasePlayer();
                // handled: the completion listener must not run (it would replay the url)
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            TLog.e(TAG, "play failed: %s %s", url, e);
            // Covers setDataSource failures such as a bad url; the release also abandons the focus
            // just granted.
            releasePlayer();
        }
    }

    public boolean isPlaying() {
        // MediaPlayer.isPlaying throws IllegalStateException in some states, for example after an
        // error; that counts as not playing.
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pausePlayer() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resumePlay() {
        // A focus gain that arrives before preparation does nothing here, because the prepared
        // callback starts the player itself.
        if (mPlayer != null && mPrepared && !isPlaying()) {
            mPlayer.start();
        }
    }

    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            // Focus is abandoned only while a player exists; a player is created right after each
            // granted request, so held focus always has one.
            getAudioManager().abandonAudioFocus(this);
        }
        mPrepared = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every change other than a full gain pauses, including transient and ducking losses.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            resumePlay();
        } else {
            pausePlayer();
        }
        if (mFocusListener != null) {
            mFocusListener.onAudioFocusChange(focusChange);
        }
    }

    private AudioManager getAudioManager() {
        return (AudioManager) TPApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
