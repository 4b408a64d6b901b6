/*
 * Drives the demo app through the account-centre flows with Robolectric. Each test taps views by
 * resource name with click and type, reads the visible text through screen(), and checks both the
 * UI and the fake server's account store. The helpers at the end fix the order of steps: start()
 * marks the terms as accepted and waits for init's result, loggedIn() builds on it to log player01
 * in, and openMoreService() then reaches the more-service page. The tests pass awaitResult the
 * index of the result they expect: 0 for init in start() and 1 for the first login. The last tests
 * build TabViewFour directly in a bare activity instead of going through the app.
 */
package com.privoza.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrelia.common.ui.activity.CustomerWebActivity;
import com.cyrelia.common.ui.dialog.SingleLineDialog;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.ui.dialog.GuideCodeLoginDialog;
import com.privoza.login.ui.fragment.GuideCodeLoginFragment;
import com.privoza.login.ui.fragmentTab.TabView.TabViewChild;
import com.privoza.login.ui.fragmentTab.TabView.TabViewFour;
import com.privoza.official.function.data.disk.account.AccountHistoryBean;
import com.sq.seasdk.demo.server.Accounts;
import com.sq.seasdk.demo.testsupport.DemoAppBase;
import com.sq.sdk.tool.util.SqResUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * From MainActivity: the account centre's more-service page and what it opens,
 * forget password from the login dialog, completing a guest's info and the guide-code pages.
 */
public class AccountCentreTest extends DemoAppBase {

    /**
     * Area code and number in the form the server keys them by; the bind page is fed only the
     * local part, and the masked form shown afterwards keeps the area code, the first two and the
     * last four digits.
     */
    private static final String PHONE = "+82-1012345678";

    @Test
    public void moreServiceListsItsEntries() {
        loggedIn();
        openMoreService();

        String screen = screen();
        // Each entry is checked on its own so that a failure names the missing one and prints the
        // whole screen.
        for (String entry : new String[]{"Customer service", "Bind phone number", "Bind email", "Change password"}) {
            assertTrue(entry + " in " + screen, screen.contains(entry));
        }
    }

    @Test
    public void customerServiceOpensItsWebPage() {
        loggedIn();
        openMoreService();

        click("customer_service");

        // getNextStartedActivity hands back the intent the click fired, so it must be read before
        // anything else starts an activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerWebActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").startsWith("https://www.platform.example/CustomerService/roleList"));
    }

    @Test
    public void bindPhoneWithTheSentCodeAndRefuseAWrongOne() {
        loggedIn();
        openMoreService();
        click("bind_phone");
        type("page_bindphone_et_phonenum", "1012345678");
        click("page_bindphone_sendMsg");
        // The code is looked up under the full PHONE even though only the local part was typed, so
        // the page must send the number with its area code.
        String code = server.accounts.lastCode(PHONE);

        // wrong() gives a six-digit code that always differs from the real one, so the refusal
        // path runs first.
        type("page_bindphone_et_verifynum", wrong(code));
        click("page_bindphone_tv_confirm");
        assertTrue(screen(), screen().contains("The verification code is incorrect"));

        // Without this pause the second tap on the same confirm button would fall inside
        // PreventRepeatedClick's interval and be dropped.
        pause();
        type("page_bindphone_et_verifynum", code);
        click("page_bindphone_tv_confirm");
        assertTrue(screen(), screen().contains("+82-10****5678"));
        // safetyBinds keys the phone under 1, as the bind-email test keys the email under 2.
        assertEquals(PHONE, server.accounts.find("player01").safetyBinds.get(1));
    }

    @Test
    public void bindEmailWithTheSentCodeAndRefuseAWrongOne() {
        loggedIn();
        openMoreService();
        click("bind_email");
        type("page_bindemail_et_emailbox", "player01@mail.com");
        click("page_bindemail_sendMsg");
        String code = server.accounts.lastCode("player01@mail.com");

        type("page_bindemail_et_verifynum", wrong(code));
        click("page_bindemail_tv_confirm");
        assertTrue(screen(), screen().contains("The verification code is incorrect"));

        pause();
        type("page_bindemail_et_verifynum", code);
        click("page_bindemail_tv_confirm");
        // The masked email keeps the first two characters of the local part and the whole domain.
        assertTrue(screen(), screen().contains("pl****@mail.com"));
        assertEquals("player01@mail.com", server.accounts.find("player01").safetyBinds.get(2));
    }

    @Test
    public void aBoundPhoneShowsItsAreaCodeOnce() {
        // Created here with the phone already bound; loggedIn() then finds player01 and does not
        // add it again.
        server.accounts.add("player01", "abc123").safetyBinds.put(1, PHONE);
        loggedIn();
        openMoreService();

        click("bind_phone");

        assertTrue(screen(), screen().contains("+82-10****5678"));
        // Guards against the area code being put in front of a number that already carries it.
        assertFalse(screen(), screen().contains("+82-+82-"));
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() {
        loggedIn();
        openMoreService();
        click("change_pwd");

        type("page_changepwd_et_pwd", "wrong123");
        type("page_changepwd_et_new_pwd", "newpwd88");
        click("page_changepwd_tv_confirm");
        assertTrue(screen(), screen().contains("The current password is incorrect"));
        // A refused attempt must leave the stored hash untouched.
        assertEquals(Accounts.hash("player01", "abc123"), server.accounts.find("player01").pwdHash);

        pause();
        // Only the current password is typed again; the new-password field still holds newpwd88
        // from the first attempt.
        type("page_changepwd_et_pwd", "abc123");
        click("page_changepwd_tv_confirm");
        assertTrue(screen(), screen().contains("Password changed"));
        assertEquals(Accounts.hash("player01", "newpwd88"), server.accounts.find("player01").pwdHash);
    }

    @Test
    public void forgetPasswordByPhoneCodeThenLogInWithTheNewOne() {
        // The SMS route of forget-password needs a phone bound to the account for the code to go
        // to.
        server.accounts.add("player01", "abc123").safetyBinds.put(1, PHONE);
        start();
        click("first_login_privoza");
        type("page_switch_et_account", "player01");
        click("page_switch_forget_pwd");
        click("page_forgetpwd_tv_next");
        click("page_forgetpwd_tv_sms");
        click("page_forgetpwd_sendMsg");
        type("page_forgetpwd_et_verifynum", server.accounts.lastCode(PHONE));
        type("page_forgetpwd_et_new_pwd", "newpwd88");
        click("page_forgetpwd_tv_confirm");
        assertEquals(Accounts.hash("player01", "newpwd88"), server.accounts.find("player01").pwdHash);

        // After the confirm the switch page is back, and the new password must log in there.
        type("page_switch_et_account", "player01");
        type("page_switch_et_pwd", "newpwd88");
        click("page_switch_tv_login");

        // Result 1 is the first login after init; code 0 is success.
        assertEquals(0, awaitResult(1).code);
    }

    @Test
    public void forgetPasswordOffersToBindAPhoneAndComesBackToTheChoice() {
        server.accounts.add("player01", "abc123");
        start();
        click("first_login_privoza");
        type("page_switch_et_account", "player01");
        click("page_switch_forget_pwd");
        click("page_forgetpwd_tv_next");
        // With no phone bound, the SMS choice is still drawn with its background instead of being
        // hidden.
        assertNotNull("an unbound way keeps a background", find("page_forgetpwd_tv_sms").getBackground());

        click("page_forgetpwd_tv_sms");
        assertTrue(screen(), screen().contains("dialog BindPhoneDialog"));

        // Closing the bind dialog must return to the forget-password choice, with the SMS option
        // still listed.
        click("page_bindphone_iv_close");
        assertTrue(screen(), screen().contains("dialog MoreForgetPwdDialog"));
        assertTrue(screen(), screen().contains("[page_forgetpwd_tv_sms"));
    }

    @Test
    public void backFromTheSwitchTabsForgetPasswordPhonePageReturnsToTheSwitchTab() {
        // Unlike the forget-password tests above, this one reaches the switch tab through
        // changeAccount after a login.
        loggedIn();
        click("changeAccount");
        click("change_login_privoza");
        type("page_switch_et_account", "player01");
        click("page_switch_forget_pwd");
        click("page_forgetpwd_tv_next");
        click("page_forgetpwd_tv_sms");
        assertTrue(screen(), screen().contains("page_bindphone_et_phonenum"));

        // Back must go to the switch tab, not to the account centre's more-service page.
        pressBack();

        assertTrue(screen(), screen().contains("[change_login_privoza]"));
        assertFalse(screen(), screen().contains("page_bindphone_et_phonenum"));
        assertFalse(screen(), screen().contains("[customer_service]"));
    }

    @Test
    public void completingAGuestsInfoKeepsTheHistoryAndLogsInByName() {
        // The history is saved before start so that completing the guest's info has an existing
        // entry to keep.
        AccountHistoryBean.save(new AccountHistoryBean(new ArrayList<>(Arrays.asList("player01")), new ArrayList<>(Arrays.asList("abc123"))));
        start();
        click("first_login_custom");
        // The guest's uid from result 1; after completing the info, a login by name must give the
        // same uid.
        String guestUid = awaitResult(1).get("uid");
        click("manageAccount");
        clickInRow("page_connect_tv_gp_bind", "Privoza Account");
        type("page_completeinfo_et_account", "newname01");
        type("page_completeinfo_et_pwd", "abc12345");
        click("page_completeinfo_tv_confirm");

        // The new name goes to the front of the history and player01 stays behind it.
        assertEquals(Arrays.asList("newname01", "player01"), AccountHistoryBean.load().getAccountList());
        click("changeAccount");
        click("change_login_privoza");
        type("page_switch_et_account", "newname01");
        type("page_switch_et_pwd", "abc12345");
        click("page_switch_tv_login");
        // Result 3 is the login by the new name; the same uid shows that completing the info kept
        // the guest's account.
        assertEquals(guestUid, awaitResult(3).get("uid"));
    }

    @Test
    public void guideCodeLoginOpensFromItsButtonAndChecksTheInput() {
        loggedIn();
        click("changeAccount");
        click("change_login_guide");

        // "ab" is too short, so the page must reject it before any login request.
        type("guide_login_et_account", "ab");
        type("guide_login_et_pwd", "abc123");
        click("guide_login_tv_login_now");

        assertTrue(screen(), screen().contains("Account must be"));
    }

    @Test
    public void guideCodeLoginDialogBackAndCloseReturnToTheLoginChoice() {
        start();
        // The login-choice dialog's arguments carry the social-API object, which is copied so the
        // guide-code dialog gets the same one.
        Fragment first = activity.getSupportFragmentManager().findFragmentByTag("FirstLoginDialog");
        for (String button : new String[]{"guide_login_iv_back", "guide_login_iv_close"}) {
            // A dialog is shown anew in each pass because the previous pass closed it.
            GuideCodeLoginDialog dialog = GuideCodeLoginDialog.getInstance();
            Bundle args = new Bundle();
            args.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI,
                    first.getArguments().getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI));
            dialog.setArguments(args);
            dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "GuideCodeLoginDialog");
            // settle() lets the show transaction run, so the buttons exist before the click.
            settle();

            click(button);

            assertFalse(screen(), screen().contains("GuideCodeLoginDialog"));
            assertTrue(screen(), screen().contains("dialog FirstLoginDialog"));
        }
    }

    @Test
    public void guideCodeGeneratingRefusesALettersOnlyPassword() {
        loggedIn();
        click("manageAccount");
        click("Transfer code");

        type("guide_generating_et_pwd", "abcdefgh");
        type("guide_generating_et_pwd_again", "abcdefgh");
        click("guide_generating_now");
        // The generated page shows the password next to its copy button, so the absence of that
        // text means letters-only input was refused.
        assertFalse(screen(), screen().contains("abcdefgh | [guide_generated_tv_copy"));

        pause();
        type("guide_generating_et_pwd", "abc12345");
        type("guide_generating_et_pwd_again", "abc12345");
        click("guide_generating_now");
        assertTrue(screen(), screen().contains("abc12345 | [guide_generated_tv_copy"));
    }

    @Test
    public void guideCodeLoginPageIsLetGoWithItsActivity() {
        // A bare activity outside the app, so only the fragment's own lifecycle is in play.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        GuideCodeLoginFragment page = GuideCodeLoginFragment.getInstance();
        Bundle arguments = new Bundle();
        arguments.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, null);
        page.setArguments(arguments);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // Once the activity is destroyed, getInstance must build a new page instead of handing
        // back the one tied to the dead activity.
        host.pause().stop().destroy();

        assertNotSame(page, GuideCodeLoginFragment.getInstance());
    }

    @Test
    public void guestSwitchWarningIsLetGoOnceClosed() {
        start();
        click("first_login_custom");
        awaitResult(1);
        click("changeAccount");
        // Switching account as a guest shows this warning, and getInstance is expected to return
        // the dialog on screen.
        SingleLineDialog warning = SingleLineDialog.getInstance();
        assertTrue(screen(), warning.isAdded());

        pressBack();

        assertNotSame(warning, SingleLineDialog.getInstance());
    }

    @Test
    public void tabViewFourFromXmlShowsItsTabsWithTheDefaultSizesAndColours() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabViewFour tabs = tabViewFour(host);

        tabs.setTabViewChild(tabChildren(), host.getSupportFragmentManager());
        // Idling the main looper runs the fragment transactions and layout work that
        // setTabViewChild posted.
        shadowOf(Looper.getMainLooper()).idle();

        // Child 1 of the tab container is the second tab; inside a tab, child 0 is the icon and
        // child 1 the label.
        LinearLayout tab = (LinearLayout) ((ViewGroup) tabs.findViewById(SqResUtil.getId("tabview_id", host))).getChildAt(1);
        // An empty attribute set means these sizes and colours come from the view's defaults.
        assertTrue(((ImageView) tab.getChildAt(0)).getLayoutParams().width > 0);
        TextView text = (TextView) tab.getChildAt(1);
        assertTrue(text.getTextSize() > 0);
        assertTrue(text.getCurrentTextColor() != 0);
    }

    @Test
    public void tabViewFourTakesItsChildrenAgainAndShowsOneSubPageAtATime() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabViewFour tabs = tabViewFour(host);
        List<TabViewChild> children = tabChildren();
        tabs.setTabViewChild(children, host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        // Giving the same children a second time must not stack a second set of fragments; only
        // the first tab's fragment may be added.
        tabs.setTabViewChild(children, host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(children.get(0).getFragment()), host.getSupportFragmentManager().getFragments());

        Page first = new Page();
        Page second = new Page();
        // Two pages switched into the same slot one after the other: the later one must be shown
        // and the earlier one hidden.
        tabs.switchFragment(1, first, false);
        tabs.switchFragment(1, second, false);
        assertFalse(first.isVisible());
        assertTrue(second.isVisible());
    }

    /** A tab's page: an empty view. */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    /** A TabViewFour as XML inflation makes it (the attribute-set constructor, then onFinishInflate), shown in the activity. */
    private static TabViewFour tabViewFour(FragmentActivity host) throws Exception {
        TabViewFour tabs = new TabViewFour(host, Robolectric.buildAttributeSet().build());
        // onFinishInflate is protected on View, so reflection calls it as inflation would, after
        // the constructor.
        Method onFinishInflate = View.class.getDeclaredMethod("onFinishInflate");
        onFinishInflate.setAccessible(true);
        onFinishInflate.invoke(tabs);
        host.setContentView(tabs);
        return tabs;
    }

    private static List<TabViewChild> tabChildren() {
        List<TabViewChild> children = new ArrayList<>();
        for (String name : new String[]{"Link", "Switch", "More", "Code"}) {
            // Four tabs share the same two drawables, and each gets its own fresh Page.
            children.add(new TabViewChild(SqResUtil.getDrawableId("sy37_google2"), SqResUtil.getDrawableId("sy37_facebook2"), name, new Page()));
        }
        return children;
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app of a player who accepted the terms before; the login dialog then shows. */
    private void start() {
        // These preference flags make the app start as for a player who has already accepted the
        // terms, so no agreement prompt appears.
        RuntimeEnvironment.getApplication().getSharedPreferences("sq_prefs_sea", Context.MODE_PRIVATE).edit()
                .putBoolean("FIRST_OPEN_GAME", true).putLong("FIRST_OPEN", 1L).commit();
        launch();
        // Result 0 is init's; the login dialog is up once it arrives.
        awaitResult(0);
    }

    /** Starts the app and logs in player01 (made here unless the test made it) in the login dialog. */
    private void loggedIn() {
        // A test may have made player01 itself with extra binds; adding it again here would
        // replace that setup.
        if (server.accounts.find("player01") == null) {
            server.accounts.add("player01", "abc123");
        }
        start();
        click("first_login_privoza");
        type("page_switch_et_account", "player01");
        type("page_switch_et_pwd", "abc123");
        click("page_switch_tv_login");
        assertEquals(0, awaitResult(1).code);
    }

    /** Lets more time pass than PreventRepeatedClick's interval, as between a user's taps. */
    private void pause() {
        // The 600 ms mark is measured on the wall clock, and idleUntil keeps the looper running
        // until it has passed.
        long until = System.currentTimeMillis() + 600;
        idleUntil(5000, () -> System.currentTimeMillis() >= until);
    }

    private void openMoreService() {
        click("manageAccount");
        click("More");
    }

    private static String wrong(String code) {
        assertNotNull(code);
        // Returns 000000 unless that is the real code, in which case it returns 111111, so the
        // result is always wrong but well formed.
        return code.equals("000000") ? "111111" : "000000";
    }
}
