// Stand-in for the ONE store IAP SDK's PurchaseClient (a plain stand-in, not the real service).
// It answers unpaid: nothing is owned and a purchase flow ends in RESULT_USER_CANCELED. Only a
// test's own call (setNextPurchase, setOwnedPurchases) hands it purchases. Every call is answered
// once, on the main thread.
package com.gaa.sdk.iap;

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

public class PurchaseClient {

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface ResponseCode {
        int RESULT_OK = 0;
        int RESULT_USER_CANCELED = 1;
        int RESULT_ITEM_NOT_OWNED = 8;
        int RESULT_NEED_LOGIN = 10;
        int RESULT_NEED_UPDATE = 11;
    }

    /** The code getStoreInfoAsync reports for this stand-in store. */
    private static final String STORE_CODE = "STAND_IN_STORE";

    /** The store's side, shared by all clients: catalogue, unconsumed purchases, the armed purchase. */
    private static final Map<String, ProductDetail> sCatalogue = new HashMap<>();
    private static final List<PurchaseData> sOwned = new ArrayList<>();
    private static PurchaseData sNextPurchase;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;

    private PurchaseClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** For tests: the next purchase flow delivers this purchase (paid) instead of RESULT_USER_CANCELED; null disarms. */
    public static synchronized void setNextPurchase(PurchaseData purchase) {
        sNextPurchase = purchase;
    }

    /** For tests: the unconsumed purchases that queryPurchasesAsync reports (null or empty: none). */
    public static synchronized void setOwnedPurchases(List<PurchaseData> purchases) {
        sOwned.clear();
        if (purchases != null) {
            sOwned.addAll(purchases);
        }
    }

    /** For tests: a product's price; products not put here are answered with price "0" and no currency. */
    public static synchronized void putProductDetail(String productId, String price, String priceCurrencyCode) {
        sCatalogue.put(productId, new ProductDetail(productId, price, priceCurrencyCode));
    }

    /**
     * The context is ignored; startConnection binds to no store service, unlike the SDK's client.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final PurchaseClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(ok());
            }
        });
    }

    /**
     * Any type other than "inapp" always gets an empty list, so subscriptions are never reported.
     */
    public void queryPurchasesAsync(String productType, final PurchasesResponseListener listener) {
        final List<PurchaseData> list = new ArrayList<>();
        if (ProductType.INAPP.equals(productType)) {
            synchronized (PurchaseClient.class) {
                list.addAll(sOwned);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesResponse(ok(), list);
            }
        });
    }

    /**
     * The product type is ignored and every requested id gets a detail, in request order.
     */
    public void queryProductDetailsAsync(ProductDetailsParams params, final ProductDetailsListener listener) {
        final List<ProductDetail> list = new ArrayList<>();
        synchronized (PurchaseClient.class) {
            for (String id : params.mProductIds) {
                ProductDetail detail = sCatalogue.get(id);
                list.add(detail != null ? detail : new ProductDetail(id, "0", ""));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(ok(), list);
            }
        });
    }

    /**
     * The activity and params are ignored and no purchase screen opens; the armed purchase becomes
     * owned here, before the listener hears of it.
     */
    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        final PurchaseData purchase;
        synchronized (PurchaseClient.class) {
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
                    mListener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
                } else {
                    mListener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_USER_CANCELED, "User canceled"), null);
                }
            }
        });
        return ok();
    }

    public void consumeAsync(ConsumeParams params, final ConsumeListener listener) {
        final PurchaseData purchase = params.mPurchaseData;
        boolean owned = false;
        synchronized (PurchaseClient.class) {
            for (Iterator<PurchaseData> it = sOwned.iterator(); purchase != null && it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(purchase.getPurchaseToken())) {
                    it.remove();
                    owned = true;
                    break;
                }
            }
        }
        final IapResult result = owned ? ok() : new IapResult(ResponseCode.RESULT_ITEM_NOT_OWNED, "Item not owned");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, purchase);
            }
        });
    }

    public void getStoreInfoAsync(final StoreInfoListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStoreInfoResponse(ok(), STORE_CODE);
            }
        });
    }

    /** The stand-in store needs no login; the flow answers RESULT_OK (listener may be null). */
    public void launchLoginFlowAsync(Activity activity, IapResultListener listener) {
        answer(listener);
    }

    /** The stand-in store needs no payment module; the flow answers RESULT_OK (listener may be null). */
    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener listener) {
        answer(listener);
    }

    private void answer(final IapResultListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(ok());
                }
            });
        }
    }

    private static IapResult ok() {
        return new IapResult(ResponseCode.RESULT_OK, "OK");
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

        public PurchaseClient build() {
            return new PurchaseClient(mListener);
        }
    }
}
