/*
 * Runs Google Play Billing purchases for the SDK's pay flow, and first finishes any purchases left
 * over from earlier runs. init opens the billing connection through GooglePayHelper and then calls
 * queryPurchases, which handles the outstanding purchases one after another: it looks up the
 * stored uuid for each product (or fetches one with findOrder), saves the order, calls
 * SqPayHelper.consumeOrders and then consumes the purchase on Google Play if it is not
 * acknowledged. pay repeats that restore, confirms the order with GooglePayHttpUtil.sPay, stores
 * the returned uuid under the returned product id, launches the purchase with orderGP and finishes
 * it in completeNormalOrder. The SpUtils store under SP_FILE_NAME, keyed by product id, links
 * these paths, while handleMultiPurchasesIndex and mPayListener hold state shared across calls.
 */
package com.cyrelia.google.payway.googlepay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.pay_api.BasePayWay;
import com.cyrelia.common.ui.dialog.LoadingDialogManager;
import com.cyrelia.google.api.GooglePayHttpUtil;
import com.cyrelia.google.database.bean.PurchaseBean;
import com.cyrelia.google.database.observer.PurchaseObservable;
import com.cyrelia.media.statistics.event.reporter.EventReporter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayWay extends BasePayWay {

    // 存储uuid，订单唯一标识
    public final static String SP_FILE_NAME = "pay_sku";

    /**
     * Drives the restore chain. After the purchase at index succeeds it moves on to index + 1 and
     * handles that purchase, and once the index reaches the list size it reports success for the
     * whole run. A failure ends the run at once, so purchases after the failing one are not
     * handled in that run.
     */
    HandleOnePurchaseCallback handleOnePurchaseCallback;

    private final String TAG = "GooglePayWay";
    private Activity mContext;
    private PayListener mPayListener;
    private SqPayHelper mSqPayHelper;

    private GooglePayHelper mHelper;
    private SpUtils mSpUtils;

    /**
     * Position of the purchase being handled in the current restore run. handleMultiPurchases
     * resets it to 0. It is a single counter for the whole object, not one per run.
     */
    private int handleMultiPurchasesIndex = 0;

    public GooglePayWay() {
        handleOnePurchaseCallback = new HandleOnePurchaseCallback() {
            @Override
            public void onSuccess(List<Purchase> purchases, int index, HandleMultiPurchaseCallback callback) {
                // Example with three purchases: success at index 0 sets the counter to 1 and
                // handles purchases.get(1). Success at 1 moves it to 2. Success at 2 sets it to 3,
                // which equals the size, so callback.onSuccess ends the run.
                handleMultiPurchasesIndex = index + 1;
                if (handleMultiPurchasesIndex < purchases.size()) {
                    handleOnePurchase(purchases, handleMultiPurchasesIndex, purchases.get(handleMultiPurchasesIndex), handleOnePurchaseCallback, callback);
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(HandleMultiPurchaseCallback callback) {
                callback.onFail();
            }
        };

        mSpUtils = SpUtils.getInstance();
    }

    @Override
    public void init(final Activity context, final InitListener initListener) {
        // Wraps the caller's listener so that both outcomes are logged and reported as events,
        // then passed on through postRunInUiThread. The caller is therefore called back on the UI
        // thread, whichever thread delivers the result.
        InitListener initListenerWrapper = new InitListener() {
            @Override
            public void initSuccess() {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SqLogUtil.d("GoolePayWay初始化成功");
                        SdkStatisticHelper.sendEvent(true, "order_init_succ", "Google支付初始化成功");
                        initListener.initSuccess();
                    }
                });
            }

            @Override
            public void initFail(final String error) {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SqLogUtil.d("GoolePayWay初始化失败");
                        SdkStatisticHelper.sendEvent(true, "order_init_fail", error);
                        initListener.initFail(error);
                    }
                });
            }
        };
        super.init(context, initListenerWrapper);

        // These fields are assigned only here, and pay and the restore path both use mContext and
        // mHelper, so init has to run before pay.
        mContext = context;
        this.mSqPayHelper = SqPayHelper.getInstance(mContext);
        mHelper = GooglePayHelper.getInstance(mContext);

        // Init succeeds only after the connection opens and queryPurchases has restored the
        // outstanding purchases. A connection failure goes straight to initFail with the fixed
        // message below.
        mHelper.startServiceConnection(new Runnable() {
            @Override
            public void run() {
                queryPurchases(initListenerWrapper);
            }
        }, new GooglePayHelper.IServiceConnectionListener() {
            @Override
            public void onConnectedFail() {
                SdkStatisticHelper.sendEvent(true, "order_init_connect_fail", "Failed to initialize the google pay link");
                initListenerWrapper.initFail("Failed to initialize the google pay link");
            }
        });
    }

    @Override
    public void queryInventoryAndDeliver() {
    }

    @Override
    public void pay(final SqPayBean params, final OrderBean orderBean, final PayListener payListener) {
        // Replaced on every pay call. handlePayPurchase and completeNormalOrder read this field
        // when their callbacks arrive, so they always report to the listener of the latest pay
        // call.
        mPayListener = new PayListener() {
            @Override
            public void paySuccess(final String data) {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The last argument is the elapsed seconds since params.getTime(), which
                        // must parse as an integer. For example, time "1700" with
                        // currentTimeMillis 1705000 gives 1705 - 1700, which is sent as "5".
                        SdkStatisticHelper.sendPayEvent(true, "pay_order_succ", data, "Android", "googlepay",
                                String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);

                        payListener.paySuccess(data);
                    }
                });
            }

            @Override
            public void payFail(final String error) {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //用户取消不计入失败
                        if (!TextUtils.isEmpty(error) && !error.equals("USER_CANCELED")) {
                            SdkStatisticHelper.sendPayEvent(true, "pay_order_fail", error, "Android", "googlepay",
                                    String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                        }
                        // Every error still reaches the caller, cancellations and empty errors
                        // included, even when no failure event was sent for it.
                        payListener.payFail(error);
                    }
                });
            }
        };

        // The loading dialog stays up through the restore and is hidden only when the sPay request
        // in handleSpay answers, whether it succeeds or fails.
        LoadingDialogManager.getInstance().showLoading(mContext);

        // Finishes any earlier unhandled purchases first. The new order goes on to handleSpay
        // whether that restore succeeds or fails.
        queryPurchases(new InitListener() {
            @Override
            public void initSuccess() {
                handleSpay(params, orderBean);
            }

            @Override
            public void initFail(String error) {
                handleSpay(params, orderBean);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Confirms the SDK order by its order id with an HTTP request, then starts the Google Play
     * purchase for the product id that the response returns. Each stage sends its own statistics
     * event.
     */
    private void handleSpay(final SqPayBean params, OrderBean orderBean) {

        SdkStatisticHelper.sendPayEvent(true, "order_init_confirm", orderBean.toString(), "Android", "googlepay",
                String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);

        GooglePayHttpUtil.sPay(mContext, orderBean.getMOrderId(), new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {

                LoadingDialogManager.getInstance().hideLoading();

                // A non-zero state means the confirmation was refused. The message is reported,
                // and the caller gets payFail prefixed with order_init_confirm_fail.
                if (response.getState() != 0) {

                    SdkStatisticHelper.sendPayEvent(true, "order_init_confirm_fail", response.getMessage(), "Android", "googlepay",
                            String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                    BuglessAction.reportCatchException(new Exception("gp_order_comfirm_failed"), response.getMessage(), 201);
                    ExceptionHttpUtil.sendExceptionEvent(true, "gp_order_comfirm_failed", "pay", response.getMessage());
                    mPayListener.payFail("order_init_confirm_fail：" + response.getMessage());
                } else {

                    SdkStatisticHelper.sendPayEvent(true, "order_init_confirm_succ", response.getData(), "Android", "googlepay",
                            String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);

                    try {
                        JSONObject jsonObject = new JSONObject(response.getData());
                        String uuid = jsonObject.optString("uuid");
                        String pid = jsonObject.optString("pay_channel_product_id");
                        // Stores the uuid under the product id. handlePayPurchase,
                        // handleOnePurchase, completeNormalOrder and completeOrder all read it
                        // back by purchase.getSku(), so this key has to match the SKU that the
                        // Play purchase reports.
                        mSpUtils.putString(SP_FILE_NAME, pid, uuid);
                        SqLogUtil.d("解析返回数据: " + response.getData());

                        SdkStatisticHelper.sendPayEvent(true, "order_init_appstore", response.getData(), "Android", "googlepay",
                                String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                        // orderGP receives the product id from the confirmation response, not one
                        // taken from params. Each outcome is reported under its own event name,
                        // and only success goes on to handlePayPurchase.
                        mHelper.orderGP(pid, params, new GooglePayHelper.IOrderListener() {
                            @Override
                            public void onSuccess(Purchase purchase) {
                                SdkStatisticHelper.sendPayEvent(true, "order_init_appstore_succ", purchase.toString(), "Android", "googlepay",
                                        String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                                handlePayPurchase(purchase, params);
                            }

                            @Override
                            public void onFail(String error) {
                                SdkStatisticHelper.sendPayEvent(true, "order_init_appstore_fail", error, "Android", "googlepay",
                                        String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                                ExceptionHttpUtil.sendExceptionEvent(true, "gp_order_create_failed", "pay", error);
                                mPayListener.payFail(error);
                            }

                            @Override
                            public void onCancel(String error) {

                                // A cancellation is reported as a pay-cancel event and still ends
                                // as payFail with the error text. The wrapper keeps that text out
                                // of the failure statistics when it is USER_CANCELED.
                                EventReporter.getInstance().getPayReporter().reportPayCancel();

                                SdkStatisticHelper.sendPayEvent(true, "pay_order_cancel", error, "Android", "googlepay",
                                        String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                                mPayListener.payFail(error);
                            }

                            @Override
                            public void onConnectedFail() {

                                // A lost billing connection during the purchase ends with payFail
                                // and the fixed message, just as a failed initial connection does
                                // in init.
                                SdkStatisticHelper.sendEvent(true, "order_init_connect_fail", "Google payment link failed");
                                ExceptionHttpUtil.sendExceptionEvent(true, "gp_service_connect_failed", "pay","Google payment link failed");
                                mPayListener.payFail("Google payment link failed");
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();

                        SdkStatisticHelper.sendPayEvent(true, "gp_order_create_exception", "Confirm payment failed(spay) :" + e.getMessage(), "Android", "googlepay",
                                String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                        ExceptionHttpUtil.sendExceptionEvent(true, "gp_order_create_exception", "pay", "Confirm payment failed(spay) :" + e.getMessage());
                        BuglessAction.reportCatchException(e, "Confirm payment failed(spay) :" + e.getMessage(), 201);
                    }
                }
            }

            @Override
            public void onRequestError(String errorMsg) {

                LoadingDialogManager.getInstance().hideLoading();

                // A transport failure also hides the loading dialog first. Its message gets the
                // gp_order_comfirm_request_error prefix, which is distinct from the
                // order_init_confirm_fail prefix used for a refused confirmation.
                SdkStatisticHelper.sendPayEvent(true, "gp_order_comfirm_request_error", errorMsg, "Android", "googlepay",
                        String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                mPayListener.payFail("gp_order_comfirm_request_error:" + errorMsg);
            }
        });
    }

    /**
     * 处理支付返回的订单
     */
    private void handlePayPurchase(Purchase purchase, SqPayBean params) {

        // 状态为1(PURCHASED)或0时处理订单，其余状态视为未完成
        if (purchase.getPurchaseState() == 1 ||
                purchase.getPurchaseState() == 0) {
            // Only purchases that are not yet acknowledged are completed here.
            if (!purchase.isAcknowledged()) {
                SqLogUtil.i("未消耗订单: " + purchase);

                // A null lookup means no uuid was saved for this product. findOrder fetches one
                // and stores it under purchase.getSku() before completeNormalOrder, which reads it
                // back by the same key.
                if (mSpUtils.getString(SP_FILE_NAME, purchase.getSku()) == null) {

                    // Events on this branch pass "0" as the duration instead of the elapsed
                    // seconds used elsewhere.
                    SdkStatisticHelper.sendPayEvent(true, "order_init_find_order", purchase.toString(), "Android", "googlepay",
                            "0", params);
                    GooglePayHttpUtil.findOrder(mContext, purchase, new HttpCallBack<Response>() {
                        @Override
                        public void onRequestSuccess(Response response) {

                            if (response.getState() == 0) {
                                try {
                                    SdkStatisticHelper.sendPayEvent(true, "order_init_find_order_succ", response.getData(), "Android", "googlepay",
                                            "0", params);
                                    JSONObject jsonObject = new JSONObject(response.getData());
                                    String uuid = jsonObject.optString("uuid");
                                    // The uuid has to be saved before completeNormalOrder runs,
                                    // because that method reads it from the store rather than
                                    // taking it as an argument.
                                    mSpUtils.putString(SP_FILE_NAME, purchase.getSku(), uuid);

                                    completeNormalOrder(purchase, params);
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    SdkStatisticHelper.sendPayEvent(true, "order_init_find_order_fail", e.getMessage(), "Android", "googlepay",
                                            "0", params);
                                    ExceptionHttpUtil.sendExceptionEvent(true, "gp_order_search_exception", "pay", e.getMessage());

                                    BuglessAction.reportCatchException(e, "gp_order_search_exception", e.getMessage(), 202);
                                }
                            } else {
                                SqLogUtil.e("查询补单异常 " + response.getState() + ", msg：" + response.getMessage());
                                SdkStatisticHelper.sendPayEvent(true, "gp_order_search_failed", response.getMessage(), "Android", "googlepay",
                                        "0", params);
                                ExceptionHttpUtil.sendExceptionEvent(true, "gp_order_search_failed", "pay", response.getMessage());

                                BuglessAction.reportCatchException(new Exception("gp_order_search_failed"),"gp_order_search_failed","gp_order_search_failed", 202);
                            }
                        }

                        @Override
                        public void onRequestError(String errorMsg) {
                            SqLogUtil.e("查询补单失败:" + errorMsg);
                            SdkStatisticHelper.sendPayEvent(true, "gp_order_request_error", errorMsg, "Android", "googlepay",
                                    "0", params);
                        }
                    });
                } else {
                    completeNormalOrder(purchase, params);
                }
            }
        } else {
            // A purchase in any state other than 0 or 1 ends the pay flow as a failure that
            // carries the numeric state, provided a listener has been set.
            if (mPayListener != null) {
                SdkStatisticHelper.sendPayEvent(true, "order_init_order_pending", String.valueOf(purchase.getPurchaseState()), "Android", "googlepay",
                        String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                mPayListener.payFail("Payment failed! PurchaseState is " + purchase.getPurchaseState());
            }
        }
    }


    /**
     * 恢复购买
     */
    private void queryPurchases(final InitListener initListener) {

        // The query is handed to safeExecuteRequest below. Its connection-failure callback reports
        // initFail, so the query never runs on that path.
        Runnable queryGPItemRunnable = new Runnable() {
            @Override
            public void run() {

                SdkStatisticHelper.sendEvent(true, "order_init_query_product", "googlepay");
                // Only a response code of OK is trusted. Any other code becomes initFail, with the
                // code appended to the message.
                Purchase.PurchasesResult purchasesResult = mHelper.queryPurchases();
                if (purchasesResult.getBillingResult().getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<Purchase> purchases = purchasesResult.getPurchasesList();
                    // A null or empty list means there is nothing to restore. This guard also
                    // keeps handleMultiPurchases from calling get(0) on an empty list.
                    if (purchases == null || purchases.size() <= 0) {
                        SqLogUtil.i("无需补单，初始化成功");
                        SdkStatisticHelper.sendEvent(true, "order_init_query_empty", "googlepay");
                        initListener.initSuccess();
                        return;
                    }
                    SdkStatisticHelper.sendEvent(true, "order_init_query_not_empty", "googlepay");
                    // The run succeeds only if every purchase is handled (pending ones count as
                    // handled), and the first failing purchase turns it into initFail.
                    handleMultiPurchases(purchases, new HandleMultiPurchaseCallback() {
                        @Override
                        public void onSuccess() {
                            SqLogUtil.i("补单成功，gp支付初始化成功");
                            SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order_succ", "googlepay");
                            initListener.initSuccess();
                        }

                        @Override
                        public void onFail() {
                            SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order_fail", "Replenishment failed, Google payment initialization failed");
                            initListener.initFail("Replenishment failed, Google payment initialization failed");
                        }
                    });
                } else {
                    String error = "Google initialization failed! ResponseCode is " + purchasesResult.getBillingResult().getResponseCode();
                    SdkStatisticHelper.sendEvent(true, "order_init_query_fail", error);
                    initListener.initFail(error);
                }
            }
        };

        mHelper.safeExecuteRequest(queryGPItemRunnable, new GooglePayHelper.IServiceConnectionListener() {
            @Override
            public void onConnectedFail() {
                SdkStatisticHelper.sendEvent(true, "order_init_connect_fail", "The Google payment link fails when the product is inquired and consumed");
                initListener.initFail("The Google payment link fails when the product is inquired and consumed");
            }
        });

    }

    /**
     * Starts a restore run at index 0. The list must hold at least one purchase, which
     * queryPurchases ensures. Later steps are driven through handleOnePurchaseCallback instead of
     * a loop, because each purchase finishes inside asynchronous callbacks.
     */
    private void handleMultiPurchases(List<Purchase> purchases, HandleMultiPurchaseCallback handleMultiPurchaseCallback) {
        handleMultiPurchasesIndex = 0;
        handleOnePurchase(purchases, handleMultiPurchasesIndex, purchases.get(handleMultiPurchasesIndex), handleOnePurchaseCallback, handleMultiPurchaseCallback);
    }

    /**
     * Finishes one restored purchase, then reports to callback with the unchanged list and index
     * so that the chain can pick the next purchase or stop.
     */
    private void handleOnePurchase(final List<Purchase> purchases, final int index, final Purchase purchase, final HandleOnePurchaseCallback callback, final HandleMultiPurchaseCallback handleMultiPurchaseCallback) {
        // 状态为1(PURCHASED)或0时处理订单，其余状态视为Pending
        if (purchase.getPurchaseState() == 1 || purchase.getPurchaseState() == 0) {
            SqLogUtil.i("查询到的订单有: " + purchase.getSku() + ", 调用发货消耗掉，订单状态：" + purchase.getPurchaseState());
            // Same uuid lookup as the pay path: with no stored uuid, findOrder saves the returned
            // uuid under the product id before completeOrder reads it back.
            if (mSpUtils.getString(SP_FILE_NAME, purchase.getSku()) == null) {
                SqLogUtil.i("本地订单号为空，走findOrder");
                SdkStatisticHelper.sendEvent(true, "order_init_find_order", "googlepay");

                GooglePayHttpUtil.findOrder(mContext, purchase, new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response response) {

                        if (response.getState() == 0) {
                            try {
                                SdkStatisticHelper.sendEvent(true, "order_init_find_order_succ", "googlepay");
                                JSONObject jsonObject = new JSONObject(response.getData());
                                String uuid = jsonObject.optString("uuid");
                                mSpUtils.putString(SP_FILE_NAME, purchase.getSku(), uuid);

                                // completeOrder's result is mapped onto the chain. Success
                                // advances to the next index, and failure stops the whole run.
                                completeOrder(purchase, new InitFlagListener() {
                                    @Override
                                    public void callbackSuccess() {
                                        SqLogUtil.e("补单成功");
                                        callback.onSuccess(purchases, index, handleMultiPurchaseCallback);
                                    }

                                    @Override
                                    public void callbackFail(String error) {
                                        SqLogUtil.e("37补单失败: " + error);
                                        callback.onFail(handleMultiPurchaseCallback);
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();

                                BuglessAction.reportCatchException(e,"gp_order_search_exception",e.getMessage(), 202);
                                SdkStatisticHelper.sendEvent(true, "gp_order_search_exception", e.getMessage());
                                ExceptionHttpUtil.sendExceptionEvent(true, "gp_order_search_exception", "pay",e.getMessage());

                                // A malformed findOrder body fails the whole restore run, just as
                                // a non-zero state or a transport error does below.
                                callback.onFail(handleMultiPurchaseCallback);
                            }
                        } else {
                            SqLogUtil.e("findOrder失败了。状态码为: " + response.getState());
                            SdkStatisticHelper.sendEvent(true, "order_init_find_order_fail", response.getMessage());
                            ExceptionHttpUtil.sendExceptionEvent(true, "gp_order_search_failed", "pay",response.getMessage());

                            BuglessAction.reportCatchException(new Exception("gp_order_search_failed"),"gp_order_search_failed","gp_order_search_failed", 202);
                            callback.onFail(handleMultiPurchaseCallback);
                        }
                    }

                    @Override
                    public void onRequestError(String errorMsg) {
                        SdkStatisticHelper.sendEvent(true, "gp_order_request_error", errorMsg);
                        callback.onFail(handleMultiPurchaseCallback);
                    }
                });
            } else {
                // A uuid is already stored for this product, so the purchase is completed straight
                // away without asking the server.
                SqLogUtil.i("本地订单号不为空，走正常补单");
                completeOrder(purchase, new InitFlagListener() {
                    @Override
                    public void callbackSuccess() {
                        SqLogUtil.e("补单成功");
                        callback.onSuccess(purchases, index, handleMultiPurchaseCallback);
                    }

                    @Override
                    public void callbackFail(String error) {
                        callback.onFail(handleMultiPurchaseCallback);
                    }
                });
            }
        } else {
            // States other than 0 and 1 are skipped but counted as success, so an unfinished
            // purchase does not block the rest of the list or make init fail.
            SqLogUtil.e("订单状态Pending,暂不处理,但回调成功");
            SdkStatisticHelper.sendEvent(true, "order_init_order_pending", "googlepay");
            callback.onSuccess(purchases, index, handleMultiPurchaseCallback);
        }
    }

    /**
     * 完成支付操作，即发货-消耗-通知
     */
    private void completeNormalOrder(final Purchase purchase, final SqPayBean params) {
        // The uuid is read once, before any asynchronous call, and the same value goes to both
        // saveOrder and consumePurchase.
        final String uuid = mSpUtils.getString(SP_FILE_NAME, purchase.getSku());

        // The price and currency from the SKU details are saved with the order. Only the onSuccess
        // path of this listener continues the flow.
        mHelper.querySkuDetails(purchase.getSku(), new GooglePayHelper.IQuerySkuDetailListener() {
            @Override
            public void onSuccess(final String orderPrice, final String currency) {
                //保存支付成功的订单
                mSqPayHelper.saveOrder(uuid, orderPrice, currency, purchase, new SqPayHelper.OnSaveOrderListener() {
                    @Override
                    public void saveSuccess() {
                        // consumeOrders starts only after the save succeeds. The noNeedSave path
                        // below takes no action.
                        mSqPayHelper.consumeOrders(new SqPayHelper.OnConsumeOrderListener() {
                            @Override
                            public void consumeSuccess(int count) {

                                SdkStatisticHelper.sendPayEvent(true, "pay_order_verify_succ", purchase.toString(), "Android", "googlepay",
                                        String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);

                                // With no pay listener set, nothing further happens here, and that
                                // includes the Play consumption.
                                if (mPayListener != null) {
                                    //37发货成功后，调起GP消耗
                                    SqLogUtil.e("37发货成功，准备调起GP消耗");
                                    // An acknowledged purchase is not consumed again, and the flow
                                    // ends at once as a success.
                                    if (purchase.isAcknowledged()) {
                                        if (mPayListener != null) {
                                            mPayListener.paySuccess("37 ConsumeOrders successfully");
                                        }
                                    } else {
                                        mHelper.consumePurchase(purchase, uuid, new ConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

                                                // Only an OK consume result counts as success. Any
                                                // other code ends with payFail and a fixed message.
                                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                    SqLogUtil.e("37已发货成功，调起GP消耗已完成");

                                                    SdkStatisticHelper.sendPayEvent(true, "pay_order_consume_succ", purchase.toString(), "Android", "googlepay",
                                                            String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);

                                                    if (mPayListener != null) {
                                                        mPayListener.paySuccess("37 ConsumePurchase successfully");
                                                    }
                                                } else {
                                                    SdkStatisticHelper.sendPayEvent(true, "pay_order_consume_fail", purchase.toString(), "Android", "googlepay",
                                                            String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                                                    if (mPayListener != null) {
                                                        mPayListener.payFail("pay_order_consume_fail");
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void consumeFail() {
                                SdkStatisticHelper.sendPayEvent(true, "pay_order_verify_fail", purchase.toString(), "Android", "googlepay",
                                        String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);
                                if (mPayListener != null) {
                                    mPayListener.payFail("pay_order_verify_fail");
                                }
                            }

                            @Override
                            public void consumeNull() {
                                SdkStatisticHelper.sendPayEvent(true, "pay_order_consume_null", "There is no product to consume", "Android", "googlepay",
                                        String.valueOf(System.currentTimeMillis() / 1000 - Integer.parseInt(params.getTime())), params);

                                // consumeNull, reported when there is no product to consume, still
                                // reaches the caller as paySuccess.
                                if (mPayListener != null) {
                                    mPayListener.paySuccess("pay_order_consume_null");
                                }
                            }
                        });
                    }

                    @Override
                    public void noNeedSave() {

                    }
                });
            }
        });
    }

    /**
     * Restore-path counterpart of completeNormalOrder. It reports to an InitFlagListener instead
     * of mPayListener, saves through PurchaseObservable, and treats both an acknowledged purchase
     * and consumeNull as success.
     */
    private void completeOrder(final Purchase purchase, final InitFlagListener callback) {

        SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order", purchase.toString());
        final String uuid = mSpUtils.getString(SP_FILE_NAME, purchase.getSku());

        mHelper.querySkuDetails(purchase.getSku(), new GooglePayHelper.IQuerySkuDetailListener() {
            @Override
            public void onSuccess(final String orderPrice, final String currency) {
                //保存支付成功的订单
                PurchaseObservable.savePurchase(new PurchaseBean(uuid, orderPrice, currency, purchase)).execute();

                // Unlike completeNormalOrder, no save-result callback gates this call; it follows
                // directly after execute() is called.
                mSqPayHelper.consumeOrders(new SqPayHelper.OnConsumeOrderListener() {
                    @Override
                    public void consumeSuccess(int consumeCount) {
                        SqLogUtil.e("37发货成功，准备调起GP消耗: " + consumeCount);

                        SdkStatisticHelper.sendEvent(true, "pay_order_verify_succ", purchase.toString());

                        // An acknowledged purchase skips consumePurchase and succeeds at once, but
                        // it is still reported with the consume-success event.
                        if (purchase.isAcknowledged()) {
                            SqLogUtil.i("該商品已經消耗了，不重複消耗");
                            SdkStatisticHelper.sendEvent(true, "pay_order_consume_succ", purchase.toString());
                            callback.callbackSuccess();
                        } else {
                            //消耗
                            mHelper.consumePurchase(purchase, uuid, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        SqLogUtil.e("调用GP消耗成功");
                                        SdkStatisticHelper.sendEvent(true, "pay_order_consume_succ", purchase.toString());
                                        callback.callbackSuccess();
                                    } else {
                                        // The message ends with the billing response code, so the
                                        // restore failure carries the exact code that Play
                                        // returned.
                                        String error = "The product fail to be consumed！" + billingResult.getResponseCode();
                                        SdkStatisticHelper.sendEvent(true, "pay_order_consume_fail", error);
                                        callback.callbackFail(error);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void consumeFail() {
                        SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order_fail", "Google order consume failed");
                        // A consumeOrders failure fails this purchase, and with it the rest of the
                        // restore run.
                        callback.callbackFail("Google order consume failed");
                    }

                    @Override
                    public void consumeNull() {
                        SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order_succ", "googlepay");
                        callback.callbackSuccess();
                    }
                });
            }
        });
    }

    /**
     * Result of a whole restore run. onSuccess fires once every purchase has been handled, pending
     * ones included, and onFail fires at the first purchase that fails.
     */
    interface HandleMultiPurchaseCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Per-purchase step result. onSuccess carries the list and the current index so that the
     * implementation can choose the next purchase or finish the run.
     */
    interface HandleOnePurchaseCallback {
        void onSuccess(List<Purchase> purchases, int index, HandleMultiPurchaseCallback callback);

        void onFail(HandleMultiPurchaseCallback callback);
    }
}
