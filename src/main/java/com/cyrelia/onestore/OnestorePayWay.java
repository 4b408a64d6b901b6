/*
 * Connects an app's purchase flow to the ONE store in-app billing service and reconciles store
 * purchases with a backend before reporting results. init connects to the store service and then
 * replays any unfinished purchases. Each one is resolved to a backend uuid, saved, delivered
 * through SqOnestorePayHelper.consumeOrders, and consumed in the store. pay repeats that replay
 * first, then creates a backend order, launches the store purchase for the returned product id and
 * completes the purchase the same way. A "pay_sku" preferences file mapping product id to backend
 * uuid is the state shared by order creation, replay and completion. mPayListener, replaced on
 * each pay call, also receives results from the purchase-manager callbacks.
 */
package com.cyrelia.onestore;

import android.app.Activity;
import android.text.TextUtils;

import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.StoreInfoListener;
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
import com.cyrelia.media.statistics.event.reporter.EventReporter;
import com.cyrelia.onestore.api.OnestorePayHttpUtil;
import com.cyrelia.onestore.database.observer.OnestorePurchaseObservable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the callback target to both OnestorePayHelper.getInstance and PurchaseManager, so the
 * setup, purchase-update, consume, login, update and error notifications below come back into this
 * instance.
 */
public class OnestorePayWay extends BasePayWay implements OnestorePayHelper.Callback {

    /**
     * Prefix for log lines written by the purchase-manager callbacks.
     */
    private String TAG = "【Onestore】";
    /**
     * Created near the end of init; the store-code, consume, login and module-update callbacks all
     * go through it, so init has to run before any of them fire.
     */
    private PurchaseManager purchaseManager;
    /**
     * Shared helper that owns the store connection and performs queries, purchase launches, SKU
     * detail lookups and consumes.
     */
    private OnestorePayHelper mHelper;
    /**
     * Loaded in init and used only by onPurchaseUpdated to check each purchase's signature.
     */
    private String mPublicKey;

    /**
     * Saves purchase records and delivers them through consumeOrders in both completion paths.
     */
    private SqOnestorePayHelper mSqPayHelper;
    private SpUtils mSpUtils = SpUtils.getInstance();
    /**
     * Preferences file keyed by store product id, with the backend uuid as value; one entry per
     * product, so a newer order for the same product overwrites the older uuid.
     */
    private String SP_FILE_NAME = "pay_sku";
    private String ONESTORE_PUBLIC_KEY = "onestore_public_key";
    private Activity mContext;
    /**
     * Set by each pay call and null before the first one, which is why the callbacks check it
     * before use.
     */
    private PayListener mPayListener;
    /**
     * Wraps the caller's listener so that both outcomes are logged and reported, then delivered on
     * the UI thread. The connection attempt runs before purchaseManager and mPublicKey are
     * assigned. Init success is reported only after the pending-purchase replay has finished, not
     * when the connection comes up.
     */
    @Override
    public void init(Activity context, InitListener initListener) {
        // The same wrapper goes to super.init, the connection-failure path and queryPurchases, so
        // every init outcome passes through one reporting point.
        InitListener initListenerWrapper = new InitListener(){
            @Override
            public void initSuccess() {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SqLogUtil.d("初始化成功");
                        SdkStatisticHelper.sendEvent(true, "order_init_succ", "Onestore支付初始化成功");
                        initListener.initSuccess();
                    }
                });

            }

            @Override
            public void initFail(String errorMsg) {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SqLogUtil.d("初始化失败:" + errorMsg);
                        SdkStatisticHelper.sendEvent(true, "order_init_fail", errorMsg);
                        initListener.initFail(errorMsg);
                    }
                });
            }
        };
        // The base class receives the wrapper, so any result it reports also goes through the
        // logging and UI-thread hop.
        super.init(context, initListenerWrapper);
        this.mContext = context;

        mSqPayHelper = SqOnestorePayHelper.getInstance(this.mContext);

        mHelper = OnestorePayHelper.getInstance(this.mContext, this);

        // The runnable runs once the service is connected; it starts the replay, and the replay
        // then decides between initSuccess and initFail.
        mHelper.startServiceConnection(new Runnable() {
            @Override
            public void run() {
                SqLogUtil.i("ONE store服务初始化");
                //查询补单
                queryPurchases(initListenerWrapper);
            }
        }, new OnestorePayHelper.IServiceConnectionListener() {
            // A failed connection ends init with initFail; no replay is attempted.
            @Override
            public void onConnectedFail() {
                SqLogUtil.e("初始化链接失败");
                SdkStatisticHelper.sendEvent(true, "order_init_connect_fail", "ONE store service initialization failed");
                initListenerWrapper.initFail("ONE store service initialization failed");
            }
        });

        purchaseManager = new PurchaseManager(context, this);

        mPublicKey = AppSecurity.getPublicKey();
        SqLogUtil.i("publicKey = " + mPublicKey);


    }

    /**
     * Installs a fresh wrapped listener for this order, replays pending purchases, and then places
     * the new order whatever the replay result was. Elapsed time is computed as now/1000 minus
     * sqPayBean.getTime() parsed as an int, so a time of "1000000" read at second 1000050 is
     * reported as "50".
     */
    @Override
    public void pay(SqPayBean sqPayBean, OrderBean orderBean, PayListener payListener) {
        // Replaces any previous listener; callbacks still running for an earlier order will report
        // to this new one.
        this.mPayListener = new PayListener() {
            @Override
            public void paySuccess(String data) {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkStatisticHelper.sendPayEvent(true, "pay_order_succ", data, "Android", "onestore", System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                        payListener.paySuccess(data);
                    }
                });
            }

            // Empty messages and "RESULT_USER_CANCELED" skip the failure statistic but are still
            // forwarded to the caller.
            @Override
            public void payFail(String errorMsg) {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(errorMsg) && !errorMsg.equals("RESULT_USER_CANCELED")) {
                            SdkStatisticHelper.sendPayEvent(true, "pay_order_fail", errorMsg, "Android", "onestore", System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                        }
                        payListener.payFail(errorMsg);
                    }
                });
            }
        };
        //查询补单
        queryPurchases(new InitListener() {
            // Runs once the replay has cleared pending purchases, so a new order for an
            // already-paid product is not launched before that product's earlier purchase has been
            // consumed.
            @Override
            public void initSuccess() {
                handlesPayOnestore(sqPayBean, orderBean);
            }

            // A failed replay does not block the new order; whatever the replay left unfinished is
            // picked up by the next replay.
            @Override
            public void initFail(String errorMsg) {
                //不管补单失败与否，直接下订单
                handlesPayOnestore(sqPayBean, orderBean);
            }
        });
    }


    /**
     * ONE Store 支付
     */
    private void handlesPayOnestore(SqPayBean sqPayBean, OrderBean orderBean) {

        /**
         * 开始支付，创建订单
         *
         */
        SdkStatisticHelper.sendPayEvent(true, "order_init_confirm", orderBean.toString(), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
        // Asks the backend to confirm the order by its order id; the response data carries the
        // backend uuid and the store product id used to launch the purchase.
        OnestorePayHttpUtil.sPayOnestore(mContext, orderBean.getMOrderId(), new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // Hidden in both the success and error callbacks, so the loading dialog closes
                // whatever the backend answers.
                LoadingDialogManager.getInstance().hideLoading();
                if (response.getState() != 0) { //非0意味着创建订单不成功
                    SdkStatisticHelper.sendPayEvent(true, "order_init_confirm_fail", response.getMessage(), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                    BuglessAction.reportCatchException(new Exception("onestore_order_comfirm_failed"), response.getMessage(), 201);
                    ExceptionHttpUtil.sendExceptionEvent(true, "onestore_order_comfirm_failed", "pay", response.getMessage());

                    SqLogUtil.e("order_init_confirm_fail："+ response.getMessage());
                    mPayListener.payFail(response.getMessage());
                    return;
                }else {
                    // From here on state is 0 and getData() is expected to hold JSON.
                    SdkStatisticHelper.sendPayEvent(true, "order_init_confirm_succ", response.getData(), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                }


                //此uuid为后台商品
                String uuid;
                // Declared outside the try so both values are available to the purchase launch
                // after parsing.
                String productId;
                try {
                    // optString yields an empty string for a missing key, so only malformed JSON
                    // reaches the catch block; missing fields go on as empty strings.
                    JSONObject object = new JSONObject(response.getData());
                    uuid = object.optString("uuid");
                    productId = object.optString("pay_channel_product_id");
                    // Stores the uuid under the product id; handlePayPurchase and
                    // completeNormalOrder read this entry back once the store returns the
                    // purchase.
                    mSpUtils.putString(SP_FILE_NAME, productId, uuid);
                    SqLogUtil.d("解析返回数据: " + response.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                    SdkStatisticHelper.sendPayEvent(true, "onestore_order_create_exception" , "Confirm payment failed(spay) :" +e.getMessage(), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                    BuglessAction.reportCatchException(e, "Confirm payment failed(spay):" + e.getMessage(), 201);
                    ExceptionHttpUtil.sendExceptionEvent(true, "onestore_order_create_exception", "pay", "Confirm payment failed(spay) ");
                    mPayListener.payFail("Confirm payment failed(spay) :" + e.getMessage());
                    return;
                }
                /**
                 * 以下是请求product id给后台下单
                 */
                /**
                 * 下单
                 */;
                // Reached only after a successful parse, so productId and uuid are both assigned
                // here.
                SdkStatisticHelper.sendPayEvent(true, "order_init_appstore", response.getData(), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                // Launches the store purchase for the backend's product id; the uuid goes along
                // with the order, and the listener receives exactly the outcome the store reports.
                mHelper.orderOnestore(productId, sqPayBean, uuid, new OnestorePayHelper.IOrderListener() {
                    @Override
                    public void onSuccess(PurchaseData order) {
                        SqLogUtil.d("下单成功: " + order.toString());
                       SdkStatisticHelper.sendPayEvent(true, "order_init_appstore_succ", order.toString(), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                       handlePayPurchase(order, sqPayBean);
                    }
                    @Override
                    public void onFail(String errorMsg) {
                        SdkStatisticHelper.sendPayEvent(true, "order_init_appstore_fail", errorMsg, "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                        ExceptionHttpUtil.sendExceptionEvent(true, "onestore_order_create_failed", "pay", errorMsg);
                        mPayListener.payFail(errorMsg);
                    }

                    // A cancel is reported to the pay reporter and then passed to payFail; the
                    // wrapper skips the failure statistic only when the message equals
                    // "RESULT_USER_CANCELED".
                    @Override
                    public void onCancel(String errorMsg) {
                        EventReporter.getInstance().getPayReporter().reportPayCancel();
                        SdkStatisticHelper.sendPayEvent(true, "pay_order_cancel", errorMsg, "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                        mPayListener.payFail(errorMsg);
                    }

                    // The store connection dropped while launching the purchase; the caller gets a
                    // fixed English message instead of a store error.
                    @Override
                    public void onConnectedFail() {
                        SdkStatisticHelper.sendEvent(true, "order_init_connect_fail", "onestore_service_connect_failed");
                        ExceptionHttpUtil.sendExceptionEvent(true, "order_init_connect_fail", "pay", "onestore_service_connect_failed");
                        mPayListener.payFail("onestore payment connection failed");
                    }
                });

            }

            // Network or transport failure while confirming the order; no store purchase is
            // started.
            @Override
            public void onRequestError(String error) {
                LoadingDialogManager.getInstance().hideLoading();
                SqLogUtil.e("s层下单出错: " + error);
                SdkStatisticHelper.sendPayEvent(true, "onestore_order_comfirm_request_error", error, "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                mPayListener.payFail(error);

            }
        });


    }



    @Override
    public void queryInventoryAndDeliver() {

    }

    /**
     * Once the purchase client is ready, asks for the store code and saves it through FileUtil
     * only when the query succeeds; a failed query only skips the save.
     */
    @Override
    public void onPurchaseClientSetupFinished() {
        SqLogUtil.d(TAG + "- onPurchaseClientSetupFinished");

        purchaseManager.getStoreCode(new StoreInfoListener() {
            @Override
            public void onStoreInfoResponse(IapResult result, String storeCode) {
                if (result.isSuccess()) {
                    SqLogUtil.d(TAG + "onPurchaseClientSetupFinished: storeCode: " + storeCode);
                    FileUtil.saveStoreCode(storeCode);
                }
            }
        });
    }

    /**
     * Checks each updated purchase's signature against mPublicKey. Valid purchases are consumed
     * through purchaseManager, whose result arrives in onConsumeFinished. Each invalid one calls
     * payFail separately, so one list can produce several listener calls.
     */
    @Override
    public void onPurchaseUpdated(List<PurchaseData> purchases) {
        SqLogUtil.d("验证订单");
        for (PurchaseData data : purchases) {
            //验证签名是否有效
            if (AppSecurity.verifyPurchase(mPublicKey, data.getOriginalJson(), data.getSignature())) {
                data.getProductId();

                //管理型商品，查询到时，直接消耗
                SqLogUtil.e("管理型商品，未消耗：" + data.getOriginalJson());
                // Consumes without first contacting the backend; the success or failure reaches
                // the caller through onConsumeFinished.
                purchaseManager.consumeAsync(data);
            } else {
                SqLogUtil.e("Signature information is invalid.");
                if (mPayListener != null) {
                    mPayListener.payFail("Signature information is invalid.");
                }
            }
        }
    }

    /**
     * Turns a purchase-manager consume result into the current pay listener's success or failure.
     * Nothing is reported if pay has not been called yet.
     */
    @Override
    public void onConsumeFinished(PurchaseData purchase, IapResult result) {
        if (result.isSuccess()) {
            SqLogUtil.e("37已发货成功，调起onestore消耗已完成");
            if (mPayListener != null) {
                mPayListener.paySuccess("Payment Successful");
            }
        }else {
            SqLogUtil.e("消耗异常："+ result.getMessage());
            if (mPayListener != null) {
                mPayListener.payFail(result.getMessage());
            }
        }
    }

    @Override
    public void onAcknowledgeFinished(PurchaseData purchase, IapResult result) {
        SqLogUtil.d("- onAcknowledgeFinished");
    }

    /**
     * Starts the store's login flow with no listener, so the login result is not observed here.
     */
    @Override
    public void onNeedLogin() {

        SqLogUtil.d(TAG + "- onNeedLogin");
        purchaseManager.launchLoginFlow(null);
    }

    /**
     * Hands off to the purchase manager to update or install the store's payment module.
     */
    @Override
    public void onNeedUpdate() {

        SqLogUtil.d(TAG + " - onNeedUpdate");
        purchaseManager.updateOrInstallPaymentModule();
    }

    /**
     * Logs the error code and shows it to the user in a dialog attached to the init activity.
     */
    @Override
    public void onError(String code) {
        SqLogUtil.e(TAG + "错误码：" + code);
        BaseDialog.showDialog(code, mContext);
    }


    /**
     * Runs the purchase query through safeExecuteRequest, so it waits for or re-establishes the
     * service connection. Every shown path ends in one call to initListener: success when there is
     * nothing to replay or the replay succeeds, failure on a bad response code, a search failure,
     * a failed replay or a failed connection.
     */
    private void queryPurchases(InitListener initListener) {
        //异步执行连接服务
        Runnable queryTask = new Runnable() {
            @Override
            public void run() {
                SdkStatisticHelper.sendEvent(true, "order_init_query_product", "onestore");
                mHelper.queryPurchases(new OnestorePayHelper.IOrderSearchListener() {
                    @Override
                    public void onSearchSuccess(IapResult result, List<PurchaseData> purchaseDatas) {
                        // Response code 0 is the only code treated as a successful query; any
                        // other code becomes initFail with the code appended.
                        if (result.getResponseCode() == 0) {
                            if (purchaseDatas != null && purchaseDatas.size() > 0) {
                                SqLogUtil.e("查询到的商品数量：" + purchaseDatas.size());
                                //发货
                                SdkStatisticHelper.sendEvent(true, "order_init_query_not_empty", "onestore");
                                // Replays the purchases in list order; the outer listener is
                                // called only when the chain finishes or the first purchase fails.
                                handleMultiPurchases(purchaseDatas, new HandleMultiPurchaseCallback() {
                                    @Override
                                    public void onSuccess() {
                                        SqLogUtil.i("补单成功，ONEstore支付初始化成功");
                                        SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order_succ", "onestore");
                                        initListener.initSuccess();
                                    }

                                    @Override
                                    public void onFail() {
                                        SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order_fail", "Replenishment failed, Onestore initialization failed");
                                        initListener.initFail("Replenishment failed, Onestore initialization failed");
                                    }
                                });
                                //查询到商品，并且补单，补完，则返回支付成功
                            } else {
                                // An empty or null list means there is nothing to deliver, so init
                                // succeeds right away.
                                SqLogUtil.i("无需补单，初始化成功");
                                SdkStatisticHelper.sendEvent(true, "order_init_query_empty", "onestore");
                                initListener.initSuccess();
                                //查询不到商品
                            }
                        } else {
                            String errorMsg = "Onestore initialization failed! ResponseCode is " + result.getResponseCode();
                            SdkStatisticHelper.sendEvent(true, "order_init_query_fail", errorMsg);
                            initListener.initFail(errorMsg);
                            //查询商品错误
                        }
                    }

                    @Override
                    public void onSearchFail(String error) {
                        SqLogUtil.i("查询后台商品失败：" + error);
                        ExceptionHttpUtil.sendExceptionEvent(true, "onestore_order_search_failed", "pay", error);
                        SdkStatisticHelper.sendEvent(true, "onestore_order_search_failed", error);
                        initListener.initFail(error);
                    }
                });
            }
        };
        // If the connection cannot be made, the query task is not run and the caller gets the
        // connection failure.
        mHelper.safeExecuteRequest(queryTask, new OnestorePayHelper.IServiceConnectionListener() {
            @Override
            public void onConnectedFail() {
                SqLogUtil.e("查询商品并消耗时链接失败");
                ExceptionHttpUtil.sendExceptionEvent(true, "onestore_service_connect_failed", "pay", "Link failed when querying products");
                SdkStatisticHelper.sendEvent(true, "onestore_service_connect_failed", "Link failed when querying products");
                initListener.initFail("Link failed when querying products");
            }
        });
    }

















    /**
     * 处理收货
     * @param purchaseItem
     */
    private void handlePayPurchase(final PurchaseData purchaseItem, SqPayBean sqPayBean) {
        // 状态 0 或 -1 时处理收货，其余视为未完成
        if (purchaseItem.getPurchaseState() == 0
                || purchaseItem.getPurchaseState() == -1) {
            // Only unacknowledged purchases move on to delivery and consume.
            if (!purchaseItem.isAcknowledged()) {
                SqLogUtil.e("未消耗订单: " + purchaseItem.toString());
                // The uuid saved when the order was created; null means this device has no entry
                // for the product, so the backend is asked to find the order from the purchase
                // data instead.
                String orderID = mSpUtils.getString(SP_FILE_NAME, purchaseItem.getProductId());
                if (orderID == null) {
                    SdkStatisticHelper.sendPayEvent(true, "order_init_find_order", purchaseItem.toString(), "Android", "onestore" , "0", sqPayBean);
                    // The backend lookup replaces the missing local entry; its uuid is stored
                    // before completion because completeNormalOrder reads it from preferences, not
                    // from a parameter.
                    OnestorePayHttpUtil.findOnestoreOrder(mContext, purchaseItem, new HttpCallBack<Response>() {
                        @Override
                        public void onRequestSuccess(Response response) {
                            if (response.getState() == 0) {
                                try {
                                    SdkStatisticHelper.sendPayEvent(true, "order_init_find_order_succ", response.getData(), "Android", "onestore" , "0", sqPayBean);
                                    JSONObject jsonObject = new JSONObject(response.getData());
                                    String uuid = jsonObject.optString("uuid");
                                    // Stored first so that the following completeNormalOrder call
                                    // finds the uuid under this product id.
                                    mSpUtils.putString(SP_FILE_NAME, purchaseItem.getProductId(), uuid);
                                    completeNormalOrder(purchaseItem, sqPayBean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    SdkStatisticHelper.sendPayEvent(true, "order_init_find_order_fail", e.getMessage(), "Android", "onestore" , "0", sqPayBean);
                                    BuglessAction.reportCatchException(e, "onestore_order_search_exception", e.getMessage(), 202);
                                    ExceptionHttpUtil.sendExceptionEvent(true, "onestore_order_search_exception", "pay", e.getMessage());
                                    mPayListener.payFail(e.getMessage());
                                }
                            } else {
                                SqLogUtil.i("补单查询异常：" + response.getMessage());
                                BuglessAction.reportCatchException(new Exception("onestore_order_search_failed"), "onestore_order_search_failed", "onestore_order_search_failed", 202);
                                SdkStatisticHelper.sendEvent(true, "onestore_order_search_failed", response.getMessage());
                                ExceptionHttpUtil.sendExceptionEvent(true, "onestore_order_search_failed", "pay", response.getMessage());
                                mPayListener.payFail(response.getMessage());
                            }
                        }

                        @Override
                        public void onRequestError(String errorMsg) {
                            SqLogUtil.e("补单查询失败:" + errorMsg);
                            SdkStatisticHelper.sendPayEvent(true,"gp_order_request_error", errorMsg, "Android", "onestore" , "0", sqPayBean);
                            mPayListener.payFail(errorMsg);
                        }
                    });
                } else {
                    // A local entry exists, so delivery goes ahead without a backend lookup.
                    completeNormalOrder(purchaseItem, sqPayBean);
                }
            }
        } else {
            // Any state other than 0 or -1 is reported as a failure with the raw state appended,
            // e.g. state 1 gives "Payment failed ！PurchaseState: 1".
            if (mPayListener != null) {
                SdkStatisticHelper.sendPayEvent(true, "order_init_order_pending", String.valueOf(purchaseItem.getPurchaseState()), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                mPayListener.payFail("Payment failed ！PurchaseState: " + purchaseItem.getPurchaseState());
            }
        }
    }

    /**
     * 补单，逐个处理查询到的订单，全部处理完回调成功，任一失败回调失败
     */
    private void handleMultiPurchases(final List<PurchaseData> purchases, HandleMultiPurchaseCallback multiPurchaseCallback) {
        // The index is an instance field, so it is reset at the start of every replay. The caller
        // passes only non-empty lists, because purchases.get(0) would throw on an empty one.
        handleMultiPurchasesIndex = 0;
        handleOnePurchase(purchases, handleMultiPurchasesIndex, purchases.get(handleMultiPurchasesIndex), handleOnePurchaseCallback, multiPurchaseCallback);
    }

    /**
     * Outcome of a whole replay: onSuccess after the last purchase, onFail on the first failure.
     */
    interface HandleMultiPurchaseCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Per-purchase step result; onSuccess carries the list and index so the next purchase can be
     * started from the callback.
     */
    interface HandleOnePurchaseCallback {
        void onSuccess(final List<PurchaseData> purchases, int index, HandleMultiPurchaseCallback multiPurchaseCallback);

        void onFail(HandleMultiPurchaseCallback multiPurchaseCallback);
    }

    /**
     * Index of the purchase the current replay is working on; advanced only inside
     * handleOnePurchaseCallback.
     */
    private int handleMultiPurchasesIndex = 0;

    /**
     * Moves the replay forward one purchase at a time, so the next store and backend call starts
     * only after the previous one has completed. With three purchases, success at index 2 sets the
     * index to 3, which is not less than 3, so the multi-callback's onSuccess fires. Any failure
     * ends the chain, and the remaining purchases wait for the next replay.
     */
    HandleOnePurchaseCallback handleOnePurchaseCallback = new HandleOnePurchaseCallback() {
        @Override
        public void onSuccess(final List<PurchaseData> purchases, int index, HandleMultiPurchaseCallback multiPurchaseCallback) {
            handleMultiPurchasesIndex = index + 1;
            if (handleMultiPurchasesIndex < purchases.size()) {
                //走补单流程
                handleOnePurchase(purchases, handleMultiPurchasesIndex, purchases.get(handleMultiPurchasesIndex), handleOnePurchaseCallback, multiPurchaseCallback);
            } else {
                multiPurchaseCallback.onSuccess();
            }
        }

        @Override
        public void onFail(HandleMultiPurchaseCallback multiPurchaseCallback) {
            multiPurchaseCallback.onFail();
        }
    };


    /**
     * 处理收货
     *
     * @param purchases
     * @param index
     * @param purchaseItem
     * @param handleOnePurchaseCallback
     * @param multiPurchaseCallback
     */
    private void handleOnePurchase(final List<PurchaseData> purchases,
                                   final int index, final PurchaseData purchaseItem,
                                   final HandleOnePurchaseCallback handleOnePurchaseCallback,
                                   final HandleMultiPurchaseCallback multiPurchaseCallback) {
        // Per-purchase replay step; every branch ends in one call to handleOnePurchaseCallback so
        // the chain either advances or stops.
        SqLogUtil.e("purchase.getPurchaseState() = " + purchaseItem.getPurchaseState());
        // States 0 and -1 are delivered and consumed; every other state is skipped below.
        if (purchaseItem.getPurchaseState() == 0
                || purchaseItem.getPurchaseState() == -1) {
            SqLogUtil.i("查询到的订单有: " + purchaseItem.getProductId() + ", 调用发货消耗掉，订单状态：" + purchaseItem.getPurchaseState());
            // Same product-id lookup as in the pay path; null sends the purchase to the backend
            // lookup first.
            String orderID = mSpUtils.getString(SP_FILE_NAME, purchaseItem.getProductId());
            if (orderID == null) {
                SqLogUtil.i("本地订单号为空，走findOrder");
                //走后台返回的uuid，分为为空、不为空两种情况，本地缓存的sku+uuid为空，则意味着app重新安装，应该走findOrder
                SdkStatisticHelper.sendEvent(true, "order_init_find_order", "onestore");
                // Asks the backend which order this store purchase belongs to; a non-zero state, a
                // parse error or a network error each stops the chain.
                OnestorePayHttpUtil.findOnestoreOrder(mContext, purchaseItem, new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response response) {
                        if (response.getState() == 0) {
                            try {
                                SdkStatisticHelper.sendEvent(true, "order_init_find_order_succ", "onestore");
                                JSONObject jsonObject = new JSONObject(response.getData());
                                String uuid = jsonObject.optString("uuid");
                                // Saved before completeOrder because completeOrder reads the uuid
                                // back from preferences.
                                mSpUtils.putString(SP_FILE_NAME, purchaseItem.getProductId(), uuid);
                                // Only a successful completion moves the chain to the next index;
                                // a failed one ends the whole replay.
                                completeOrder(purchaseItem, new InitFlagListener() {
                                    @Override
                                    public void callbackSuccess() {
                                        SqLogUtil.e("37补单成功");
                                        handleOnePurchaseCallback.onSuccess(purchases, index, multiPurchaseCallback);
                                    }

                                    @Override
                                    public void callbackFail(String errorMsg) {
                                        SqLogUtil.e("37补单失败: " + errorMsg);
                                        handleOnePurchaseCallback.onFail(multiPurchaseCallback);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                BuglessAction.reportCatchException(e, "onestore_order_search_exception", e.getMessage(), 202);
                                SdkStatisticHelper.sendEvent(true, "onestore_order_search_exception", e.getMessage());
                                ExceptionHttpUtil.sendExceptionEvent(true, "onestore_order_search_exception", "pay", e.getMessage());

                                // A malformed lookup response counts as a failed purchase and ends
                                // the replay.
                                handleOnePurchaseCallback.onFail(multiPurchaseCallback);
                            }

                        } else {
                            //本地cp查询订单接口异常
                            BuglessAction.reportCatchException(new Exception("onestore_order_search_failed"), "onestore_order_search_failed", "onestore_order_search_failed", 202);
                            SdkStatisticHelper.sendEvent(true, "order_init_find_order_fail", response.getMessage());
                            ExceptionHttpUtil.sendExceptionEvent(true, "onestore_order_search_failed", "pay", response.getMessage());
                            handleOnePurchaseCallback.onFail(multiPurchaseCallback);
                        }
                    }

                    // A network failure in the lookup ends the replay; the purchase stays in the
                    // store for the next query.
                    @Override
                    public void onRequestError(String errorMsg) {
                        //网络异常
                        SqLogUtil.e("查询补单失败: " + errorMsg);
                        SdkStatisticHelper.sendEvent(true, "onestore_order_request_error", errorMsg);
                        handleOnePurchaseCallback.onFail(multiPurchaseCallback);
                    }
                });
            } else {
                SqLogUtil.i("本地订单号不为空，走正常补单");
                //直接走保存，
                SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order", "onestore");
                // The cached uuid is already in preferences, so completion can start without a
                // backend call.
                completeOrder(purchaseItem, new InitFlagListener() {
                    @Override
                    public void callbackSuccess() {
                        SqLogUtil.e("补单成功");
                        SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order_succ", "onestore");
                        handleOnePurchaseCallback.onSuccess(purchases, index, multiPurchaseCallback);
                    }

                    @Override
                    public void callbackFail(String errorMsg) {
                        SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order_fail", errorMsg);
                        handleOnePurchaseCallback.onFail(multiPurchaseCallback);
                    }
                });
            }
        } else {
            // Purchases in other states are skipped but reported as success, so they neither block
            // the remaining purchases nor make init fail.
            SqLogUtil.e("订单状态Pending,暂不处理,但回调成功");
            //暂时未审核完成
            SdkStatisticHelper.sendEvent(true, "order_init_order_pending", "onestore");
            handleOnePurchaseCallback.onSuccess(purchases, index, multiPurchaseCallback);
        }
    }

    /**
     * Completes a purchase in the pay flow and reports through mPayListener. It looks up the price
     * and currency, saves the order, delivers saved orders through consumeOrders, and then
     * consumes in the store only if the purchase is not yet acknowledged.
     */
    private void completeNormalOrder(PurchaseData purchaseItem, SqPayBean sqPayBean) {
        //cp后台发货接口成功之后，就要走发货流程

        String uuid = mSpUtils.getString(SP_FILE_NAME, purchaseItem.getProductId());
        // Looks up the product as an in-app type to get the price and currency code that are saved
        // with the order.
        mHelper.querySkuDetails(purchaseItem.getProductId(), PurchaseClient.ProductType.INAPP, new OnestorePayHelper.IQuerySkuDetailListener() {
            @Override
            public void onSuccess(String price, String currencyCode) {
                //保存Onestore支付数据
                mSqPayHelper.saveOrder(uuid, price, currencyCode, purchaseItem, new SqOnestorePayHelper.OnSaveOrderListener() {
                    @Override
                    public void saveSuccess() {
                        //走消耗流程
                        mSqPayHelper.consumeOrders(new SqOnestorePayHelper.OnConsumeOrderListener() {
                            @Override
                            public void consumeSuccess(int count) {
                                SdkStatisticHelper.sendPayEvent(true, "pay_order_verify_succ", purchaseItem.toString(), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                                if (mPayListener != null) {
                                    SqLogUtil.e("37发货成功，准备调起Onestore消耗");
                                  // An already acknowledged purchase needs no store consume, so
                                  // success is reported straight away.
                                  if (purchaseItem.isAcknowledged()){
                                      if (mPayListener != null) {
                                          mPayListener.paySuccess("37 ConsumeOrders successfully");
                                      }
                                      //消耗型商品，调用Onestore消耗
                                  }else {
                                      // Consumes the purchase in the store with its uuid; response
                                      // code 0 is the only success.
                                      mHelper.consumePurchase(purchaseItem, uuid, new ConsumeListener() {
                                          @Override
                                          public void onConsumeResponse(IapResult result, PurchaseData purchase) {
                                              if (result.getResponseCode() == 0){
                                                  SqLogUtil.e("37已发货成功，调起Onestore消耗已完成");
                                                  SdkStatisticHelper.sendPayEvent(true, "pay_order_consume_succ", purchaseItem.toString(), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                                                  if (mPayListener != null) {
                                                      mPayListener.paySuccess("37 ConsumePurchase successfully");
                                                  }
                                              }else {
                                                  SqLogUtil.e("消耗失败");
                                                  SdkStatisticHelper.sendPayEvent(true, "pay_order_consume_fail", purchaseItem.toString(), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                                                  if (mPayListener != null) {
                                                      mPayListener.payFail(result.getMessage());
                                                  }
                                              }
                                          }
                                      });
                                  }
                                }
                            }

                            @Override
                            public void consumeFail() {
                                // Backend delivery failed, so the store consume is not attempted
                                // and the purchase stays available for the next replay.
                                SdkStatisticHelper.sendPayEvent(true, "pay_order_verify_fail", purchaseItem.toString(), "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                                if (mPayListener != null) {
                                    mPayListener.payFail("支付失败");
                                }
                            }

                            @Override
                            public void consumeNull() {
                                SdkStatisticHelper.sendPayEvent(true, "pay_order_consume_null", "There is no product to consume", "Android", "onestore" , System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()) + "", sqPayBean);
                                if (mPayListener != null) {
                                    mPayListener.paySuccess("不需要消耗");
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
     * Replay counterpart of completeNormalOrder. It reports through InitFlagListener, not
     * mPayListener, so replay results drive the chain instead of the caller's pay listener.
     */
    private void completeOrder(PurchaseData purchaseItem, InitFlagListener initFlagListener) {
        //cp后台发货接口成功之后，就要走发货流程
        SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order", purchaseItem.toString());
        // Read from preferences, so callers must store the uuid before calling this method.
        String uuid = mSpUtils.getString(SP_FILE_NAME, purchaseItem.getProductId());
        mHelper.querySkuDetails(purchaseItem.getProductId(), PurchaseClient.ProductType.INAPP, new OnestorePayHelper.IQuerySkuDetailListener() {
            @Override
            public void onSuccess(String price, String currencyCode) {
                //保存Onestore支付数据,应对低网环境，保留一份记录，然后数据库中，可删除已经消耗掉的商品
                OnestorePurchaseObservable.savePurchase(new OnestorePurchaseBean(uuid, price, currencyCode, purchaseItem)).execute();
                //走消耗流程
                mSqPayHelper.consumeOrders(new SqOnestorePayHelper.OnConsumeOrderListener() {
                    @Override
                    public void consumeSuccess(int count) {
                        SdkStatisticHelper.sendEvent(true, "pay_order_verify_succ", purchaseItem.toString());
                        //已确认的订单无需再消耗，直接回调成功
                        if (purchaseItem.isAcknowledged()){
                            SdkStatisticHelper.sendEvent(true, "pay_order_consume_succ",  purchaseItem.toString());
                            initFlagListener.callbackSuccess();
                            //消耗型商品，调用Onestore消耗
                        }else {
                            // Unacknowledged purchases are consumed in the store; a non-zero code
                            // fails this purchase and stops the replay.
                            mHelper.consumePurchase(purchaseItem, uuid, new ConsumeListener() {
                                @Override
                                public void onConsumeResponse(IapResult result, PurchaseData purchase) {
                                    if (result.getResponseCode() == 0){
                                        SqLogUtil.e("调用Onestore消耗成功");
                                        SdkStatisticHelper.sendEvent(true, "pay_order_consume_succ", purchaseItem.toString());
                                        initFlagListener.callbackSuccess();
                                    }else{
                                        SqLogUtil.e("已发货，调用Onestore消耗失败："+ result.getMessage());
                                        // The response code is appended to the message, e.g. code
                                        // 3 gives "The product fail to be consumed！3".
                                        String errorMsg = "The product fail to be consumed！" + result.getResponseCode();
                                        SdkStatisticHelper.sendEvent(true, "pay_order_consume_fail", errorMsg);
                                        initFlagListener.callbackFail(errorMsg);
                                    }
                                }
                            });
                        }
                    }

                    // Backend delivery failed, so the purchase is reported as failed and stays in
                    // the store unconsumed.
                    @Override
                    public void consumeFail() {
                        SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order_fail", "Onestore order consume failed");
                        initFlagListener.callbackFail("Onestore order consume failed");
                    }

                    // Nothing left to deliver counts as completed, so the replay continues to the
                    // next purchase.
                    @Override
                    public void consumeNull() {
                        SdkStatisticHelper.sendEvent(true, "order_init_sq_complete_order_succ", "onestore");
                        initFlagListener.callbackSuccess();
                    }
                });
            }
        });
    }

}
