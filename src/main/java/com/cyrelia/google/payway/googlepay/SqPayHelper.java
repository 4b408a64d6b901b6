/*
 * Keeps Google Play purchases in a local store until the server confirms delivery, then deletes
 * them. saveOrder writes one purchase record and tells its listener when the store finishes;
 * consumeOrders queries every stored record and hands the list to verifyPurchases. verifyPurchases
 * sends each record through verifyPurchase and tallies the replies in the shared succSum and
 * failSum fields. A record is deleted as soon as its own check succeeds, while the caller hears
 * success only when every record succeeded and failure once all replies are in with at least one
 * failure.
 */
package com.cyrelia.google.payway.googlepay;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.sq.sdk.tool.observer.Observer;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.google.api.GooglePayHttpUtil;
import com.cyrelia.google.database.bean.PurchaseBean;
import com.cyrelia.google.database.observer.PurchaseObservable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SqPayHelper {
    /**
     * Preferences under GooglePayWay.SP_FILE_NAME supply the order id, keyed by SKU, and the value
     * under "PAID" sent with each verification.
     */
    private SpUtils mSpUtils = SpUtils.getInstance();
    private static SqPayHelper sInstance;
    private Context mContext;

    private SqPayHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns the one shared instance; only the context passed on the first call is stored, and
     * contexts passed later are ignored.
     */
    public static SqPayHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SqPayHelper(context);
        }
        return sInstance;
    }

    /**
     * Reports success when the server state is 0, or when a non-zero reply carries "ack": true in
     * its data; every other reply or a request error ends in onFail.
     */
    private void verifyPurchase(final PurchaseBean bean, final IVerifyAndConsumeListener verifyAndConsumeListener) {
        SqLogUtil.e("开始走发货并消耗接口");
        final Purchase purchase = bean.getPurchase();
        SqLogUtil.e("purchase: " + purchase.toString());
        // Preferences hold one order id per SKU, so the id found here is whichever was last stored
        // under this purchase's SKU.
        final String orderId = mSpUtils.getString(GooglePayWay.SP_FILE_NAME, purchase.getSku());
        final String verify = GpVerifyUtil.generateVerifyStr(purchase);
        String paid = mSpUtils.getString(GooglePayWay.SP_FILE_NAME, "PAID");
        SqLogUtil.i("verify：" + verify);
        GooglePayHttpUtil.verifyAndDeliver(mContext, paid, orderId, bean.price, bean.currencyCode, verify, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // State 0 means delivered; the raw data string goes into the success statistic.
                if (response.getState() == 0) {
                    SdkStatisticHelper.sendEvent(true, "gp_order_verify_succ", response.getData());
                    verifyAndConsumeListener.onSuccess(response.getState());
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.getData());
                        // A non-zero state still counts as delivered when the data JSON says so,
                        // e.g. data {"ack":true} calls onSuccess with that non-zero state;
                        // optBoolean gives false when "ack" is missing, so {} takes the failure
                        // branch.
                        if (jsonObject.optBoolean("ack")) {
                            SqLogUtil.e("发货成功,ack=true：" + response.getMessage());
                            SdkStatisticHelper.sendEvent(true, "gp_order_verify_succ", response.getMessage());
                            verifyAndConsumeListener.onSuccess(response.getState());
                        } else {
                            SqLogUtil.e("发货异常：" + response.getMessage());
                            SdkStatisticHelper.sendEvent(true, "gp_order_verify_failed", response.getMessage());
                            ExceptionHttpUtil.sendExceptionEvent(true,"gp_order_verify_failed", "pay", response.getMessage());
                            BuglessAction.reportCatchException(new Exception("gp_order_verify_failed"), response.getMessage(), 13);
                            verifyAndConsumeListener.onFail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SdkStatisticHelper.sendEvent(true, "gp_order_verify_exception", e.getMessage());
                        ExceptionHttpUtil.sendExceptionEvent(true,"gp_order_verify_exception", "pay", e.getMessage());
                        BuglessAction.reportCatchException(e, e.getMessage(), 13);
                        verifyAndConsumeListener.onFail();
                    }
                }
            }

            @Override
            public void onRequestError(String error) {
                // A network-level error only sends a statistic event, with no exception report,
                // before failing.
                SqLogUtil.i("verifyAndDeliver请求失败," + error);
                SdkStatisticHelper.sendEvent(true, "gp_order_verify_request_error", error);
                verifyAndConsumeListener.onFail();
            }
        });
    }

    /**
     * A null or empty list returns without calling the listener at all. All requests are started
     * in the loop and their replies are counted as they arrive, in any order.
     */
    public void verifyPurchases(final List<PurchaseBean> data, final IVerifyAndConsumeListener verifyAndConsumeListener) {
        if (data != null && data.size() > 0) {
            // The counters live on the shared instance, so they are reset at the start of each
            // batch.
            succSum = 0;
            failSum = 0;
            for (int i = 0; i < data.size(); i++) {
                final PurchaseBean purchaseBean = data.get(i);
                verifyPurchase(purchaseBean, new IVerifyAndConsumeListener() {
                    @Override
                    public void onSuccess(int state) {
                        succSum++;
                        //删除数据库订单
                        PurchaseObservable.deletePurchase(purchaseBean).execute();
                        // Example with 3 records replying success, fail, success: after the last
                        // reply succSum is 2 and failSum 1, so 2 ≠ 3 but 2 + 1 = 3 and onFail is
                        // called; with three successes onSuccess gets the last reply's state.
                        if (succSum == data.size()) {
                            verifyAndConsumeListener.onSuccess(state);
                        } else if (succSum + failSum == data.size()) {
                            //如果有部分成功，最后消耗成功后，有部分失败调失败
                            verifyAndConsumeListener.onFail();
                        }
                    }

                    @Override
                    public void onFail() {
                        failSum++;
                        // Whichever reply arrives last triggers the single outcome callback for
                        // the batch.
                        if (succSum + failSum == data.size()) {
                            verifyAndConsumeListener.onFail();
                        }
                    }
                });
            }
        }
    }

    private int succSum;
    private int failSum;

    /**
     * Wraps the one purchase in a list for the store; saveSuccess is called only from onComplete,
     * and the empty onFail leaves the listener uncalled when saving fails.
     */
    public void saveOrder(String orderId, String price, String currency, Purchase purchase, final OnSaveOrderListener onSaveOrderListener) {
        List<PurchaseBean> purchaseBeanList = new ArrayList<>();
        purchaseBeanList.add(new PurchaseBean(orderId, price, currency, purchase));
        PurchaseObservable.savePurchase(purchaseBeanList)
                .registerObserver(new Observer<PurchaseBean, Integer, List<PurchaseBean>>() {
                    @Override
                    public void onComplete(List<PurchaseBean> purchaseBeans) {
                        //订单存储完毕，下单或者消耗订单？
                        SqLogUtil.e("订单存储完毕，下单或者消耗订单？");
                        onSaveOrderListener.saveSuccess();
                    }

                    @Override
                    public void onSuccess(PurchaseBean purchaseBean) {

                    }

                    @Override
                    public void onFail(Integer errorCode) {

                    }
                }).execute();
    }

    public interface OnSaveOrderListener {
        void saveSuccess();

        void noNeedSave();
    }

    public void consumeOrders(final OnConsumeOrderListener onConsumeOrderListener) {
        SqLogUtil.e("开始消耗GP订单");
        // Reads all stored purchases; the outcome reaches the listener only through onComplete.
        PurchaseObservable.queryPurchase().registerObserver(new Observer<PurchaseBean, Integer, List<PurchaseBean>>() {
            @Override
            public void onComplete(List<PurchaseBean> list) {
                SqLogUtil.e("gp订单查询完成，数量: " + list.size());
                try {
                    // No stored records gives consumeNull; otherwise the batch outcome maps to
                    // consumeSuccess or consumeFail.
                    if (list != null && list.size() > 0) {
                        verifyPurchases(list, new IVerifyAndConsumeListener() {
                            @Override
                            public void onSuccess(int state) {
                                onConsumeOrderListener.consumeSuccess(state);
                            }

                            @Override
                            public void onFail() {
                                onConsumeOrderListener.consumeFail();
                            }
                        });
                    } else {
                        SqLogUtil.e("没有存货需要消耗");
                        onConsumeOrderListener.consumeNull();
                    }
                } catch (NullPointerException e) {
                    // A null pointer here is only printed, so the listener receives no callback in
                    // that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(PurchaseBean purchaseBean) {

            }

            @Override
            public void onFail(Integer errorCode) {

            }
        }).execute();
    }

    /**
     * Exactly one of these is called per consumeOrders run that reaches its outcome.
     */
    public interface OnConsumeOrderListener {
        void consumeSuccess(int state);

        void consumeNull();

        void consumeFail();
    }

    public interface IVerifyAndConsumeListener {
        /**
         * state is the server state from the reply that completed the batch.
         */
        void onSuccess(int state);

        void onFail();
    }
}
