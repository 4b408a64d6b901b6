// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.ui;

import android.widget.Toast;

import com.sq.sdk.tool.app.SqThreadHelper;

public class SqToast {

    /**
     * Shows a short Toast on the main thread and prints "[toast] text" to System.out.
     */
    public static void show(final String text) {
        System.out.println("[toast] " + text);
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SqThreadHelper.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
