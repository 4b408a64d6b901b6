/*
 * Wraps one Google Play BillingClient, shared through a singleton, to look up in-app product
 * prices, start purchases, consume purchases and list purchases. Requests go through
 * safeExecuteRequest, which runs them at once while isServiceConnected is true and otherwise
 * connects first, running the request only if setup returns OK. A purchase spans two callbacks.
 * orderGP stores the caller's IOrderListener and launches the billing flow, and the result arrives
 * later in onPurchasesUpdated, which this class receives because it is the client's listener. Only
 * one order listener is held at a time.
 */
package com.cyrelia.google.payway.googlepay;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.helper.SdkStatisticHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * google pay helper
 */

public class GooglePayHelper implements PurchasesUpdatedListener {

    /**
     * Shared instance, created on the first getInstance call and reused by every later one.
     */
    private static GooglePayHelper sInstance;
    private final String TAG = "GooglePayHelper";
    private Activity mContext;
    private BillingClient mBillingClient;
    /**
     * True only between a setup that returned OK and the next disconnect callback. It starts
     * false, so the first request passed to safeExecuteRequest triggers startConnection.
     */
    private boolean isServiceConnected = false;

    /**
     * Receiver of the order in progress. orderGP sets it, and it is cleared after the first result
     * delivered to it, whether that is success, failure, cancel or connection failure.
     */
    private IOrderListener mOrderListener;

    private GooglePayHelper(Activity context) {
        this.mContext = context;

        // Registers this object as the purchases listener, so billing flow results arrive in
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Billing flows are launched on the Activity from the latest call; the BillingClient is the one
     * built on the first call.
     */
    public static GooglePayHelper getInstance(Activity context) {
        if (sInstance == null) {
            sInstance = new GooglePayHelper(context);
        }
        sInstance.mContext = context;
        return sInstance;
    }


    /**
     * 查询商品
     */
    public void querySkuDetails(final String sku, final IQuerySkuDetailListener querySkuDetailListener) {
        // Runs the lookup once the client is connected. If connecting fails, the listener still
        // gets onSuccess with an empty price and currency, so callers must read empty strings as
        // no result.
        safeExecuteRequest(new Runnable() {
            @Override
            public void run() {
                List<String> skuList = new ArrayList<>();
                skuList.add(sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList);
                params.setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        int responseCode = billingResult.getResponseCode();
                        String price = "";
                        String currency = "";
                        if (responseCode == BillingClient.BillingResponseCode.OK) {

                            if (list != null && list.size() > 0) {
                                SkuDetails s = list.get(0);
                                if (s != null) {
                                    // Play reports prices in micros. For example, 1990000 becomes
                                    // 1.99, and BigDecimal rounding to scale 4 half up gives the
                                    // string "1.9900". Only the first returned detail is used.
                                    Double temp = s.getPriceAmountMicros() / 1000000.0;
                                    BigDecimal b = null;
                                    try {
                                        b = new BigDecimal(temp);
                                        price = b.setScale(4, BigDecimal.ROUND_HALF_UP).toString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        price = "";
                                    }
                                }
                                // Currency is read even when the price conversion failed, so a
                                // result can carry a currency with an empty price.
                                currency = s != null ? s.getPriceCurrencyCode() : "";
                            }
                            querySkuDetailListener.onSuccess(price, currency);
                        } else {
                            // A non-OK response code is reported as a success with empty strings,
                            // the same as a connection failure.
                            querySkuDetailListener.onSuccess("", "");
                        }
                    }
                });
            }
        }, new IServiceConnectionListener() {
            @Override
            public void onConnectedFail() {
                SqLogUtil.e("查询商品详情失败");
                querySkuDetailListener.onSuccess("", "");
            }
        });
    }

    /**
     * 购买商品
     */
    public void orderGP(final String sku, final SqPayBean sqPayBean, IOrderListener orderListener) {

        // Stored before the async query so that the connection-failure, query-failure and
        // purchase-result callbacks can all reach it.
        this.mOrderListener = orderListener;
        //查询商品
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        // 查询要下单的商品,当回调中responseCode =0 && list!=null 就可以进行下单了

        SdkStatisticHelper.sendPayEvent(true, "order_init_query_sku_detail", sku, "Android", "googlepay",String.valueOf((System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()))),sqPayBean);

        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> list) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {

                    SdkStatisticHelper.sendEvent(true, "order_init_query_sku_detail_succ", "googlepay");

                    SqLogUtil.e("商品个数: " + list.size());

                    // The query asked for one SKU, so the list is expected to hold one entry. Each
                    // entry launches its own billing flow through safeExecuteRequest, which
                    // reconnects first if the client has disconnected since the query.
                    for (final SkuDetails skuDetails : list) {
                        Runnable googlePay = new Runnable() {
                            @Override
                            public void run() {

                                SdkStatisticHelper.sendPayEvent(true, "order_init_launch_billing", sku, "Android", "googlepay",String.valueOf((System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()))),sqPayBean);

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)//待下单商品
                                        .build();

                                // Returns without the purchase result; the outcome arrives later
                                // through onPurchasesUpdated.
                                mBillingClient.launchBillingFlow(mContext, billingFlowParams);
                            }
                        };

                        safeExecuteRequest(googlePay, new IServiceConnectionListener() {
                            @Override
                            public void onConnectedFail() {

                                SdkStatisticHelper.sendPayEvent(true, "order_init_connect_fail", sku, "Android", "googlepay",String.valueOf((System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()))),sqPayBean);

                                mOrderListener.onConnectedFail();
                                // Cleared so that a later purchase update does not reach a caller
                                // whose connection already failed.
                                mOrderListener = null;
                            }
                        });
                    }
                } else {
                    // A null list is logged apart from a non-OK code or an empty list, but all end
                    // in onFail with the same message.
                    if (list == null) {
                        SqLogUtil.e("查询商品返回结果List<SkuDetails> list为空，请检查商品配置是否正确！");
                        SdkStatisticHelper.sendEvent(true, "order_init_query_sku_detail_fail", "查询GOOGLE商品返回结果List<SkuDetails> list为空，请检查商品配置是否正确！");
                    } else {
                        SqLogUtil.e("查询商品详情异常,请检查谷歌服务是否连接");
                        SdkStatisticHelper.sendEvent(true, "order_init_query_sku_detail_fail", "查询GOOGLE商品详情异常,请检查谷歌服务是否连接：" + billingResult.getResponseCode());
                    }
                    // Null check because an earlier callback may already have cleared the
                    // listener.
                    if (mOrderListener != null) {
                        mOrderListener.onFail("Google failed to query the ordered product");
                        mOrderListener = null;
                    }
                }
            }
        });
    }

    /**
     * 消耗商品
     */

    public void consumePurchase(Purchase purchase, String uuid, ConsumeResponseListener consumeResponseListener) {
        SqLogUtil.e("调用了GP消耗");
        // An unacknowledged purchase is consumed by its token, and the result goes to the given
        // listener. For an acknowledged one no call is made, so that listener is never invoked.
        if (!purchase.isAcknowledged()) {

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
        } else {
            SqLogUtil.e("该商品已消耗，不重复调用");
        }
    }



    /**
     * 连接BillingClient
     */

    public void startServiceConnection(final Runnable executeOnSuccess, final IServiceConnectionListener serviceConnectionListener) {

        // Each call registers a new state listener. The deferred request runs inside the setup
        // callback only on OK; on any other code, the failure listener, if one was given, is told
        // instead.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    if (serviceConnectionListener != null) {
                        serviceConnectionListener.onConnectedFail();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag and does not reconnect; the next safeExecuteRequest call
                // starts a new connection.
                isServiceConnected = false;
            }
        });
    }

    /**
     * 已连接时直接执行请求，否则先连接GP再执行
     */

    public void safeExecuteRequest(Runnable request, IServiceConnectionListener serviceConnectionListener) {
        // When not connected, the request is moved into the setup callback. It then runs
        // asynchronously, and not at all if setup fails.
        if (isServiceConnected) {
            request.run();
        } else {
            startServiceConnection(request, serviceConnectionListener);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchaseList) {

        int responseCode = billingResult.getResponseCode();

        // GooglePlay返回的结果
        if (responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null && purchaseList.size() == 1) {
            if (mOrderListener != null) {
                mOrderListener.onSuccess(purchaseList.get(0));
                mOrderListener = null;
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            SqLogUtil.e("玩家取消了支付，ResponseCode=USER_CANCELED");

            if (mOrderListener != null) {
                mOrderListener.onCancel("USER_CANCELED");
                mOrderListener = null;
            }

        } else {
            if (mOrderListener != null) {
                mOrderListener.onFail("Payment failed.ResponseCode is " + responseCode);
                mOrderListener = null;
            }
        }
    }
    /**
     * 查询未消耗订单
     */

    public Purchase.PurchasesResult queryPurchases() {
        // Returns the client's in-app purchases synchronously for the caller to inspect, for
        // example to find orders not yet consumed.
        return mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
    }


    interface IServiceConnectionListener {
        void onConnectedFail();
    }


    /**
     * Order callers also get onConnectedFail, which orderGP forwards when connecting for the
     * billing flow fails.
     */
    interface IOrderListener extends IServiceConnectionListener {

        void onSuccess(Purchase purchase);

        void onFail(String error);

        void onCancel(String cancel);
    }

    /**
     * Has only onSuccess; failures arrive as onSuccess with empty strings.
     */
    interface IQuerySkuDetailListener {

        void onSuccess(String price, String currencyCode);
    }
}
