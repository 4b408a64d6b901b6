// Stand-in for the maker's com.sqinject library, written from its callers (SqInject.bindView calls and the *$ViewBinder files).
package com.sqinject.core;

import android.util.Log;
import android.view.View;

/**
 * Runs the binder {@code <Class>$ViewBinder} that sits beside a class. A class without a binder is
 * left alone.
 */
public class SqInject {

    private static final String TAG = "SqInject";

    public static void bindView(Object target, View root) {
        bindView(target, target.getClass(), root);
    }

    /**
     * Uses the binder of {@code cls}, not of the target's own class, so a parent class binds its
     * own fields while the target is a subclass.
     */
    @SuppressWarnings("unchecked")
    public static void bindView(Object target, Class<?> cls, View root) {
        String name = cls.getName() + "$ViewBinder";
        Class<?> binderClass;
        try {
            binderClass = Class.forName(name, true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "no binder " + name);
            return;
        }
        ViewBinder<Object> binder;
        try {
            binder = (ViewBinder<Object>) binderClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to create binder " + name, e);
        }
        binder.bindView(target, root);
    }
}
