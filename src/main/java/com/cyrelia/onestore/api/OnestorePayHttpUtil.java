/*
 * Static helpers that post ONE store payment requests to the backend as JSON: placing an order,
 * verifying and delivering a purchase, and looking up an order. Each one tags the body, sets its
 * endpoint, adds a ResponseRetryInterceptor and passes the backend's Response, or an error text,
 * to the given callback.
 */
package com.cyrelia.onestore.api;

import android.content.Context;

import com.gaa.sdk.iap.PurchaseData;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.ResponseRetryInterceptor;
import com.cyrelia.common.net.sq.SqRequestBean;
import com.cyrelia.google.payway.googlepay.GpVerifyUtil;

public class OnestorePayHttpUtil {

    /**
     * onestore下单接口
     *
     * @param context
     * @param moid
     * @param back
     */
    public static void sPayOnestore(Context context, String moid, HttpCallBack<Response> back) {
        SqLogUtil.i("【onestore】sPayOnestore start");
        // The order id goes out with the "onestore" channel tag and the app's package name, so the
        // backend can match the order to this app.
        SqRequestBean.jsonBuilder()
                .addParam("moid", moid)
                .addParam("pway", "onestore")
                .addParam("package_name", context.getPackageName())
                .setUrl(UrlSqPlatform.S_PAY_ORDER)
                .setInterceptor(new ResponseRetryInterceptor())
                .build()
                .post(back);
    }

    /**
     * 向后端请求消耗/发货订单
     *
     * @param context
     * @param back
     */
    public static void verifyOnestoreAndDeliver(Context context, String paid, String uuid, String price, String currencyCode, String verify, HttpCallBack<Response> back) {
        SqLogUtil.i("【onestore】verifyOnestoreAndDeliver");
        // The price string is turned into a Float before the request is sent, so a non-numeric
        // price throws NumberFormatException and a null price throws NullPointerException on the
        // calling thread.
        SqRequestBean.jsonBuilder()
                .addParam("verify", verify)
                .addParam("uuid", uuid)
                .addParam("money", Float.valueOf(price))
                .addParam("currency", currencyCode)
                .setUrl(UrlSqPlatform.URL_VERIFY_PAY_ONESTORE)
                .setInterceptor(new ResponseRetryInterceptor())
                .build()
                .post(back);
    }

    /**
     * 查找OneStore订单接口
     *
     * @param context
     * @param purchase
     * @param back
     */
    public static void findOnestoreOrder(Context context, PurchaseData purchase, HttpCallBack<Response> back) {
        SqLogUtil.e("提供订单参数和玩家信息到后端,开始请求返回uuid和paid");
        // The order is found from a verify string built out of the purchase, and the call expects
        // uuid and paid back.
        SqRequestBean.jsonBuilder()
                // pway:订单来源渠道
                .addParam("pway", "onestore")
                //构建消耗订单需要的参数
                .addParam("verify", GpVerifyUtil.generateVerifyStrOnestoreFindOrder(purchase))
                .setUrl(UrlSqPlatform.URL_SDK_FINDORDER)
                .setInterceptor(new ResponseRetryInterceptor())
                .build()
                .post(back);
    }

}
