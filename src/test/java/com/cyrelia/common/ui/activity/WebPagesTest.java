/*
 * Robolectric tests that drive the started demo app through the StartedAppBase helpers (start,
 * startLoggedIn, click, type, screen, settle) and check which web pages and dialogs it opens. A
 * page launch is read from the activity shadow's queue of started intents by startedPage, and
 * pageUrl parses that intent's url extra. Dialogs are read through topDialog, which takes the
 * newest showing one. Any server state a test depends on, such as the maintenance config or a
 * banned account, is set on the server fields before the app is started.
 */
package com.cyrelia.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrelia.common.StartedAppBase;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.other.BaseJsObj;
import com.cyrelia.common.ui.dialog.AgreementDialog;
import com.cyrelia.common.ui.dialog.LoadingDialog;
import com.cyrelia.common.ui.dialog.MaintainDialog;
import com.sq.sdk.tool.util.SqResUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The demo app's customer-service and typed-URL pages, agreement pages, the JS
 * bridge, the maintenance notice, the ban page and the loading dialog.
 */
public class WebPagesTest extends StartedAppBase {

    /** The web page MainActivity started last, or null. */
    private Intent startedPage() {
        // getNextStartedActivity removes the oldest queued intent, so each call consumes one
        // launch and a second call after a single click returns null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The class check runs only when something was started, so a test can still assert null to
        // mean that nothing opened.
        if (intent != null) {
            assertEquals(CustomerWebActivity.class.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    private static Uri pageUrl(Intent intent) {
        // Callers must pass a non-null intent; a null one fails here with NullPointerException
        // rather than returning a null Uri.
        return Uri.parse(intent.getStringExtra("url"));
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = showingDialogs();
        // The last entry of showingDialogs counts as the top dialog; with nothing showing this
        // gives null instead of throwing.
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    @Test
    public void customerServiceOpensThePageForTheOrientationWithTheParameters() {
        String token = startLoggedIn().get("token");

        // The same button is clicked once in each orientation, and each startedPage call consumes
        // its own launch, so portrait and landscape cannot be confused.
        click("webClick");
        Uri portrait = pageUrl(startedPage());
        // The "+land" qualifier switches the running configuration to landscape, so the second
        // click must choose the V3 page.
        RuntimeEnvironment.setQualifiers("+land");
        click("webClick");
        Uri landscape = pageUrl(startedPage());

        assertTrue(portrait.toString().startsWith(UrlSqPlatform.CUSTOMER_SERVICE_V + "?"));
        assertTrue(landscape.toString().startsWith(UrlSqPlatform.CUSTOMER_SERVICE_V3 + "?"));
        // Only the presence of these keys is checked, because their values depend on device and
        // clock; os and token are compared by value below.
        for (String key : new String[]{"pid", "gid", "dev", "android_id", "gaid", "afid", "version", "sversion",
                "over", "time", "timezone", "locale", "country_code", "refer", "brand"}) {
            assertTrue(key, portrait.getQueryParameterNames().contains(key));
        }
        assertEquals("1", portrait.getQueryParameter("os"));
        assertEquals(token, portrait.getQueryParameter("token"));
    }

    @Test
    public void typedUrlOpensThatPageAndAnEmptyFieldNothing() {
        start();

        // While the "forever" field is empty the click starts nothing, so startedPage returns
        // null.
        click("actionWebClick");
        assertNull(startedPage());

        type("forever", "http://portal.example/event?id=7");
        click("actionWebClick");
        Intent intent = startedPage();
        assertEquals("7", pageUrl(intent).getQueryParameter("id"));

        // The page activity is built from the launched intent to prove that its WebView loads the
        // url extra unchanged.
        CustomerWebActivity page = Robolectric.buildActivity(CustomerWebActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("url"), shadowOf(page.mWebView).getLastLoadedUrl());
    }

    @Test
    public void jsBridgeCallsReachTheApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerWebActivity.class)
                .putExtra("url", UrlSqPlatform.CUSTOMER_SERVICE_V);
        start();
        CustomerWebActivity page = Robolectric.buildActivity(CustomerWebActivity.class, intent).setup().get();
        // The bridge object is fetched by the name it was registered under, and its methods are
        // then called directly, as page script would call them.
        BaseJsObj tools = (BaseJsObj) shadowOf(page.mWebView).getJavascriptInterface(BaseJsObj.JS_FUN_NAME);

        tools.showTips("saved");
        tools.copyToClipboard("CODE-42");
        tools.refresh();
        tools.close();
        // settle runs the queued work so that the toast, clipboard, reload and finish have all
        // happened before the asserts.
        settle();

        // The toast uses a custom view, so its text is read from the tv_msg view inside it.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(SqResUtil.getId("tv_msg", page));
        assertEquals("saved", tip.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, shadowOf(page.mWebView).getReloadInvocations());
        assertTrue(page.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheAgreementPageAndItsBackArrowClosesIt() {
        start();
        TextView terms = topDialog().findViewById(SqResUtil.getId("first_login_tv_agreement", activity));
        // The agreement links are ClickableSpans inside the text; links[0], the first of them,
        // must open the terms-of-service page.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);

        links[0].onClick(terms);
        settle();

        Dialog agreement = topDialog();
        assertTrue(agreement instanceof AgreementDialog);
        WebView page = agreement.findViewById(SqResUtil.getId("web_view", activity));
        assertEquals(UrlSqPlatform.SEA_TERMSOFSERVICE, shadowOf(page).getLastLoadedUrl());
        click("page_agreement_iv_back");
        assertFalse(agreement.isShowing());
    }

    @Test
    public void maintenanceNoticeShowsAfterLoginWhenActivationSaysSo() throws Exception {
        // The maintenance config is set before login, so the activation response already carries
        // it when the app starts.
        server.maintainConfig = new JSONObject().put("enable", true).put("desc", "Back at 10:00");

        startLoggedIn();

        Dialog notice = topDialog();
        assertTrue(notice instanceof MaintainDialog);
        assertTrue(screen(), screen().contains("Back at 10:00"));
        click("page_maintain_iv_close");
        assertFalse(notice.isShowing());
    }

    @Test
    public void banDialogOpensTheBanPageWithoutToken() {
        // The account exists but is banned, so the login attempt below ends on the ban message
        // instead of a session.
        server.accounts.add("player01", "secret1");
        server.accounts.ban("player01", "This account is banned");
        start();
        click("first_login_privoza");
        type("page_switch_et_account", "player01");
        type("page_switch_et_pwd", "secret1");
        click("page_switch_tv_login");
        assertTrue(screen(), screen().contains("This account is banned"));

        click("page_exit_tv_sure");

        Uri page = pageUrl(startedPage());
        assertTrue(page.toString().startsWith(UrlSqPlatform.CUSTOMER_SERVICE_BAN));
        // The ban page carries device parameters such as dev but no token, since the login never
        // succeeded.
        assertNull(page.getQueryParameter("token"));
        assertTrue(page.getQueryParameterNames().contains("dev"));
    }

    @Test
    public void loadingDialogShowsAndHidesAroundTheOrderRequest() {
        startLoggedIn();

        click("pay");

        LoadingDialog loading = null;
        // getShownDialogs also lists dialogs that were later dismissed, so the loading dialog is
        // found even after it has hidden; the last match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog) {
                loading = (LoadingDialog) dialog;
            }
        }
        assertTrue(loading != null);
        // The dialog must be hidden again once the order request is done, and the server must hold
        // at least one order.
        assertFalse(loading.isShowing());
        assertFalse(server.orders.list().isEmpty());
    }
}
