// Stand-in for the maker's com.sqinject library, written from its callers (the project's *$ViewBinder files).
package com.sqinject.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Passes a click on to {@link #doClick(View)} and drops any further click, on any view, until the
 * main thread has finished handling the current one.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private static boolean sEnabled = true;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            sEnabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (sEnabled) {
            sEnabled = false;
            MAIN.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
