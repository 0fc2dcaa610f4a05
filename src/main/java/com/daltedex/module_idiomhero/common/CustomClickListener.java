package com.daltedex.module_idiomhero.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within 500 ms of the last one it passed on.
 */
public abstract class CustomClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long mLastClick = -MIN_INTERVAL_MS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClick < MIN_INTERVAL_MS) {
            return;
        }
        mLastClick = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}
