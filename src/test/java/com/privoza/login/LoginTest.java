/*
 * Exercises the SDK's own account flows end to end through the demo app. The flows covered are
 * first-run terms and guest login, register, account login, wrong password, automatic login on
 * restart, history, account switch, token refresh, and dialog dismissal after the activity saved
 * its state. Tests drive the UI with launch, click, type and screen from DemoAppBase, wait for
 * numbered results with awaitResult, and check the server's accounts and received requests. Shared
 * state that outlives one launch is handled here: termsAccepted writes the first-run preferences,
 * and restart finishes the activity and clears two statics by reflection so the next launch
 * behaves like a new process.
 */
package com.privoza.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrelia.common.constants.BundleConstants;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.official.function.data.disk.account.AccountHistoryBean;
import com.sq.seasdk.demo.server.Accounts;
import com.sq.seasdk.demo.testsupport.DemoAppBase;
import com.sq.seasdk.demo.testsupport.ShadowMainActivity.Result;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The SDK's own accounts, from the demo app through Platform to the stand-in server.
 */
public class LoginTest extends DemoAppBase {

    /**
     * Bundle keys read from each Result. SocialLoginTest reuses them.
     */
    static final String UID = BundleConstants.KeyBundle.KEY_PLATFORM_USER_ID;
    static final String LOGIN_TYPE = BundleConstants.KeyBundle.KEY_PLATFORM_LOGIN_TYPE;

    static SharedPreferences prefs() {
        // The preferences file the tests seed with first-run flags and read the stored token from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sq_prefs_sea", Context.MODE_PRIVATE);
    }

    /**
     * As a new process: SqLoginManager keeps the first activity for the life of the process, and the
     * click guard keeps click times of a clock that each test starts again.
     */
    static void forgetLoginManager() throws Exception {
        // Clearing the singleton field makes the next getInstance build a manager for the new
        // activity instead of keeping the finished one.
        Field field = SqLoginManager.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
        // Stale click times from an earlier run could make the guard drop the first clicks of the
        // next run as repeats.
        Field clicks = PreventRepeatedClick.class.getDeclaredField("sLastClickTimes");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
    }

    /** A returning player who accepted the terms on an earlier run. */
    static void termsAccepted() {
        // Tests that call this click first_login_privoza straight after launch, without the two
        // tv_start_accept clicks a first run needs.
        prefs().edit().putBoolean("FIRST_OPEN_GAME", true).putLong("FIRST_OPEN", 1L).commit();
    }

    /** Starts the app again, as a new process does: the stored data stays. */
    void restart() throws Exception {
        // settle lets the finish complete before the singleton is cleared and a new activity is
        // launched.
        activity.finish();
        settle();
        forgetLoginManager();
        launch();
    }

    void submit(String account, String password) {
        type("page_switch_et_account", account);
        type("page_switch_et_pwd", password);
        click("page_switch_tv_login");
    }

    /** From the first-login dialog: account login with a name and password. */
    Result accountLogin(String account, String password) {
        click("first_login_privoza");
        submit(account, password);
        return awaitResult(1);
    }

    @Test
    public void firstRunShowsFirstLoginDialogAndGuestLoginReportsServerUid() {
        launch();
        // Two accept clicks pass the first-run screen, after which the first-login dialog must be
        // showing.
        click("tv_start_accept");
        click("tv_start_accept");
        assertTrue(screen(), screen().contains("dialog FirstLoginDialog"));

        click("first_login_custom");

        Result result = awaitResult(1);
        assertEquals(0, result.code);
        assertEquals("login_type_custom", result.get(LOGIN_TYPE));
        // The reported uid must be one the server holds, and that account must be marked as a
        // guest.
        Accounts.Account guest = server.accounts.find(Long.parseLong(result.get(UID)));
        assertTrue(guest.guest);
        assertFalse(screen().contains("FirstLoginDialog"));
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() {
        termsAccepted();
        launch();
        click("first_login_privoza");
        click("page_switch_tv_reg");
        submit("newplayer1", "abc12345");

        Result result = awaitResult(1);
        assertEquals(0, result.code);
        assertEquals("login_type_account", result.get(LOGIN_TYPE));
        assertEquals(String.valueOf(server.accounts.find("newplayer1").uid), result.get(UID));
    }

    @Test
    public void accountLoginReportsServerUidAndStoresHistory() {
        long uid = server.accounts.add("player01", "abc12345").uid;
        termsAccepted();
        launch();

        // The name is typed with a capital P while the server holds player01. The login still
        // succeeds, and the history keeps the name as it was typed.
        Result result = accountLogin("Player01", "abc12345");

        assertEquals(0, result.code);
        assertEquals(String.valueOf(uid), result.get(UID));
        assertEquals("login_type_account", result.get(LOGIN_TYPE));
        AccountHistoryBean history = AccountHistoryBean.load();
        assertNotNull(history);
        assertEquals("Player01", history.getAccountList().get(0));
        assertEquals("abc12345", history.getPwdList().get(0));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndReportsFailure() {
        server.accounts.add("player01", "abc12345");
        termsAccepted();
        launch();
        click("first_login_privoza");

        submit("player01", "wrong9999");

        // A refused login arrives as result 3 with code 1, while the account dialog stays open
        // showing the server's message.
        Result result = awaitResult(3);
        assertEquals(1, result.code);
        assertTrue(screen(), screen().contains("The account or password is incorrect"));
        assertTrue(screen(), screen().contains("dialog AccountLoginDialog"));
    }

    @Test
    public void nextStartLogsInAutomaticallyWithStoredAccount() throws Exception {
        server.accounts.add("player01", "abc12345");
        termsAccepted();
        launch();
        Result first = accountLogin("player01", "abc12345");

        // No login action follows the restart, so the result can only come from the stored
        // account.
        restart();

        Result again = awaitResult(1);
        assertEquals(0, again.code);
        assertEquals(first.get(UID), again.get(UID));
        assertEquals("login_type_account", again.get(LOGIN_TYPE));
        assertFalse(screen().contains("FirstLoginDialog"));
        // Two login requests show that the restart signed in at the server again rather than
        // reusing the earlier session.
        assertEquals(2, server.received("/sdk/v1/user/login").size());
    }

    @Test
    public void historyOffersTheStoredAccountOnTheNextLogin() throws Exception {
        server.accounts.add("player01", "abc12345");
        server.accounts.add("player02", "xyz98765");
        termsAccepted();
        launch();
        accountLogin("player01", "abc12345");
        click("changeAccount");
        click("change_login_privoza");

        // Opens the history list and picks the stored name, which must fill the account field
        // before login is pressed.
        click("page_switch_iv_account_history");
        click("player01");

        assertTrue(screen(), screen().contains("page_switch_et_account=player01"));
        click("page_switch_tv_login");
        // Two accounts exist, so the uid shows that the chosen history entry, and not the other
        // account, was used.
        Result result = awaitResult(3);
        assertEquals(String.valueOf(server.accounts.find("player01").uid), result.get(UID));
    }

    @Test
    public void changeAccountLogsInAnotherAccountInTheSwitchTab() {
        server.accounts.add("player01", "abc12345");
        long other = server.accounts.add("player02", "xyz98765").uid;
        termsAccepted();
        launch();
        accountLogin("player01", "abc12345");

        click("changeAccount");
        assertTrue(screen(), screen().contains("dialog TabViewDialog"));
        click("change_login_privoza");
        submit("player02", "xyz98765");

        Result result = awaitResult(3);
        assertEquals(0, result.code);
        assertEquals(String.valueOf(other), result.get(UID));
        assertFalse(screen().contains("TabViewDialog"));
    }

    @Test
    public void refusedTokenBringsSilentRelogin() {
        server.accounts.add("player01", "abc12345");
        termsAccepted();
        launch();
        Result first = accountLogin("player01", "abc12345");
        // Sessions are expired so that the next authenticated request made by manageAccount is
        // refused.
        server.accounts.expireSessions();

        click("manageAccount");

        // Waits up to 15 seconds for a second login request, which is the silent re-login, then
        // settles so the new token is written.
        idleUntil(15000, () -> server.received("/sdk/v1/user/login").size() >= 2);
        settle();
        String token = prefs().getString("token", null);
        // The stored token must differ from the one the first login reported, and no login dialog
        // may appear.
        assertNotEquals(first.get(BundleConstants.KeyBundle.KEY_PLATFORM_TOKEN), token);
        assertFalse(screen().contains("FirstLoginDialog"));
    }

    @Test
    public void loginDialogsCloseAfterTheActivitySavedItsState() {
        server.accounts.add("player01", "abc12345");
        termsAccepted();
        launch();
        accountLogin("player01", "abc12345");
        click("changeAccount");
        // Pause and stop make the activity save its state, after which an ordinary fragment
        // transaction commit would throw IllegalStateException. dismissDialogFragment must still
        // close the dialog.
        controller.pause().stop();

        BaseDialogFragment.dismissDialogFragment(activity);
        settle();

        assertFalse(screen().contains("TabViewDialog"));
    }
}
