/*
 * Intercepts MainActivity.onResult under Robolectric: each call is copied into a Result and
 * appended to the static RESULTS list, which DemoAppBase searches and clears per test. Each call
 * is printed only while echo is set, and is then passed to the real method so the app behaves as
 * it would without the shadow.
 */
package com.sq.seasdk.demo.testsupport;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;

import com.sq.seasdk.demo.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records each MainActivity.onResult (what the SDK hands the game) and then runs the real one.
 */
@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowActivity {

    /** Every onResult since the test started, in order. */
    public static final List<Result> RESULTS = Collections.synchronizedList(new ArrayList<>());
    /** When true, each onResult is printed (the demo run). */
    public static volatile boolean echo;

    /**
     * Robolectric injects the MainActivity this shadow belongs to; the reflector needs it to reach
     * the real onResult.
     */
    @RealObject
    private MainActivity mReal;

    /** One onResult call: type (0 init, 1 login, 2 pay, 3 change account), code (0 success) and bundle. */
    public static final class Result {
        public final int type;
        public final int code;
        public final Bundle bundle;

        Result(int type, int code, Bundle bundle) {
            this.type = type;
            this.code = code;
            this.bundle = bundle;
        }

        public String get(String key) {
            // Gives null for a missing bundle or key, so tests can compare the value directly.
            return bundle == null ? null : bundle.getString(key);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("onResult(" + type + ", " + code + ")");
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    sb.append(' ').append(key).append('=').append(bundle.get(key));
                }
            }
            return sb.toString();
        }
    }

    @Implementation
    protected void onResult(int resultType, int resultCode, Bundle bundle) {
        // The bundle is copied when the call is recorded, so later changes the app makes to the
        // one it passed don't alter what tests read; null stays null.
        Result result = new Result(resultType, resultCode, bundle == null ? null : new Bundle(bundle));
        RESULTS.add(result);
        if (echo) {
            System.out.println("[" + result + "]");
        }
        // @Direct runs MainActivity's own onResult instead of this shadow's, which would otherwise
        // be called again and record without end.
        reflector(MainActivityReflector.class, mReal).onResult(resultType, resultCode, bundle);
    }

    @ForType(MainActivity.class)
    interface MainActivityReflector {
        @Direct
        void onResult(int resultType, int resultCode, Bundle bundle);
    }
}
