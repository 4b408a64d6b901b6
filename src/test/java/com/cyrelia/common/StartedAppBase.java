/*
 * Test base that brings the demo app to a known state: launched, terms accepted, init result 0,
 * and optionally a guest logged in with login result 0. Tests call one of the two helpers first.
 */
package com.cyrelia.common;

import static org.junit.Assert.assertEquals;

import com.sq.seasdk.demo.testsupport.DemoAppBase;
import com.sq.seasdk.demo.testsupport.ShadowMainActivity.Result;

/**
 * The demo app started with its terms accepted and, if asked, a guest logged in.
 */
public abstract class StartedAppBase extends DemoAppBase {

    /** Launches MainActivity and accepts the terms; init has succeeded. */
    protected void start() {
        launch();
        // The accept view is shown twice; each time the test waits up to 5000 for it before
        // clicking.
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
