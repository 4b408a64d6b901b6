// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sq.sdk.tool.util.SQContextWrapper;

/**
 * Base Application of the SDK: hands the application Context to SqThreadHelper and SQContextWrapper,
 * and keeps SQContextWrapper's current Activity up to date.
 */
public class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SqThreadHelper.setContext(getApplicationContext());
        SQContextWrapper.setApplicationContext(getApplicationContext());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SQContextWrapper.setActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SQContextWrapper.setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (SQContextWrapper.getActivity() == activity) {
                    SQContextWrapper.setActivity(null);
                }
            }
        });
    }
}
