/*
 * Wraps the ONE store PurchaseClient for one Activity: it connects when needed, queries prices and
 * unconsumed purchases, launches the purchase flow and consumes purchases. safeExecuteRequest runs
 * a request at once while the connection flag is set, and otherwise connects first and runs the
 * request from the setup callback. orderOnestore keeps its listener in a field that
 * onPurchasesUpdated reads once and clears, so only one order can wait for a result at a time.
 */
package com.cyrelia.onestore;

import android.app.Activity;

import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.ProductDetailsListener;
import com.gaa.sdk.iap.ProductDetailsParams;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesResponseListener;
import com.gaa.sdk.iap.PurchasesUpdatedListener;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.SqPayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ONE store pay helper, the counterpart of GooglePayHelper. Purchases from the purchase flow go
 * only to the IOrderListener of orderOnestore; the Callback hears of setup and of login, update
 * and other store errors.
 */
public class OnestorePayHelper implements PurchasesUpdatedListener {

    private static OnestorePayHelper sInstance;
    private Activity mContext;
    private Callback mCallback;
    private PurchaseClient mPurchaseClient;
    /**
     * Set on a successful setup and cleared when the service disconnects; it starts false, so the
     * first request always connects first.
     */
    private boolean isServiceConnected = false;
    /**
     * The one pending order; a second orderOnestore before the first result replaces it, and the
     * first listener then hears nothing.
     */
    private IOrderListener mOrderListener;

    private OnestorePayHelper(Activity context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
        // The helper itself is registered as the purchases-updated listener, so purchase flow
        // results arrive in onPurchasesUpdated.
        mPurchaseClient = PurchaseClient.newBuilder(mContext).setListener(this).build();
    }

    /**
     * The Activity and Callback from the first call are kept; later arguments are ignored.
     */
    public static OnestorePayHelper getInstance(Activity context, Callback callback) {
        if (sInstance == null) {
            sInstance = new OnestorePayHelper(context, callback);
        }
        return sInstance;
    }

    PurchaseClient getPurchaseClient() {
        return mPurchaseClient;
    }

    /**
     * 连接ONE store服务
     */
    public void startServiceConnection(final Runnable executeOnSuccess, final IServiceConnectionListener serviceConnectionListener) {
        // Each call starts a new connection attempt, and requests made while one is still pending
        // start more, because the flag turns true only on success.
        mPurchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult result) {
                SqLogUtil.i("ONE store setup finished: " + result);
                if (result.isSuccess()) {
                    isServiceConnected = true;
                    // The Callback hears of every successful setup, including reconnects started
                    // by later requests, before the waiting request runs.
                    mCallback.onPurchaseClientSetupFinished();
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    // On failure the waiting request is dropped, not retried; the Callback hears
                    // first through handleError, then the caller's listener.
                    handleError(result);
                    if (serviceConnectionListener != null) {
                        serviceConnectionListener.onConnectedFail();
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {
                // Only the flag is cleared; the next request reconnects through
                // safeExecuteRequest.
                isServiceConnected = false;
            }
        });
    }

    /**
     * 已连接时直接执行请求，否则先连接再执行
     */
    public void safeExecuteRequest(Runnable request, IServiceConnectionListener serviceConnectionListener) {
        if (isServiceConnected) {
            // The request runs on the caller's thread when already connected, and inside the setup
            // callback otherwise.
            request.run();
        } else {
            startServiceConnection(request, serviceConnectionListener);
        }
    }

    /**
     * 查询未消耗订单
     */
    public void queryPurchases(final IOrderSearchListener orderSearchListener) {
        // Called on the client directly, without the connect-first step; the listener always gets
        // onSearchSuccess with the raw result, whose response code the caller has to check.
        mPurchaseClient.queryPurchasesAsync(PurchaseClient.ProductType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onPurchasesResponse(IapResult result, List<PurchaseData> purchases) {
                orderSearchListener.onSearchSuccess(result, purchases);
            }
        });
    }

    /**
     * 购买商品，uuid作为developer payload
     */
    public void orderOnestore(final String productId, SqPayBean sqPayBean, final String uuid, final IOrderListener orderListener) {
        // Stored before connecting so that both the connection-failure path below and
        // onPurchasesUpdated find it.
        this.mOrderListener = orderListener;
        // The uuid is saved through FileUtil before the flow starts, and it is also sent as the
        // developer payload.
        FileUtil.savePayloadString(uuid);
        safeExecuteRequest(new Runnable() {
            @Override
            public void run() {
                // The uuid given as developer payload can be read back with getDeveloperPayload on
                // the resulting PurchaseData.
                PurchaseFlowParams params = PurchaseFlowParams.newBuilder()
                        .setProductId(productId)
                        .setProductType(PurchaseClient.ProductType.INAPP)
                        .setDeveloperPayload(uuid)
                        .build();
                mPurchaseClient.launchPurchaseFlow(mContext, params);
            }
        }, new IServiceConnectionListener() {
            @Override
            public void onConnectedFail() {
                // Clearing the field makes the connection failure the only outcome this listener
                // receives.
                if (mOrderListener != null) {
                    mOrderListener.onConnectedFail();
                    mOrderListener = null;
                }
            }
        });
    }

    /**
     * 查询商品价格；查询失败时价格为"0"，币种为空
     */
    public void querySkuDetails(String productId, final String productType, final IQuerySkuDetailListener querySkuDetailListener) {
        final List<String> productIds = new ArrayList<>();
        productIds.add(productId);
        safeExecuteRequest(new Runnable() {
            @Override
            public void run() {
                ProductDetailsParams params = ProductDetailsParams.newBuilder()
                        .setProductIdList(productIds)
                        .setProductType(productType)
                        .build();
                mPurchaseClient.queryProductDetailsAsync(params, new ProductDetailsListener() {
                    @Override
                    public void onProductDetailsResponse(IapResult result, List<ProductDetail> productDetails) {
                        // Only the first detail is read, because exactly one product id was
                        // requested.
                        if (result.isSuccess() && productDetails != null && productDetails.size() > 0) {
                            ProductDetail detail = productDetails.get(0);
                            querySkuDetailListener.onSuccess(detail.getPrice(), detail.getPriceCurrencyCode());
                        } else {
                            querySkuDetailListener.onSuccess("0", "");
                        }
                    }
                });
            }
        }, new IServiceConnectionListener() {
            @Override
            public void onConnectedFail() {
                // A connection failure is reported the same way as a failed query, through
                // onSuccess.
                querySkuDetailListener.onSuccess("0", "");
            }
        });
    }

    /**
     * 消耗商品
     */
    public void consumePurchase(PurchaseData purchase, String uuid, ConsumeListener consumeListener) {
        // The uuid is used only in this log line; the consume result goes to the caller's
        // ConsumeListener, not to the Callback.
        SqLogUtil.e("调用了ONE store消耗: " + uuid);
        mPurchaseClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseData(purchase).build(), consumeListener);
    }

    @Override
    public void onPurchasesUpdated(IapResult result, List<PurchaseData> purchases) {
        // The listener is cleared after the first outcome.
        if (mOrderListener == null) {
            // A result with no pending order, for example after a connection failure was already
            // reported, is dropped without reaching the Callback.
            return;
        }
        // The listener is copied and cleared before it is called, so a listener that starts a new
        // order from its callback sets a fresh mOrderListener that does not get wiped.
        IOrderListener listener = mOrderListener;
        mOrderListener = null;
        // Success needs exactly one purchase; a successful result with zero or two purchases is
        // not a cancel, so it goes to handleError, which passes the OK code to Callback.onError,
        // and then to onFail.
        if (result.isSuccess() && purchases != null && purchases.size() == 1) {
            listener.onSuccess(purchases.get(0));
        } else if (result.getResponseCode() == PurchaseClient.ResponseCode.RESULT_USER_CANCELED) {
            listener.onCancel("RESULT_USER_CANCELED");
        } else {
            handleError(result);
            listener.onFail("Payment failed.ResponseCode is " + result.getResponseCode());
        }
    }

    private void handleError(IapResult result) {
        // The login and update codes go to their own Callback methods; any other code is passed as
        // its decimal string.
        if (result.getResponseCode() == PurchaseClient.ResponseCode.RESULT_NEED_LOGIN) {
            mCallback.onNeedLogin();
        } else if (result.getResponseCode() == PurchaseClient.ResponseCode.RESULT_NEED_UPDATE) {
            mCallback.onNeedUpdate();
        } else {
            mCallback.onError(String.valueOf(result.getResponseCode()));
        }
    }

    public interface IServiceConnectionListener {
        void onConnectedFail();
    }

    /**
     * Extends the connection listener so that an order listener can also hear of a failed
     * connection, which orderOnestore forwards to it.
     */
    public interface IOrderListener extends IServiceConnectionListener {
        void onSuccess(PurchaseData purchase);

        void onFail(String error);

        void onCancel(String cancel);
    }

    public interface IOrderSearchListener {
        void onSearchSuccess(IapResult result, List<PurchaseData> purchases);

        void onSearchFail(String error);
    }

    public interface IQuerySkuDetailListener {
        void onSuccess(String price, String currencyCode);
    }

    public interface Callback {
        void onPurchaseClientSetupFinished();

        void onPurchaseUpdated(List<PurchaseData> purchases);

        void onConsumeFinished(PurchaseData purchase, IapResult result);

        void onAcknowledgeFinished(PurchaseData purchase, IapResult result);

        void onNeedLogin();

        void onNeedUpdate();

        void onError(String code);
    }
}
