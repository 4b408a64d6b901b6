/*
 * Keeps ONE store purchases in local storage and later asks the backend to verify and deliver each
 * saved one. saveOrder wraps one purchase in a bean and saves it through
 * OnestorePurchaseObservable. consumeOrders queries the saved beans and hands them to
 * verifyPurchases, which starts verifyPurchase for every bean and counts the outcomes in the
 * shared fields succ_sum and fail_sum, so the caller gets one overall callback. Each delivered
 * bean is deleted from storage as its success arrives, and failed ones stay stored for a later
 * consumeOrders call. The helper is a lazily created singleton that holds the Context given on its
 * first creation.
 */
package com.cyrelia.onestore;

import android.content.Context;

import com.gaa.sdk.iap.PurchaseData;
import com.sq.sdk.tool.observer.Observer;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.google.payway.googlepay.GpVerifyUtil;
import com.cyrelia.onestore.api.OnestorePayHttpUtil;
import com.cyrelia.onestore.database.observer.OnestorePurchaseObservable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SqOnestorePayHelper {
    private SpUtils mSpUtils;
    /**
     * Per-batch outcome counters; verifyPurchases resets both, and their sum reaching the batch
     * size is what triggers the overall callback.
     */
    private int fail_sum, succ_sum;
    private Context mContext;
    private static SqOnestorePayHelper sInstance;

    SqOnestorePayHelper(Context context) {
        this.mSpUtils = SpUtils.getInstance();
        this.mContext = context;
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static SqOnestorePayHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SqOnestorePayHelper(context);
        }
        return sInstance;
    }


    /**
     * 调通后端接口，开始发货；
     *
     * @param bean onestore订单
     */
    private void verifyPurchase(OnestorePurchaseBean bean, IVerifyAndConsumeListener verifyAndConsumeListener) {
        SqLogUtil.e("7、开始走发货并消耗接口");
        PurchaseData purchase = bean.getPurchase();
        SqLogUtil.e("purchase: " + purchase.toString());

        // The uuid is stored under the purchase's product id, and "PAID" is a single shared key,
        // both in the ONE store preferences file.
        String uuid = mSpUtils.getString(OnestoreConstants.SP_FILE_NAME, purchase.getProductId());
        String verify = GpVerifyUtil.generateVerifyOnestoreStr(purchase);
        String paid = mSpUtils.getString(OnestoreConstants.SP_FILE_NAME, "PAID");
        SqLogUtil.i("verify：" + verify);
        // The price and currency come from the bean that was saved alongside the purchase, not
        // from PurchaseData.
        OnestorePayHttpUtil.verifyOnestoreAndDeliver(mContext, paid, uuid, bean.price, bean.currencyCode, verify, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.e("errcode為" + response.getState());
                // State 0 counts as delivered straight away, without reading the data field.
                if (response.getState() == 0) {
                    verifyAndConsumeListener.onSuccess(response.getState());
                    return;
                }
                // For any other state, delivery still counts as done if the data JSON has "ack"
                // true; optBoolean gives false when the key is missing, so a missing ack takes the
                // failure path.
                try {
                    JSONObject dataJson = new JSONObject(response.getData());
                    boolean isAcked = dataJson.optBoolean("ack");
                    if (isAcked) {
                        SqLogUtil.e("发货成功,ack=true：" + response.getMessage());
                        verifyAndConsumeListener.onSuccess(response.getState());
                    } else {
                        SqLogUtil.e("发货异常：" + response.getMessage());
                        // A non-acked result is reported to crash reporting (level 13), statistics
                        // and the exception endpoint before the failure is passed on.
                        BuglessAction.reportCatchException(new Exception("onestore_order_verify_failed"), response.getMessage(), 13);
                        SdkStatisticHelper.sendEvent(true, "onestore_order_verify_failed", response.getMessage());
                        ExceptionHttpUtil.sendExceptionEvent(true, "onestore_order_verify_failed", "pay", response.getMessage());
                        verifyAndConsumeListener.onFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BuglessAction.reportCatchException(e, e.getMessage(), 13);
                    SdkStatisticHelper.sendEvent(true, "onestore_order_verify_exception", e.getMessage());
                    ExceptionHttpUtil.sendExceptionEvent(true, "onestore_order_verify_exception", "pay", e.getMessage());
                    verifyAndConsumeListener.onFail();
                }
            }

            @Override
            public void onRequestError(String e) {
                SdkStatisticHelper.sendEvent(true, "onestore_order_verify_request_error", e);
                verifyAndConsumeListener.onFail();
            }


        });
    }

    /**
     * 循环验证并消费本地订单；
     *
     * @param data                   需要验证的订单列表
     * @param verifyAndConsumeListener 所有订单发货成功后回调
     */
    public void verifyPurchases(final List<OnestorePurchaseBean> data, final IVerifyAndConsumeListener verifyAndConsumeListener) {
        // A null or empty list returns without calling the listener at all.
        if (data != null && data.size() > 0) {
            succ_sum = 0;
            fail_sum = 0;
            for (int i = 0; i < data.size(); i++) {
                final OnestorePurchaseBean purchaseBean = data.get(i);
                // Requests are started back to back without waiting, so their callbacks can arrive
                // in any order.
                verifyPurchase(purchaseBean, new IVerifyAndConsumeListener() {
                    @Override
                    public void onSuccess(final int errCode) {
                        succ_sum++;
                        SqLogUtil.i("清除掉发货成功的数据");
                        // Only a delivered order is removed from storage, so failed ones stay
                        // stored and are retried on the next consumeOrders.
                        OnestorePurchaseObservable.deletePurchase(purchaseBean).execute();
                        // Overall success needs every order to succeed, and it passes on the state
                        // of whichever success came last.
                        if (succ_sum == data.size()) {
                            verifyAndConsumeListener.onSuccess(errCode);
                            return;
                        }
                        // Mixed results end in onFail whichever outcome arrives last: with 3
                        // orders where 2 succeed and 1 fails, a late success gives 2+1=3 here, and
                        // a late failure gives the same sum at the onFail check.
                        if (succ_sum + fail_sum == data.size()) {
                            verifyAndConsumeListener.onFail();
                            return;
                        }
                    }

                    @Override
                    public void onFail() {
                        fail_sum++;
                        if (succ_sum + fail_sum == data.size()) {
                            verifyAndConsumeListener.onFail();
                        }
                    }
                });
            }
        }
    }

    /**
     * The order is saved as a one-element list; orderId, price and currency travel with the
     * purchase so verifyPurchase can send them later.
     */
    public void saveOrder(String orderId, String price, String currencyCode, PurchaseData purchase, final OnSaveOrderListener onSaveOrderListener) {
        List<OnestorePurchaseBean> itemList = new ArrayList<>();
        itemList.add(new OnestorePurchaseBean(orderId, price, currencyCode, purchase));

        OnestorePurchaseObservable.savePurchase(itemList)
                .registerObserver(new Observer<OnestorePurchaseBean, Integer, List<OnestorePurchaseBean>>() {
                    @Override
                    public void onSuccess(OnestorePurchaseBean onestorePurchaseBean) {
                    }

                    @Override
                    public void onFail(Integer errCode) {
                    }

                    // Only onComplete tells the listener; the per-item and failure callbacks are
                    // left empty.
                    @Override
                    public void onComplete(List<OnestorePurchaseBean> data) {
                        // 保存订单完毕
                        SqLogUtil.e("订单存储完毕，下单或者消耗订单？");
                        onSaveOrderListener.saveSuccess();
                    }
                }).execute();
    }

    /**
     * Retries delivery of every stored order and tells the listener whether all of them went
     * through, at least one failed, or none was stored.
     */
    public void consumeOrders(final OnConsumeOrderListener onConsumeOrderListener){
        SqLogUtil.e("【Onestore】开始消耗ONEstore订单");
        // 查询之前是否存过ONEstore订单，如果有，则验证并消费
        OnestorePurchaseObservable.queryPurchase()
                .registerObserver(new Observer<OnestorePurchaseBean, Integer, List<OnestorePurchaseBean>>() {
                    @Override
                    public void onSuccess(OnestorePurchaseBean onestorePurchaseBean) {
                    }

                    @Override
                    public void onFail(Integer errCode) {
                    }

                    @Override
                    public void onComplete(List<OnestorePurchaseBean> data) {
                        SqLogUtil.e("onestore订单查询完成，数量: " + data.size());
                        try {
                            // An empty result means nothing is stored, which is reported as
                            // consumeNull rather than as success.
                            if (data != null && data.size() > 0) {
                                verifyPurchases(data, new IVerifyAndConsumeListener() {
                                    @Override
                                    public void onSuccess(int errCode) {
                                        onConsumeOrderListener.consumeSuccess(errCode);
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
                            e.printStackTrace();
                        }
                    }
                }).execute();
    }


    /**
     * Outcome of one order or of a whole batch; errCode carries the backend state.
     */
    public interface IVerifyAndConsumeListener {
        void onSuccess(final int errCode);

        void onFail();
    }

    public interface OnSaveOrderListener {
        void saveSuccess();

        void noNeedSave();
    }

    /**
     * consumeNull is for an empty store, as distinct from consumeFail for at least one undelivered
     * order.
     */
    public interface OnConsumeOrderListener {
        void consumeSuccess(final int errCode);

        void consumeFail();

        void consumeNull();
    }


}
