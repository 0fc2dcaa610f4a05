// Stand-in for the ad SDK's entry point (bbase): app context, material manager, SDK token, ad usage records.
package com.daltedex.business;

import android.content.Context;
import android.util.Log;

import com.daltedex.business.func.carrack.CarrackManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class bbase {
    private static final String TOKEN = UUID.randomUUID().toString();
    private static final CarrackManager CARRACK = new CarrackManager();
    private static final Usage USAGE = new Usage();

    /** The running application, as the SDK finds it without being initialised. */
    public static Context app() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CarrackManager carrack() {
        return CARRACK;
    }

    /** This process's SDK token. */
    public static String getToken() {
        return TOKEN;
    }

    public static Usage usage() {
        return USAGE;
    }

    /** Ad events, kept in memory and logged instead of being uploaded. */
    public static class Usage {
        public final List<String> records = new ArrayList<>();

        public void recordADClick(int tu, String token, Map<String, Object> extra) {
            record("click " + tu);
        }

        public void recordADShown(int tu, String token, Map<String, Object> extra) {
            record("shown " + tu);
        }

        private synchronized void record(String event) {
            records.add(event);
            Log.i("bbase", event);
        }
    }
}
