/*
 * Robolectric tests of paying through Google Play, built on the PayTestBase helpers
 * (startLoggedIn, click, awaitResult, theOrder, server). A purchase is queued on BillingClient
 * with setNextPurchase or setOwnedPurchases before the pay or login click. The test then awaits a
 * result code and inspects the server's order for the pay way, token and delivery, and owned lists
 * what the client still holds unconsumed. NoProducts and FlowActivity replace single BillingClient
 * methods for one test each through @Config. ResponseRetryInterceptor is driven directly with
 * requests that only record their resends.
 */
package com.cyrelia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.BaseRequestBean;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.base.ICancelable;
import com.cyrelia.common.net.sq.ResponseRetryInterceptor;
import com.sq.seasdk.demo.server.Orders.Order;
import com.sq.seasdk.demo.testsupport.ShadowMainActivity.Result;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Paying through Google Play (the default channel): paid, unpaid, the pay-choice dialog
 * with MyCard, and a paid purchase delivered on the next login.
 */
public class GooglePayTest extends PayTestBase {

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReportedWithTheGamesDext() throws Exception {
        startLoggedIn();
        // Queues a paid purchase for the next billing flow; unpaidPurchaseEndsInFailure queues
        // none, and its flow ends in failure.
        BillingClient.setNextPurchase(purchase("gp-token-1"));

        click("pay");
        Result result = awaitResult(2);

        Order order = theOrder();
        assertEquals(0, result.code);
        assertEquals(order.dext, result.get("dext"));
        // The dext returned to the game is the order's own, which starts with "A".
        assertTrue(order.dext.startsWith("A"));
        assertEquals("googlepay", order.pway);
        assertEquals("gp-token-1", order.purchaseToken);
        // An empty owned list shows that the purchase was consumed after the server verified it.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void unpaidPurchaseEndsInFailure() {
        startLoggedIn();

        click("pay");
        Result result = awaitResult(2);

        assertEquals(1, result.code);
        assertEquals(theOrder().dext, result.get("dext"));
        assertFalse(theOrder().isDelivered());
    }

    @Test
    public void orderAmountKeepsItsDecimalPointInACommaLocale() {
        Locale locale = Locale.getDefault();
        // The default locale is switched to one that writes a decimal comma and restored in
        // finally, so later tests keep their locale even if this one fails.
        try {
            Locale.setDefault(Locale.GERMANY);
            startLoggedIn();
            click("pay");
            awaitResult(2);
        } finally {
            Locale.setDefault(locale);
        }

        // The amount must be written with a decimal point and four places, 6.0000, whatever the
        // default locale.
        assertEquals("6.0000", theOrder().money);
    }

    @Test
    public void eachVerifyRequestRetriesA503OnItsOwnCount() throws Exception {
        String unavailable = "{\"status\":503,\"header\":{},\"body\":{}}";
        List<String> resent = new ArrayList<>();
        ResponseRetryInterceptor first = new ResponseRetryInterceptor();
        ResponseRetryInterceptor second = new ResponseRetryInterceptor();
        // Each interceptor keeps its own count. The first one resends three times, and the second
        // one resends five times and then returns true on its sixth call without resending, so 3 +
        // 5 = 8 resends are recorded.
        for (int i = 0; i < 3; i++) {
            assertFalse(first.handle(unavailable, request(resent, "first")));
        }
        for (int i = 0; i < 5; i++) {
            assertFalse(second.handle(unavailable, request(resent, "second")));
        }
        assertTrue(second.handle(unavailable, request(resent, "second")));
        assertEquals(8, resent.size());
    }

    /** A request whose resend is only recorded. */
    private static BaseRequestBean<Object> request(List<String> resent, String name) {
        // post only records the name and returns the request itself as the cancel handle, so
        // nothing goes over the network.
        return new BaseRequestBean<Object>() {
            @Override
            public ICancelable post(HttpCallBack<Object> callBack) {
                resent.add(name);
                return this;
            }
        };
    }

    @Test
    public void payChoiceOpensMyCardWithTheServersPageAndClosingFails() throws Exception {
        // With the toggle on, pay opens the pay-choice dialog instead of going straight to the
        // store.
        server.payConfig.put("toggle", true);
        startLoggedIn();

        click("pay");
        // On this channel the dialog offers Google and MyCard but not ONE store.
        assertTrue(screen(), screen().contains("[choose_gp]"));
        assertFalse(screen(), screen().contains("[choose_onestore]"));
        click("choose_tw");

        Order order = theOrder();
        assertEquals("mycard", order.pway);
        // The loaded MyCard page must carry this order's moid and service=DOIT.
        assertEquals("http://sdk-api.platform.example/pay/mycard?moid=" + order.moid + "&service=DOIT", loadedPage());
        click("sy37_mycard_close");
        // Closing the MyCard page reports code 1 and leaves no dialog showing.
        assertEquals(1, awaitResult(2).code);
        assertTrue(showingDialogs().isEmpty());
    }

    @Test
    public void myCardOrderConfirmThatCannotBeSentFails() throws Exception {
        server.payConfig.put("toggle", true);
        startLoggedIn();
        // The order-confirm address is pointed at a port where nothing listens, so sending the
        // confirm fails and the payment must end with code 1.
        UrlSqPlatform.S_PAY_ORDER = "http://127.0.0.1:1/sdk/v1/order/confirm"; // nothing listens there

        click("pay");
        click("choose_tw");

        assertEquals(1, awaitResult(2).code);
    }

    @Test
    public void purchaseLeftUndeliveredIsDeliveredOnTheNextLogin() throws Exception {
        startLoggedIn();
        click("pay");
        assertEquals(1, awaitResult(2).code);
        // the store took the payment but the app never heard of it
        BillingClient.setOwnedPurchases(Collections.singletonList(purchase("gp-token-2")));

        click("login");
        awaitResult(1);
        // Delivery happens in the background after login, so the test waits up to 10 s for the
        // order to show as delivered.
        idleUntil(10000, () -> theOrder().isDelivered());

        // settle lets the consume after delivery finish before owned is checked.
        settle();

        assertEquals("gp-token-2", theOrder().purchaseToken);
        assertTrue(owned().isEmpty());
    }

    @Test
    @Config(shadows = NoProducts.class)
    public void productTheStoreDoesNotKnowFails() {
        startLoggedIn();

        click("pay");

        assertEquals(1, awaitResult(2).code);
    }

    @Test
    @Config(shadows = FlowActivity.class)
    public void purchaseFromASecondActivityLaunchesTheFlowOnIt() throws Exception {
        startLoggedIn();
        // The first activity is destroyed and the app is launched again, so the pay click comes
        // from a new activity instance.
        controller.pause().stop().destroy();
        launch();
        awaitResult(0);
        BillingClient.setNextPurchase(purchase("gp-token-3"));

        click("pay");

        assertEquals(0, awaitResult(2).code);
        // The billing flow must run on the new activity, not on the destroyed one.
        assertSame(activity, FlowActivity.sLaunchedOn);
    }

    /** The store knows no product: a query answers OK with an empty list. */
    @Implements(BillingClient.class)
    public static class NoProducts {
        @Implementation
        protected void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            // BillingResult is built by reflection with response code 0, BillingClient's OK code.
            BillingResult ok = ReflectionHelpers.callConstructor(BillingResult.class, ClassParameter.from(int.class, 0));
            // The answer is posted to the main looper so the listener runs later, as it does with
            // the real client.
            new Handler(Looper.getMainLooper()).post(() -> listener.onSkuDetailsResponse(ok, new ArrayList<>()));
        }
    }

    /** Records the Activity that a billing flow is launched on. */
    @Implements(BillingClient.class)
    public static class FlowActivity {
        /**
         * Static, so it holds the activity of the last launchBillingFlow in this process.
         */
        static Activity sLaunchedOn;
        @RealObject
        private BillingClient mReal;

        @Implementation
        protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            sLaunchedOn = activity;
            // The real launchBillingFlow is still called through the @Direct reflector, so the
            // purchase flow goes on after the activity is recorded.
            return reflector(BillingClientReflector.class, mReal).launchBillingFlow(activity, params);
        }
    }

    @ForType(BillingClient.class)
    interface BillingClientReflector {
        @Direct
        BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);
    }

    private static Purchase purchase(String token) throws Exception {
        // Each token gives a distinct orderId, "GPA." followed by the token.
        return new Purchase("{\"productId\":\"" + PRODUCT + "\",\"purchaseToken\":\"" + token + "\",\"orderId\":\"GPA." + token
                + "\",\"packageName\":\"com.sq.seasdk.demo\",\"purchaseState\":1,\"purchaseTime\":1700000000000}", "signature");
    }

    private static java.util.List<Purchase> owned() {
        // A new client built on the application lists the unconsumed INAPP purchases it still
        // holds.
        return BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build()
                .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }
}
