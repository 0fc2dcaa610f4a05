/*
 * Callbacks of ModelManager.initData, each delivered on the main thread.
 */
package com.daltedex.module_pixelpaint.datacenter.listener;

public interface DataInitListener {
    void onInitSuccess();

    void onInitFailed();

    void onProgressUpdate(int progress);
}
