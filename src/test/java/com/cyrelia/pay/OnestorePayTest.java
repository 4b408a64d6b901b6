/*
 * The same payment scenarios as the Google tests, run through ONE store. The class-level
 * OnestoreMulticonfig shadow sets onestore to 1 in the multiconfig properties the app reads, so
 * the app pays through PurchaseClient. Purchases are queued with setNextPurchase or
 * setOwnedPurchases. owned queries asynchronously and idles until the listener has answered. One
 * test checks that BaseDialog's progress dialog follows the activity that asks for it.
 */
package com.cyrelia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.cyrelia.onestore.BaseDialog;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchasesResponseListener;
import com.sq.sdk.tool.util.SqFileUtil;
import com.sq.seasdk.demo.server.Orders.Order;
import com.sq.seasdk.demo.testsupport.ShadowMainActivity;
import com.sq.seasdk.demo.testsupport.ShadowMainActivity.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The same payments with the multiconfig's onestore flag on: they run through ONE store.
 */
@Config(shadows = {ShadowMainActivity.class, OnestorePayTest.OnestoreMulticonfig.class})
public class OnestorePayTest extends PayTestBase {

    /** The app's multiconfig asset with onestore=1. */
    @Implements(SqFileUtil.class)
    public static class OnestoreMulticonfig {
        @Implementation
        protected static Properties readProperties(Context context, String name) {
            // The @Static @Direct reflector calls the real readProperties and bypasses this
            // shadow, so the call cannot recurse.
            Properties properties = reflector(FileUtilReflector.class).readProperties(context, name);
            // Only the multiconfig file is changed; other names and a null result pass through
            // untouched.
            if ("multiconfig".equals(name) && properties != null) {
                properties.setProperty("onestore", "1");
            }
            return properties;
        }
    }

    @ForType(SqFileUtil.class)
    interface FileUtilReflector {
        @Static
        @Direct
        Properties readProperties(Context context, String name);
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReportedWithTheGamesDext() throws Exception {
        startLoggedIn();
        PurchaseClient.setNextPurchase(purchase("os-token-1"));

        click("pay");
        Result result = awaitResult(2);

        Order order = theOrder();
        assertEquals(0, result.code);
        assertEquals(order.dext, result.get("dext"));
        // With the flag on, the order's pay way is onestore, not googlepay.
        assertEquals("onestore", order.pway);
        assertEquals("os-token-1", order.purchaseToken);
        assertTrue(owned().isEmpty());
    }

    @Test
    public void unpaidPurchaseEndsInFailure() {
        startLoggedIn();

        click("pay");

        assertEquals(1, awaitResult(2).code);
        assertEquals("onestore", theOrder().pway);
        assertFalse(theOrder().isDelivered());
    }

    @Test
    public void payChoiceOffersOnestoreInsteadOfGoogle() throws Exception {
        server.payConfig.put("toggle", true);
        startLoggedIn();
        PurchaseClient.setNextPurchase(purchase("os-token-3"));

        click("pay");
        // In the pay-choice dialog ONE store takes the place of the Google option.
        assertFalse(screen(), screen().contains("[choose_gp]"));
        click("choose_onestore");

        assertEquals(0, awaitResult(2).code);
        assertEquals("os-token-3", theOrder().purchaseToken);
    }

    @Test
    public void purchaseLeftUndeliveredIsDeliveredOnTheNextLogin() throws Exception {
        startLoggedIn();
        click("pay");
        assertEquals(1, awaitResult(2).code);
        // Set only after the failed payment, so the next login finds a paid purchase with no
        // delivered order.
        PurchaseClient.setOwnedPurchases(Collections.singletonList(purchase("os-token-2")));

        click("login");
        awaitResult(1);
        // Waits up to 10 s for delivery in the background, then settles so the consume finishes
        // before owned is checked.
        idleUntil(10000, () -> theOrder().isDelivered());

        settle();

        assertEquals("os-token-2", theOrder().purchaseToken);
        assertTrue(owned().isEmpty());
    }

    @Test
    public void progressDialogShowsOnTheActivityThatAsksAfterTheFirstFinished() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The first activity shows and dismisses the dialog and is then destroyed, so BaseDialog
        // is left with a dialog built on a finished activity.
        BaseDialog.showProgressDialog(first.get());
        BaseDialog.dismissProgressDialog();
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();

        BaseDialog.showProgressDialog(second);

        assertTrue(BaseDialog.isShowingProgressDialog());
        // The new dialog's context wraps the second activity, which shows it was built again for
        // the activity that asked.
        assertSame(second, ((ContextWrapper) BaseDialog.mProgressDialog.getContext()).getBaseContext());
    }

    private static PurchaseData purchase(String token) throws Exception {
        // Each token gives a distinct orderId, "OS." followed by the token.
        return new PurchaseData("{\"productId\":\"" + PRODUCT + "\",\"purchaseToken\":\"" + token + "\",\"orderId\":\"OS." + token
                + "\",\"packageName\":\"com.sq.seasdk.demo\",\"purchaseState\":0,\"purchaseTime\":1700000000000}", "signature");
    }

    /** The unconsumed purchases the store reports now. */
    private List<PurchaseData> owned() {
        @SuppressWarnings("unchecked")
        List<PurchaseData>[] out = new List[1];
        // queryPurchasesAsync answers through the listener, possibly after this call returns, so
        // the result is awaited below.
        PurchaseClient.newBuilder(RuntimeEnvironment.getApplication()).build()
                .queryPurchasesAsync(PurchaseClient.ProductType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onPurchasesResponse(com.gaa.sdk.iap.IapResult result, List<PurchaseData> purchases) {
                        out[0] = purchases;
                    }
                });
        // Idles up to 5 s for the listener to fill the slot and returns null if it never answered.
        idleUntil(5000, () -> out[0] != null);
        return out[0];
    }
}
