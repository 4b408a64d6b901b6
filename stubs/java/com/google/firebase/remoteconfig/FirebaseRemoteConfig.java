// Stand-in for Firebase Remote Config (a plain stand-in, not the real service): the "remote"
// values are the ones a test set through setRemoteValue; fetchAndActivate makes them active.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;
    private static final Map<String, String> sRemote = new HashMap<>();
    private final Map<String, String> mActive = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /** For tests: a value on the stand-in's server side, made active by the next fetchAndActivate. */
    public static synchronized void setRemoteValue(String key, String value) {
        sRemote.put(key, value);
    }

    /** Completes with true when the fetched values changed the active ones. */
    public Task<Boolean> fetchAndActivate() {
        boolean changed;
        synchronized (FirebaseRemoteConfig.class) {
            changed = !mActive.equals(sRemote);
            mActive.clear();
            mActive.putAll(sRemote);
        }
        return new Task<>(changed);
    }

    /** The active value as a boolean ("true" or "1"); false when there is none. */
    public boolean getBoolean(String key) {
        String value;
        synchronized (FirebaseRemoteConfig.class) {
            value = mActive.get(key);
        }
        // Only "true" and "1" count here; Remote Config also reads "t", "yes", "y" and "on", in
        // any case, as true.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
