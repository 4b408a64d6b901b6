/*
 * Fetches and activates Firebase Remote Config, then hands the boolean is_predicted_payer value to
 * a listener once the task completes, whether or not it succeeded. The completion listener is
 * registered with the stored Activity, so the Tasks API drops it if that Activity stops before the
 * fetch finishes.
 */
package com.cyrelia.media.statistics.event.media;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 拉取 FirebaseRemoteConfig，读取是否为预测付费用户
 */
public class FirebaseRemoteConfigHelper {

    /** Remote Config 中预测付费用户的参数名 */
    private static final String KEY_PREDICTED_PAYER = "is_predicted_payer";

    private Activity mActivity;

    public FirebaseRemoteConfigHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 拉取并激活配置，完成后回调一次；拉取失败时读到的是上次激活的值（默认 false）
     */
    public void fetchConfig(final OnFirebaseRemoteConfigListener listener) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                boolean isPredicted = remoteConfig.getBoolean(KEY_PREDICTED_PAYER);
                SqLogUtil.i("【Advertising】FirebaseRemoteConfig: " + KEY_PREDICTED_PAYER + "=" + isPredicted);
                // A null listener still fetches and activates the config; only the callback is
                // skipped.
                if (listener != null) {
                    // The listener takes a boxed Boolean, but the value passed here is never null.
                    listener.onConfigUpdate(isPredicted);
                }
            }
        });
    }

    public interface OnFirebaseRemoteConfigListener {
        void onConfigUpdate(Boolean isPredicted);
    }
}
