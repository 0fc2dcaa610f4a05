/*
 * Hands out the application context held by TPApplication through a static call.
 */
package com.daltedex.smartdialer.model;

import android.content.Context;

import com.daltedex.smartdialer.TPApplication;

public class ModelManager {

    public static Context getContext() {
        return TPApplication.getAppContext();
    }
}
