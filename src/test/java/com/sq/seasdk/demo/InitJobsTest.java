/*
 * Checks the start-up path of the demo app: launch, the agreement prompts, init's result and the
 * dialogs that can stop init. Each test sets the fake server's flags (activationRefusal,
 * upgradeConfig) before launch() and reads results from the shadow activity. When the agreement is
 * asked for, it must be accepted twice before awaitResult(0) gives init's code, which is 0 on
 * success and 1 on failure in the cases shown.
 */
package com.sq.seasdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelia.SqAutoSizeUtil;
import com.cyrelia.common.net.UrlSqPlatform;
import com.sq.seasdk.demo.testsupport.DemoAppBase;
import com.sq.seasdk.demo.testsupport.ShadowMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * From MainActivity: init on a first run, a refused activation, a newer version at
 * init, the update button and the back key.
 */
public class InitJobsTest extends DemoAppBase {

    @Test
    public void initOnFirstRunAsksForTheAgreementThenSucceeds() {
        launch();
        acceptAgreementTwice();

        assertEquals(0, awaitResult(0).code);
        // The S layer's activation request reached the fake server.
        assertFalse(server.received("/sdk/v1/active/s").isEmpty());
    }

    @Test
    public void activationWithoutAGameConfigStillEndsInit() {
        // the S activation's reply: state 0 and data without a game object
        UrlSqPlatform.URL_M_INIT = UrlSqPlatform.URL_S_INIT_NEW;
        launch();
        acceptAgreementTwice();

        assertEquals(0, awaitResult(0).code);
    }

    @Test
    public void everyActivityIsAdaptedToTheScreenWidth() {
        Application app = RuntimeEnvironment.getApplication();
        // The first call goes through another activity, so the second call shows that each
        // activity is adapted, not just the first.
        SqAutoSizeUtil.setcustomDensity(Robolectric.buildActivity(Activity.class).setup().get(), app);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Forcing the density to 1 makes sure any match below comes from the call; for example, a
        // width of 1280 px must give a density of 2.
        second.getResources().getDisplayMetrics().density = 1f;

        SqAutoSizeUtil.setcustomDensity(second, app);

        assertEquals(second.getResources().getDisplayMetrics().widthPixels / 640f,
                second.getResources().getDisplayMetrics().density, 0f);
    }

    @Test
    public void refusedActivationReportsInitFailure() {
        server.activationRefusal = "game closed";
        launch();

        assertEquals(1, awaitResult(0).code);
        // A refused activation stops before the S layer, so no S activation request is made.
        assertTrue(server.received("/sdk/v1/active/s").isEmpty());
    }

    @Test
    public void updateButtonShowsTheUpdateDialog() {
        launch();
        acceptAgreementTwice();
        awaitResult(0);

        click("update");

        assertTrue(screen(), screen().contains("New version found"));
    }

    @Test
    public void aNewerForcedVersionStopsInitAtTheUpdateDialog() throws Exception {
        server.upgradeConfig = upgrade(1);
        launch();

        // A forced update offers close but no later, and init never reports a result.
        assertTrue(screen(), screen().contains("dialog UpdateDialog: Update required | [page_update_iv_close] | Fixes"));
        assertFalse(screen(), screen().contains("page_update_cancel"));
        assertTrue(ShadowMainActivity.RESULTS.isEmpty());
    }

    @Test
    public void laterOnANewerOptionalVersionLetsInitGoOn() throws Exception {
        server.upgradeConfig = upgrade(2);
        launch();

        // Choosing later on an optional update lets the agreement prompts and init continue.
        click("page_update_cancel");
        acceptAgreementTwice();

        assertEquals(0, awaitResult(0).code);
    }

    private static JSONObject upgrade(int type) throws Exception {
        return new JSONObject().put("type", type).put("title", "New build").put("desc", "Fixes")
                .put("version", "9").put("url", "https://store.example/app");
    }

    @Test
    public void backKeyShowsTheTip() {
        // a refused init leaves no dialog, so the key reaches the activity
        server.activationRefusal = "game closed";
        launch();
        awaitResult(0);

        pressBack();

        Toast toast = ShadowToast.getLatestToast();
        // The toast's text is gathered from its whole view tree, because the label may sit inside
        // nested layouts.
        assertTrue(toast != null && text(toast.getView()).contains("游戏界面的返回键监听，需要研发处理"));
    }

    /** On a first run the M and then the S layer ask for the agreement. */
    private void acceptAgreementTwice() {
        for (int i = 0; i < 2; i++) {
            // The second prompt appears only after the first is accepted, so each pass waits for
            // the button before clicking it.
            idleUntil(5000, () -> screen().contains("tv_start_accept"));
            click("tv_start_accept");
        }
    }

    private static String text(View view) {
        // Concatenates the text of the view and of every descendant, depth first; non-text views
        // add nothing themselves.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
