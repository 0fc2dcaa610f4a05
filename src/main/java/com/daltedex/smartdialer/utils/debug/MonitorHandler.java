package com.daltedex.smartdialer.utils.debug;

import com.daltedex.base.tplog.TLog;

/**
 * Follows the app between foreground and background; it only logs the changes.
 */
public class MonitorHandler {
    private static final MonitorHandler sInst = new MonitorHandler();

    public static MonitorHandler getInst() {
        return sInst;
    }

    public void resume() {
        TLog.i("MonitorHandler", "resume");
    }

    public void pause() {
        TLog.i("MonitorHandler", "pause");
    }
}
