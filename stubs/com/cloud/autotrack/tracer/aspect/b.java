// Stand-in for the autotrack click tracer aspect: logs each woven click, then runs its body.
package com.cloud.autotrack.tracer.aspect;

import android.util.Log;

public final class b {
    private static final String TAG = "autotrack";
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    /** Around View.OnClickListener.onClick. */
    public Object a(org.aspectj.lang.a joinPoint) {
        Log.i(TAG, "view click " + joinPoint);
        return joinPoint.proceed();
    }

    /** Around DialogInterface.OnClickListener.onClick. */
    public Object d(org.aspectj.lang.a joinPoint) {
        Log.i(TAG, "dialog click " + joinPoint);
        return joinPoint.proceed();
    }
}
