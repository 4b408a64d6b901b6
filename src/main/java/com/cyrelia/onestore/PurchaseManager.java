/*
 * Wraps the purchase client taken from OnestorePayHelper for store-info lookup, consumption, login
 * and payment-module install flows, and sends outcomes to the shared OnestorePayHelper.Callback.
 * The constructor fetches the client once, and every method reuses it. All calls are asynchronous
 * and return before their result arrives.
 */
package com.cyrelia.onestore;

import android.app.Activity;

import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.StoreInfoListener;

/**
 * ONE store store-side calls (store info, consume, login and payment-module flows) on the
 * OnestorePayHelper's client. Results go to the Callback.
 */
public class PurchaseManager {

    private Activity mActivity;
    /**
     * Receives consume results from consumeAsync, and error codes from the login and install
     * flows.
     */
    private OnestorePayHelper.Callback mCallback;
    private PurchaseClient mPurchaseClient;

    public PurchaseManager(Activity activity, OnestorePayHelper.Callback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
        // Fetched once and reused by every method, so a client the helper creates later is not
        // seen here.
        this.mPurchaseClient = OnestorePayHelper.getInstance(activity, callback).getPurchaseClient();
    }

    public void getStoreCode(StoreInfoListener storeInfoListener) {
        mPurchaseClient.getStoreInfoAsync(storeInfoListener);
    }

    public void consumeAsync(final PurchaseData purchaseData) {
        mPurchaseClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseData(purchaseData).build(), new ConsumeListener() {
            @Override
            public void onConsumeResponse(IapResult result, PurchaseData purchase) {
                // Reports the purchaseData passed in, not the purchase the listener hands back. It
                // is reported with the result whether consumption succeeded or failed.
                mCallback.onConsumeFinished(purchaseData, result);
            }
        });
    }

    /**
     * ONE store登录，结果交给listener（可为null），失败时回调onError
     */
    public void launchLoginFlow(final IapResultListener listener) {
        mPurchaseClient.launchLoginFlowAsync(mActivity, new IapResultListener() {
            @Override
            public void onResponse(IapResult result) {
                // On failure the numeric response code also goes to the shared callback as a
                // string, before the caller's listener sees the result. On success only the
                // listener hears about it.
                if (!result.isSuccess()) {
                    mCallback.onError(String.valueOf(result.getResponseCode()));
                }
                if (listener != null) {
                    listener.onResponse(result);
                }
            }
        });
    }

    /**
     * 更新或安装ONE store支付模块，失败时回调onError
     */
    public void updateOrInstallPaymentModule() {
        // No caller listener exists here: success is silent, and only a failure reaches the
        // callback, as the response code turned into a string.
        mPurchaseClient.launchUpdateOrInstallFlow(mActivity, new IapResultListener() {
            @Override
            public void onResponse(IapResult result) {
                if (!result.isSuccess()) {
                    mCallback.onError(String.valueOf(result.getResponseCode()));
                }
            }
        });
    }
}
