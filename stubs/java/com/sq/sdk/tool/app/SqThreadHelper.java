// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The application Context (set by BaseApp.onCreate) and posting of work to the main thread or to a
 * background thread.
 */
public class SqThreadHelper {

    private static volatile Context sContext;

    private static ScheduledExecutorService sBackground;

    static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Always posts, also when called on the main thread, so the runnable runs after the caller returns.
     */
    public static void postRunInUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postUiThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Runs the runnable on a background thread after the delay.
     */
    public static void postThreadDelayed(Runnable runnable, long delayMillis) {
        background().schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    private static synchronized ScheduledExecutorService background() {
        if (sBackground == null) {
            sBackground = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "SqThreadHelper");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sBackground;
    }
}
