/*
 * Drives the pay-choice and MyCard dialogs under Robolectric on a bare activity and checks what
 * they show and what they report. Each test opens a dialog, either through showChoice or directly.
 * It finds views by resource name through the view helper, clicks them or calls into them, and
 * then reads the shared reported list. That list's toString gives a compact, ordered trace such as
 * "[choose 4]". The loading test instead uses the LoadingDialogManager singleton and the last
 * dialog Robolectric recorded.
 */
package com.cyrelia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cyrelia.common.ui.dialog.LoadingDialogManager;
import com.cyrelia.mycard.MyCardPay;
import com.cyrelia.mycard.MyCardPayDialog;
import com.sq.sdk.tool.util.SqResUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Which pay way the pay-choice dialog offers for each channel and what it reports, and the MyCard
 * page's single result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayDialogsTest {

    private Activity activity;
    /**
     * Every callback appends one entry and the assertions compare the whole sequence, so a
     * duplicate or a missing report changes the string. JUnit makes a new test instance per test,
     * so the list starts empty each time.
     */
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs have a live
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The port qualifier loads portrait resources, so this checks the portrait layout of the
     * choice dialog.
     */
    @Test
    @Config(qualifiers = "port")
    public void onestoreChannelOffersOnestoreNotGoogle() {
        Dialog dialog = showChoice(PayChooseDialog.ONESTORE_CHANNEL);

        assertEquals(View.GONE, view(dialog, "choose_gp").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "choose_onestore").getVisibility());
        // Clicking the OneStore row must both report its type and close the dialog, as the next
        // two assertions check.
        view(dialog, "choose_onestore").performClick();

        assertEquals("[choose 4]", reported.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Landscape resources load a different layout. The click goes to choose_hw rather than
     * choose_gp, and the callback must report type 2 for it.
     */
    @Test
    @Config(qualifiers = "land")
    public void googleChannelOffersGoogleNotOnestoreInLandscape() {
        Dialog dialog = showChoice(PayChooseDialog.GOOGLE_CHANNEL);

        assertEquals(View.VISIBLE, view(dialog, "choose_gp").getVisibility());
        assertEquals(View.GONE, view(dialog, "choose_onestore").getVisibility());
        view(dialog, "choose_hw").performClick();

        assertEquals("[choose 2]", reported.toString());
    }

    @Test
    public void closeAndBackCancel() {
        Dialog dialog = showChoice(PayChooseDialog.GOOGLE_CHANNEL);
        // The close button and the back key must each report through onCancel and dismiss. A
        // second dialog is opened so that each path adds one cancel.
        view(dialog, "sy37_pay_close").performClick();
        assertFalse(dialog.isShowing());

        dialog = showChoice(PayChooseDialog.GOOGLE_CHANNEL);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());

        assertEquals("[cancel, cancel]", reported.toString());
    }

    @Test
    public void myCardPageReportsItsResultOnce() throws Exception {
        // State and message are joined by a space, so a success with the message paid reads as 1
        // paid in the trace.
        MyCardPayDialog dialog = new MyCardPayDialog(activity, new MyCardPayDialog.IMyCardPayCallBack() {
            @Override
            public void onResult(int state, String msg) {
                reported.add(state + " " + msg);
            }
        });
        dialog.setUrl("http://pay.example/page");
        dialog.show();
        WebView web = (WebView) view(dialog, "sy37_mycard_web_view");
        assertEquals("http://pay.example/page", shadowOf(web).getLastLoadedUrl());

        // The page side is reached through the JavaScript interface the dialog registered under
        // the name Tools. Reflection calls payResult the way page script would, and setAccessible
        // covers an interface class that is not public.
        Object page = shadowOf(web).getJavascriptInterface("Tools");
        Method payResult = page.getClass().getMethod("payResult", int.class, String.class);
        payResult.setAccessible(true);
        payResult.invoke(page, MyCardPay.STATE_SUCCESS, "paid");
        // Running the main looper's queue lets any posted work finish before the test checks that
        // the dialog closed and reported exactly one result.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("[1 paid]", reported.toString());
    }

    @Test
    public void loadingIsDismissedWhileItsActivityFinishes() {
        LoadingDialogManager.getInstance().showLoading(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // finish() runs before hideLoading, so the test checks that the dialog still gets
        // dismissed while its activity is on its way out.
        activity.finish();
        LoadingDialogManager.getInstance().hideLoading();

        assertFalse(loading.isShowing());
    }

    /**
     * Shows the choice dialog for a channel and records onChoose as choose plus the type and
     * onCancel as cancel. It returns the dialog Robolectric saw shown last and fails at once if
     * that dialog is not showing.
     */
    private Dialog showChoice(int channel) {
        PayChooseDialog.show(channel, activity, new PayChooseDialog.ChooseCallBack() {
            @Override
            public void onChoose(Integer type) {
                reported.add("choose " + type);
            }

            @Override
            public void onCancel() {
                reported.add("cancel");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static View view(Dialog dialog, String idName) {
        // Ids are resolved by name at run time against the dialog's own context, not through
        // compiled R fields.
        return dialog.findViewById(SqResUtil.getId(idName, dialog.getContext()));
    }
}
