/*
 * A singleton that loads the puzzle names and shares them with callers. initData does one of three
 * things: it replays success when the names are already loaded, ignores the call while a load is
 * running, or starts a load on the IO background thread. Listener callbacks are posted to the main
 * looper. mLoading and mPuzzleNames are updated together under the instance lock, so a concurrent
 * initData sees them in a consistent state.
 */
package com.daltedex.module_pixelpaint.datacenter;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the puzzle catalogue (assets/puzzle/catalogue.json, an array of {"id", "name"}). initData
 * loads it on a worker thread; progress and the result reach the registered listeners on the main
 * thread.
 */
public class ModelManager {
    private static final String TAG = "PuzzleModelManager";
    private static final String CATALOGUE = "puzzle/catalogue.json";
    private static final ModelManager sInstance = new ModelManager();

    /**
     * Copy-on-write, so a listener that registers or unregisters inside a callback does not
     * disturb the loop in post.
     */
    private final List<DataInitListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because getPuzzleNames reads it without the lock. Null means not loaded, including
     * after a failed load.
     */
    private volatile List<String> mPuzzleNames;
    /**
     * Guarded by the instance lock. It is true only while a load task is queued or running.
     */
    private boolean mLoading;

    public static ModelManager getInstance() {
        return sInstance;
    }

    public void registerDataInitListener(DataInitListener listener) {
        mListeners.add(listener);
    }

    public void unregisterDataInitListener(DataInitListener listener) {
        mListeners.remove(listener);
    }

    /** The names of the loaded puzzles; empty before a successful initData. */
    public List<String> getPuzzleNames() {
        // Before a load, or after a failed one, each call returns a new empty list.
        return mPuzzleNames == null ? new ArrayList<String>() : mPuzzleNames;
    }

    public synchronized void initData() {
        if (mPuzzleNames != null) {
            // Already loaded: listeners get onInitSuccess again, with no progress updates.
            post(-1, true);
            return;
        }
        if (mLoading) {
            return;
        }
        mLoading = true;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> names = new ArrayList<>();
                try (InputStream in = BaseUtil.getAppContext().getAssets().open(CATALOGUE)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    JSONArray array = new JSONArray(out.toString("UTF-8"));
                    for (int i = 0; i < array.length(); i++) {
                        names.add(array.getJSONObject(i).getString("name"));
                        // Reports whole percent after each entry, rounded down. With 3 entries it
                        // reports 33, 66 and then 100. An empty array reports no progress and
                        // still succeeds.
                        post((i + 1) * 100 / array.length(), false);
                    }
                } catch (Exception e) {
                    TLog.e(TAG, "catalogue load failed: " + e);
                    // Any read or parse error discards the partial list. mPuzzleNames then stays
                    // null, so a later initData tries again.
                    names = null;
                }
                synchronized (ModelManager.this) {
                    mLoading = false;
                    mPuzzleNames = names;
                }
                // Posted after the state update, so a listener that calls getPuzzleNames in
                // onInitSuccess gets the loaded list.
                post(-1, names != null);
            }
        }, 0, BackgroundExecutor.ThreadType.IO);
    }

    /** progress >= 0 reports progress, else success tells the result. */
    private void post(final int progress, final boolean success) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataInitListener listener : mListeners) {
                    if (progress >= 0) {
                        listener.onProgressUpdate(progress);
                    } else if (success) {
                        listener.onInitSuccess();
                    } else {
                        listener.onInitFailed();
                    }
                }
            }
        });
    }
}
