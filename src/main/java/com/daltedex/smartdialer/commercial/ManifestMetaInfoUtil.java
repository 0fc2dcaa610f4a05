/*
 * Reads integer meta-data from the application element of the app's own manifest.
 */
package com.daltedex.smartdialer.commercial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Values of the manifest's application meta-data.
 */
public class ManifestMetaInfoUtil {
    private static final String TU_PREFIX = "TU_PREFIX";

    /** The ad unit prefix, 0 when missing. */
    public static int getTuPrefix(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data, a missing key and an unknown package all return 0, so callers
            // cannot tell an absent value from a stored 0.
            return info.metaData == null ? 0 : info.metaData.getInt(TU_PREFIX, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
