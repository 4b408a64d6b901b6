/*
 * Lazily creates one instance behind a synchronized getInstance, so every caller hands work to the
 * same executor.
 */
package com.cyrelia.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享线程池
 */
public class ThreadPoolManager {

    private static ThreadPoolManager sInstance;

    /**
     * A cached pool starts threads as needed and reuses idle ones, so tasks don't wait for a free
     * thread.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolManager();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
