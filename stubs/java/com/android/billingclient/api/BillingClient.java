// Stand-in for Google Play Billing Library 3.x BillingClient (a plain stand-in, not the real
// service). It answers unpaid: nothing is owned and a purchase flow ends in USER_CANCELED. Only a
// test's own call (setNextPurchase, setOwnedPurchases) hands it purchases. Every call is answered
// once, on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static final int ITEM_NOT_OWNED = 8;

    /** The store's side, shared by all clients: catalogue, unconsumed purchases, the armed purchase. */
    private static final Map<String, SkuDetails> sCatalogue = new HashMap<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static Purchase sNextPurchase;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** For tests: the next purchase flow delivers this purchase (paid) instead of USER_CANCELED; null disarms. */
    public static synchronized void setNextPurchase(Purchase purchase) {
        sNextPurchase = purchase;
    }

    /** For tests: the unconsumed purchases that queryPurchases reports (null or empty: none). */
    public static synchronized void setOwnedPurchases(List<Purchase> purchases) {
        sOwned.clear();
        if (purchases != null) {
            sOwned.addAll(purchases);
        }
    }

    /** For tests: a product's price; products not put here are answered with price 0 and no currency. */
    public static synchronized void putSkuDetails(String sku, long priceAmountMicros, String priceCurrencyCode) {
        sCatalogue.put(sku, new SkuDetails(sku, priceAmountMicros, priceCurrencyCode));
    }

    /**
     * The context is ignored in this stub; the library's builder keeps it to bind to the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK in this stub; the library reports an error code when the Play billing
     * service can't be reached.
     */
    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.mSkus) {
                SkuDetails details = sCatalogue.get(sku);
                list.add(details != null ? details : new SkuDetails(sku, 0, ""));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = sNextPurchase;
            sNextPurchase = null;
            if (purchase != null) {
                sOwned.add(purchase);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
                } else {
                    mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        boolean owned = false;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = sOwned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.mPurchaseToken)) {
                    it.remove();
                    owned = true;
                    break;
                }
            }
        }
        final int code = owned ? BillingResponseCode.OK : ITEM_NOT_OWNED;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(code), params.mPurchaseToken);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (BillingClient.class) {
                list.addAll(sOwned);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), list);
    }

    private void post(Runnable r) {
        mMainHandler.post(r);
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Does nothing in this stub; in the library, build() throws IllegalArgumentException
         * unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a null listener in this stub, while the library's build() throws
         * IllegalArgumentException for one.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
