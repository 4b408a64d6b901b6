package com.cyrelia.common;

import static org.junit.Assert.assertEquals;


import com.cyrelia.common.database.provider.SdkStatisticProvider;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.privoza.login.SqLoginManager;
import com.privoza.official.function.data.disk.account.CustomInfoBean;
import com.sq.seasdk.demo.MainActivity;
import com.sq.seasdk.demo.testsupport.DemoAppBase;
import com.sq.seasdk.demo.testsupport.ShadowMainActivity.Result;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/**
 * The demo app as a new process (no login manager, click times, guest or event rows of an earlier test),
 * started with its terms accepted and, if asked, a guest logged in.
 */
public abstract class StartedAppBase extends DemoAppBase {

    protected ActivityController<MainActivity> controller;

    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(SqLoginManager.class, "sInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(PreventRepeatedClick.class, "sLastClickTimes").clear();
        SdkStatisticProvider.getInstance().delete(SdkStatisticProvider.getInstance().query());
        // the stored guest, whose path was fixed by the first test's application
        new File(ReflectionHelpers.<String>getStaticField(CustomInfoBean.class, "FILE")).delete();
    }

    /** Starts MainActivity (keeping its controller) and accepts the terms; init has succeeded. */
    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        for (int i = 0; i < 2; i++) {
            idleUntil(5000, () -> screen().contains("tv_start_accept"));
            click("tv_start_accept");
        }
        assertEquals(0, awaitResult(0).code);
    }

    /** {@link #start()}, then a guest login; returns its result. */
    protected Result startLoggedIn() {
        start();
        click("first_login_custom");
        Result login = awaitResult(1);
        assertEquals(0, login.code);
        return login;
    }
}
