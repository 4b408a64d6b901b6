/*
 * Sends the activation and order-creation requests through the SDK gateway. Each method logs,
 * builds a JSON request with SqRequestBean.jsonBuilder, sets a UrlSqPlatform endpoint and posts
 * it, leaving success and error handling to the caller's HttpCallBack. Activation adds no
 * parameters, while order creation copies the pay bean's fields into the request.
 */
package com.cyrelia.function;

import android.content.Context;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.base.JsonRequestBuilder;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * sdk getway 网关请求方法
 * 
 */
public class SqSdkHttpUtil {

    /**
     * 海外API激活
     */
    public static void active(HttpCallBack<Response> callBack) {
        SqLogUtil.i("m层激活接口调用");
        SqRequestBean.jsonBuilder()
                        .setUrl(UrlSqPlatform.URL_M_INIT)
                        .build().post(callBack);
    }

    /**
     * m层支付下单接口调用
     */
    public static void mPay(Context context, SqPayBean payData, HttpCallBack<Response> callBack) {
        SqLogUtil.i("m层下单接口调用");
        JsonRequestBuilder<Response> builder = SqRequestBean.jsonBuilder();
        // Locale.US symbols keep the decimal separator a period whatever the device locale. The
        // pattern forces four fraction digits and requires no integer digit, so 4.99 becomes
        // "4.9900", 0.99 becomes ".9900" and 1.23456 rounds to "1.2346".
        DecimalFormat decimalFormat=new DecimalFormat(".0000", DecimalFormatSymbols.getInstance(Locale.US));
        SqLogUtil.i("下单价格: "+decimalFormat.format(payData.getMoney()));
        builder.addParam("drid", payData.getRoleId())
                .addParam("drname", payData.getRoleName())
                .addParam("dsid", payData.getServerId())
                .addParam("dsname", payData.getServerName())
                .addParam("drlevel", payData.getRoleLevel())
                .addParam("product_id", payData.getProductId())
                .addParam("product_name", payData.getProductName())
                .addParam("product_desc", payData.getProductDesc())
                .addParam("doid", payData.getOrderId())
                .addParam("dext", payData.getExtend())
                .addParam("dmoney", decimalFormat.format(payData.getMoney()))
                .addParam("dtime", payData.getTime())
                .addParam("dsign", payData.getSign())
                .setUrl(UrlSqPlatform.M_PAY_ORDER)
                .build().post(callBack);
    }

}
