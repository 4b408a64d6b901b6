/*
 * Base class for payment tests that run on the demo app. Subclasses call startLoggedIn first, then
 * pay, and then inspect the outcome with theOrder and loadedPage. The @Before method clears the
 * purchase each billing client would return next and the purchases it reports as owned, so no test
 * sees a purchase left by an earlier one.
 */
package com.cyrelia.pay;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.gaa.sdk.iap.PurchaseClient;
import com.sq.sdk.tool.util.SqResUtil;
import com.sq.seasdk.demo.server.Orders.Order;
import com.sq.seasdk.demo.testsupport.DemoAppBase;

import org.junit.Before;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Pay from the demo app: a started app with a logged-in account, both stores unpaid and no
 * purchase stored from an earlier test.
 */
public abstract class PayTestBase extends DemoAppBase {

    protected static final String PRODUCT = "com.tg.ysczgkr.60";

    /** The stores are unpaid. */
    @Before
    public void unpaidStores() {
        BillingClient.setNextPurchase(null);
        BillingClient.setOwnedPurchases(null);
        PurchaseClient.setNextPurchase(null);
        PurchaseClient.setOwnedPurchases(null);
    }

    /** Starts the app, accepts the agreement, and logs in with an account. */
    protected void startLoggedIn() {
        server.accounts.add("payer01", "abc12345");
        launch();
        // The start screen's accept button is clicked twice, each time after waiting up to 5000 ms
        // for it to appear.
        for (int i = 0; i < 2; i++) {
            idleUntil(5000, () -> screen().contains("tv_start_accept"));
            click("tv_start_accept");
        }
        // Result 0 must report success before the login dialog is used, and the login itself must
        // then give result 1 with code 0.
        assertEquals(0, awaitResult(0).code);
        click("first_login_privoza");
        type("page_switch_et_account", "payer01");
        type("page_switch_et_pwd", "abc12345");
        click("page_switch_tv_login");
        assertEquals(0, awaitResult(1).code);
    }

    /** The only order the server created. */
    protected Order theOrder() {
        List<Order> orders = server.orders.list();
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    /** The URL the top dialog's WebView loaded. */
    protected String loadedPage() {
        // The last showing dialog is taken as the top one. With no dialog showing, get(size - 1)
        // throws.
        List<Dialog> dialogs = showingDialogs();
        Dialog top = dialogs.get(dialogs.size() - 1);
        WebView web = top.findViewById(SqResUtil.getId("sy37_mycard_web_view", top.getContext()));
        return shadowOf(web).getLastLoadedUrl();
    }
}
