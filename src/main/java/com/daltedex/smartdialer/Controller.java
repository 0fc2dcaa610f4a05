package com.daltedex.smartdialer;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;

public class Controller {
    private static final Controller sInst = new Controller();

    public static Controller getInst() {
        return sInst;
    }

    /**
     * Marks the experiment results as refreshed now; the values come from EzalterClient.
     */
    public void forceUpdateExperimentResult() {
        TLog.i("Controller", "forceUpdateExperimentResult");
        PrefUtil.setKey(PrefKeys.LAST_UP_EXPERIMENT_RESULT_TIME, System.currentTimeMillis());
    }
}
