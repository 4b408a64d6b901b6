/*
 * Tests Google and Facebook sign-in, the account connect page, tourist binding and the unbind
 * calls, driving the demo app and checking the server's account links. Each test starts from the
 * @Before state: no current Facebook token, no queued Google or Facebook sign-in, and terms
 * already accepted. A test queues the account the sign-in screen will return and clicks a login or
 * bind button. finishSignIn then checks that the expected sign-in activity was started, before the
 * result is awaited. Unbind calls report through Outcome, which records success or the failure
 * message.
 */
package com.privoza.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.cyrelia.common.database.bean.SdkStatisticBean;
import com.cyrelia.common.database.provider.SdkStatisticProvider;
import com.facebook.AccessToken;
import com.facebook.login.FacebookLoginActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.privoza.login.base.IUnBindListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.ui.adapter.BindListAdapter;
import com.privoza.login.ui.dialog.TouristBindDialog;
import com.privoza.login.ui.widget.BindLayout;
import com.sq.hwsocial.SocialApi;
import com.sq.seasdk.demo.server.Accounts;
import com.sq.seasdk.demo.testsupport.DemoAppBase;
import com.sq.seasdk.demo.testsupport.ShadowMainActivity.Result;
import com.sq.sdk.tool.util.SqResUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Google and Facebook login, account connect, tourist bind and unbind, through the
 * sign-in stand-ins and the stand-in server.
 */
public class SocialLoginTest extends DemoAppBase {

    @Before
    public void newProcess() throws Exception {
        // These values are set through static calls, so they are cleared before each test to keep
        // one test's queued sign-in out of the next.
        AccessToken.setCurrentAccessToken(null);
        GoogleSignIn.setNextSignInAccount(null);
        LoginManager.setNextLoginToken(null);
        LoginTest.termsAccepted();
    }

    /** Lets the sign-in screen that the SDK started answer, and hands its result back to the app. */
    private void finishSignIn(Class<? extends Activity> screen) {
        // The started intents are collected and the first must target the expected sign-in
        // activity. If nothing was started, get(0) fails.
        List<Intent> started = new ArrayList<>();
        showStartedActivities(started::add);
        assertEquals(screen.getName(), started.get(0).getComponent().getClassName());
    }

    private Result guestLogin() {
        launch();
        click("first_login_custom");
        return awaitResult(1);
    }

    /**
     * Same steps as LoginTest's account login, except that the result is discarded.
     */
    private void accountLogin(String account, String password) {
        click("first_login_privoza");
        type("page_switch_et_account", account);
        type("page_switch_et_pwd", password);
        click("page_switch_tv_login");
        awaitResult(1);
    }

    /**
     * Records what an unbind call reported: success stays false and failure stays null until the
     * listener is called.
     */
    private static final class Outcome implements IUnBindListener {
        boolean success;
        String failure;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFail(String msg) {
            failure = msg;
        }
    }

    @Test
    public void googleLoginReportsTheUidOfTheGoogleAccount() {
        launch();
        // The account is queued before the click so that the sign-in screen returns it.
        GoogleSignIn.setNextSignInAccount(new GoogleSignInAccount("g-100", "google-id-token-1"));

        click("first_login_gp");
        finishSignIn(GoogleSignInActivity.class);

        Result result = awaitResult(1);
        assertEquals(0, result.code);
        assertEquals("login_type_google", result.get(LoginTest.LOGIN_TYPE));
        Accounts.Account account = server.accounts.find(Long.parseLong(result.get(LoginTest.UID)));
        // The server must link the Google id token to the account whose uid was reported.
        assertEquals("google-id-token-1", account.links.get("google"));
    }

    @Test
    public void googleLoginAfterACancelledAutoLoginIsRecordedAsManual() {
        launch();
        GoogleSignIn.setNextSignInAccount(new GoogleSignInAccount("g-100", "google-id-token-1"));
        click("first_login_gp");
        finishSignIn(GoogleSignInActivity.class);
        awaitResult(1);

        // The login button starts Google sign-in again. Nothing is queued, so that sign-in returns
        // no account and the first-login dialog comes back.
        click("login");
        finishSignIn(GoogleSignInActivity.class);
        assertTrue(screen(), screen().contains("dialog FirstLoginDialog"));
        GoogleSignIn.setNextSignInAccount(new GoogleSignInAccount("g-100", "google-id-token-1"));
        click("first_login_gp");
        finishSignIn(GoogleSignInActivity.class);
        awaitResult(1);

        List<String> flows = new ArrayList<>();
        for (SdkStatisticBean row : SdkStatisticProvider.getInstance().query()) {
            if ("login_succ".equals(row.mEvent)) {
                flows.add(row.mLoginWay); // the slot that holds is_auto
            }
        }
        // Only one login_succ row may exist, and its slot must hold non_auto; any other or extra
        // login_succ row fails the test.
        assertEquals(List.of("non_auto"), flows);
    }

    @Test
    public void cancelledGoogleSignInReportsFailure() {
        launch();

        // Nothing is queued, so the sign-in screen returns no account and this counts as a cancel.
        click("first_login_gp");
        finishSignIn(GoogleSignInActivity.class);

        Result result = awaitResult(3);
        assertEquals(1, result.code);
        // A cancel must stop before any request reaches the oauth login endpoint.
        assertTrue(server.received("/sdk/v1/user/guest/oauth/login").isEmpty());
        assertTrue(screen(), screen().contains("dialog FirstLoginDialog"));
    }

    @Test
    public void facebookLoginReportsTheUidOfTheFacebookAccount() {
        launch();
        // The server must store this token value as the account's facebook link.
        LoginManager.setNextLoginToken(new AccessToken("fb-token-1", "fb-app", "fb-user-1"));

        click("first_login_fb");
        finishSignIn(FacebookLoginActivity.class);

        Result result = awaitResult(1);
        assertEquals(0, result.code);
        assertEquals("login_type_facebook", result.get(LoginTest.LOGIN_TYPE));
        Accounts.Account account = server.accounts.find(Long.parseLong(result.get(LoginTest.UID)));
        assertEquals("fb-token-1", account.links.get("facebook"));
    }

    @Test
    public void accountConnectListsTheBindingsTheServerHolds() {
        // The google link value is also the name the connect list must show for that row.
        server.accounts.add("player01", "abc12345").links.put("google", "gp-nick");
        launch();
        accountLogin("player01", "abc12345");

        click("manageAccount");

        String screen = screen();
        assertTrue(screen, screen.contains("dialog TabViewDialog"));
        // A linked row shows its stored link value with Linked, and an unlinked row shows its
        // label with Link.
        assertTrue(screen, screen.contains("gp-nick | [page_connect_tv_gp_bind: Linked]"));
        assertTrue(screen, screen.contains("Facebook | [page_connect_tv_gp_bind: Link]"));
    }

    @Test
    public void aTappedBindButtonHandsItsOwnRowToTheListener() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Two rows are built, so the test can tell whether the listener gets the tapped row or
        // some other one.
        BindListAdapter adapter = new BindListAdapter(host, SqResUtil.getLayoutId("sy37_account_bind", host), Arrays.asList(
                new BindLayout(host, "sy37_google2", "Google", "", 1), new BindLayout(host, "sy37_facebook2", "Facebook", "", 1)));
        ListView list = new ListView(host);
        View googleRow = adapter.getView(0, null, list);
        // The second row is created after the first, so the listener must get the row that was
        // tapped rather than the one built last.
        adapter.getView(1, null, list);
        View[] tapped = new View[1];
        // The row handed to the listener goes into a one-slot array, because a lambda cannot
        // assign a local variable.
        adapter.setOnBindLayoutClickListener((row, bindLayout) -> tapped[0] = row);

        googleRow.findViewById(SqResUtil.getId("page_connect_tv_gp_bind", host)).performClick();

        assertSame(googleRow, tapped[0]);
    }

    @Test
    public void aBindLayoutInflatedFromXmlShowsItsIcon() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This is the attribute-set constructor, the one XML inflation uses.
        BindLayout layout = new BindLayout(host, Robolectric.buildAttributeSet().build());
        layout.init(); // as its onFinishInflate does after XML inflation

        layout.setIvAccount("sy37_google2");

        // A non-null drawable shows that setIvAccount resolved the drawable name and set the image
        // on the icon view.
        assertNotNull(((ImageView) layout.findViewById(SqResUtil.getId("page_connect_iv_gp", host))).getDrawable());
    }

    @Test
    public void bindingGoogleToAGuestShowsItBoundHereAndOnTheServer() {
        Result guest = guestLogin();
        click("manageAccount");
        GoogleSignIn.setNextSignInAccount(new GoogleSignInAccount("g-200", "google-id-token-2"));

        // clickInRow clicks the bind button in the row labelled Google.
        clickInRow("page_connect_tv_gp_bind", "Google");
        finishSignIn(GoogleSignInActivity.class);
        // Waits up to 15 seconds for the row to show the new link as Linked.
        idleUntil(15000, () -> screen().contains("google-id-token-2 | [page_connect_tv_gp_bind: Linked]"));

        Accounts.Account account = server.accounts.find(Long.parseLong(guest.get(LoginTest.UID)));
        assertEquals("google-id-token-2", account.links.get("google"));
        // A bound guest is recorded by storing TOURIST_BOUND in the preference that otherwise
        // counts guest logins.
        assertEquals(PlatformConstants.PageConnect.TOURIST_BOUND,
                LoginTest.prefs().getInt(PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, 0));
    }

    @Test
    public void unBindGpRemovesTheGoogleBindingAndRefusalReachesOnFail() {
        Accounts.Account account = server.accounts.add("player01", "abc12345");
        account.links.put("google", "google-id-token-3");
        launch();
        accountLogin("player01", "abc12345");

        // The first try signs in with a Google token other than the bound one, so the server link
        // must stay.
        Outcome refused = new Outcome();
        GoogleSignIn.setNextSignInAccount(new GoogleSignInAccount("g-300", "another-google-token"));
        SqLoginManager.getInstance(activity).unBindGp(refused);
        finishSignIn(GoogleSignInActivity.class);
        assertEquals("This is not the bound google account", refused.failure);
        assertEquals("google-id-token-3", account.links.get("google"));

        // The second try signs in with the bound token, so the link is removed.
        Outcome done = new Outcome();
        GoogleSignIn.setNextSignInAccount(new GoogleSignInAccount("g-300", "google-id-token-3"));
        SqLoginManager.getInstance(activity).unBindGp(done);
        finishSignIn(GoogleSignInActivity.class);
        assertTrue(done.success);
        assertFalse(account.links.containsKey("google"));
    }

    @Test
    public void unBindFbAndMgRemoveTheirBindings() {
        Accounts.Account account = server.accounts.add("player01", "abc12345");
        account.links.put("facebook", "fb-token-4");
        account.links.put("google", "google-id-token-4");
        launch();
        accountLogin("player01", "abc12345");
        // A current Facebook token matching the stored facebook link is set before unBindFb runs.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-4", "fb-app", "fb-user-4"));

        Outcome fb = new Outcome();
        SqLoginManager.getInstance(activity).unBindFb(fb);
        settle();
        Outcome mg = new Outcome();
        SqLoginManager.getInstance(activity).unBindMg(mg);
        // Settling after each call lets its request finish before the next call starts.
        settle();

        // The failure text is passed as the assertion message, so a refused unbind shows its
        // reason.
        assertTrue(fb.failure, fb.success);
        assertTrue(mg.failure, mg.success);
        assertFalse(account.links.containsKey("facebook"));
        // After unBindMg the account must have no user name left.
        assertNull(account.uname);
    }

    @Test
    public void touristBindPromptAppearsFromTheFifthGuestLogin() {
        // Starting the count at 3 means this guest login raises it to 4 with no prompt, and the
        // next login, the fifth, shows the prompt.
        LoginTest.prefs().edit().putInt(PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, 3).commit();
        guestLogin();
        assertFalse(screen().contains("TouristBindDialog"));
        assertEquals(4, LoginTest.prefs().getInt(PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, 0));

        click("login");
        awaitResult(1);

        assertTrue(screen(), screen().contains("dialog TouristBindDialog"));
    }

    @Test
    public void touristBindPromptStaysAwayOnceTheGuestIsBound() {
        guestLogin();
        // Storing TOURIST_BOUND marks the guest as bound, which must keep the prompt away on later
        // logins.
        LoginTest.prefs().edit().putInt(PlatformConstants.PageConnect.TOURIST_LOGIN_TIME,
                PlatformConstants.PageConnect.TOURIST_BOUND).commit();

        click("login");
        awaitResult(1);

        assertFalse(screen(), screen().contains("TouristBindDialog"));
    }

    @Test
    public void touristBindDialogShownAgainIsSizedAgain() {
        guestLogin();
        // The same dialog instance is shown twice, so its size must be set on every show, not only
        // the first.
        TouristBindDialog dialog = TouristBindDialog.getInstance();
        Bundle args = new Bundle();
        // The dialog is given a SocialApi in its arguments under SQ_SOCIALAPI.
        args.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, new SocialApi(activity));
        dialog.setArguments(args);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        for (int show = 0; show < 2; show++) {
            dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "TouristBindDialog");
            settle();
            WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
            // The expected size is 70% of the screen width and 80% of its height, truncated to
            // int. A 320 by 470 pixel display, for example, gives 224 by 376.
            assertEquals((int) (metrics.widthPixels * 0.7), params.width);
            assertEquals((int) (metrics.heightPixels * 0.8), params.height);
            dialog.dismissAllowingStateLoss();
            settle();
        }
    }
}
