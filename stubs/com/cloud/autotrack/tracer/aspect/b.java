// Stand-in for the autotrack click tracer aspect: logs each woven click, then runs its body.
package com.cloud.autotrack.tracer.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

public final class b {
    private static final String TAG = "autotrack";
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    /** Around View.OnClickListener.onClick. */
    public Object a(ProceedingJoinPoint joinPoint) {
        Log.i(TAG, "view click " + joinPoint);
        return proceed(joinPoint);
    }

    /** Around DialogInterface.OnClickListener.onClick. */
    public Object d(ProceedingJoinPoint joinPoint) {
        Log.i(TAG, "dialog click " + joinPoint);
        return proceed(joinPoint);
    }

    private static Object proceed(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
