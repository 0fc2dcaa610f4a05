package com.daltedex.module_idiomhero.crosswords.livedata;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide message bus: one LiveData per key. Observers bound to a lifecycle get the values
 * posted under their key (and the last one when they start).
 */
public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final Map<String, BusLiveData<Object>> mBus = new HashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusLiveData<T> with(String key, Class<T> type) {
        BusLiveData<Object> data = mBus.get(key);
        if (data == null) {
            data = new BusLiveData<>();
            mBus.put(key, data);
        }
        return (BusLiveData<T>) data;
    }

    public static class BusLiveData<T> extends MutableLiveData<T> {
        /** Delivers at once on the main thread, else through the main looper. */
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                postValue(value);
            }
        }
    }
}
