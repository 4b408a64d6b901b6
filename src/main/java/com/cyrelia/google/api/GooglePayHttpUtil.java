/*
 * Builds and posts the JSON requests that the Google Play payment path sends to the platform
 * server: finding the order for a purchase, fetching the expected order, and verifying a purchase
 * for delivery. Each request carries a ResponseRetryInterceptor. None of these methods reads the
 * response; results reach the caller only through the supplied HttpCallBack.
 */
package com.cyrelia.google.api;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.BaseRequestBean;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.ResponseRetryInterceptor;
import com.cyrelia.common.net.sq.SqRequestBean;
import com.cyrelia.google.payway.googlepay.GpVerifyUtil;

/**
 * CyreLia HttpUtil
 */

public class GooglePayHttpUtil {


    /**
     * 商品验证，发货
     */

    public static void verifyAndDeliver(Context context, String paid, String uuid, String money, String currency, String verifyStr, HttpCallBack<Response> responseHttpCallBack) {
        SqLogUtil.i("verifyAndDeliver");

        // money is converted with Float.valueOf, so a non-numeric string throws
        // NumberFormatException here and no request is posted. A value of "9.99" is sent as the
        // number 9.99.
        final BaseRequestBean<Response> requestBean = SqRequestBean.jsonBuilder()
                .addParam("verify", verifyStr)
                .addParam("uuid", uuid)
                .addParam("money", Float.valueOf(money))
                .addParam("currency", currency)
                .setUrl(UrlSqPlatform.URL_VERIFY_PAY)
                .setInterceptor(new ResponseRetryInterceptor())
                .build();
        requestBean.post(responseHttpCallBack);

    }


    /**
     * 期望订单接口
     */

    public static void sPay(Context context, String mid, HttpCallBack<Response> responseHttpCallBack) {

        SqLogUtil.i("s pay start");
        // Sends the given id as moid, together with the fixed payment way "googlepay" and the
        // app's package name read from the context.
        final BaseRequestBean<Response> requestBean = SqRequestBean.jsonBuilder()
                .addParam("moid", mid)
                .addParam("pway", "googlepay")
                .addParam("package_name", context.getPackageName())
                .setUrl(UrlSqPlatform.S_PAY_ORDER)
                .setInterceptor(new ResponseRetryInterceptor())
                .build();
        requestBean.post(responseHttpCallBack);
    }

    /**
     * 提交订单参数，向后端请求 uuid 和 paid
     */

    public static void findOrder(Context context, Purchase purchase, HttpCallBack<Response> responseHttpCallBack) {

        SqLogUtil.e("提供订单参数和玩家信息到后端,开始请求返回uuid和paid");

        // verify is the purchase snapshot from GpVerifyUtil, or "" if building the JSON failed.
        final BaseRequestBean<Response> requestBean = SqRequestBean.jsonBuilder()
                .addParam("pway", "googlepay")
                .addParam("verify", GpVerifyUtil.generateVerifyStrFindOrder(purchase))
                .setUrl(UrlSqPlatform.URL_SDK_FINDORDER)
                .setInterceptor(new ResponseRetryInterceptor())
                .build();
        requestBean.post(responseHttpCallBack);
    }
}
