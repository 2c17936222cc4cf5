package com.library.base.thread.pool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's shared background pool; futures of keyed jobs are kept so they can be checked or cancelled.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Future<?>> futures = new HashMap<>();

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public synchronized Future<?> submit(String key, Runnable runnable) {
        Future<?> future = executor.submit(runnable);
        if (key != null) {
            futures.put(key, future);
        }
        return future;
    }

    public synchronized Future<?> getFuture(String key) {
        return key == null ? null : futures.get(key);
    }
}
