// Stand-in for the Ezalter experiment SDK: no experiments run, so every value is the caller's default.
package com.daltedex.ezalter;

import android.util.Log;

public class EzalterClient {
    public enum ActivateRegion { CN }

    public enum ActivateType { NEW, UPGRADE }

    private static final EzalterClient INSTANCE = new EzalterClient();

    public static EzalterClient getInstance() {
        return INSTANCE;
    }

    /** The SDK would re-fetch the experiments of the new token; the stand-in logs it. */
    public void triggerTokenUpdate(String way, ActivateRegion region, ActivateType type) {
        Log.i("EzalterClient", "token update " + way + " " + region + " " + type);
    }
}
