package com.daltedex.dialer.base.baseutil.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Runs work off the UI thread. Tasks that share a serial key run one after another, in order.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO
    }

    // Daemon threads, so pending work never keeps the process alive.
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BackgroundExecutor");
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ScheduledExecutorService sIoExecutor = Executors.newScheduledThreadPool(2, DAEMON);
    private static final Map<String, ScheduledExecutorService> sSerialExecutors = new ConcurrentHashMap<>();

    public static void execute(Runnable runnable, long delayMillis, ThreadType type) {
        sIoExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * @param taskId names the task; may be null
     * @param serial tasks with the same serial key run one at a time, in order; null for none
     */
    public static void execute(Runnable runnable, String taskId, String serial, ThreadType type) {
        if (serial == null) {
            sIoExecutor.execute(runnable);
            return;
        }
        ScheduledExecutorService executor = sSerialExecutors.get(serial);
        if (executor == null) {
            sSerialExecutors.putIfAbsent(serial, Executors.newSingleThreadScheduledExecutor(DAEMON));
            executor = sSerialExecutors.get(serial);
        }
        executor.execute(runnable);
    }

    /**
     * Scheduler for background work whose result is observed on the UI thread.
     */
    public static Scheduler postui() {
        return Schedulers.io();
    }

    public static Scheduler network() {
        return Schedulers.io();
    }
}
