/*
 * Creates a payment order on the server for a pay request and reports the result to an
 * OrderListener. It sends a statistics event when it starts and another for each outcome. Success
 * needs both order data that parses and a response state of 0; every other response counts as a
 * failure.
 */
package com.cyrelia.function.pay;

import android.content.Context;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.function.SqSdkHttpUtil;

/**
 * CyreLia 下单请求
 */

public class OrderRequestHelper {

    public void pay(final Context context, final SqPayBean sqPayBean, final OrderListener orderListener) {

        // The elapsed-time argument is the current time in seconds minus the bean's time parsed as
        // an int. For example, time "1000" at second 1060 gives "60". A non-numeric time throws
        // NumberFormatException before any request is sent.
        SdkStatisticHelper.sendPayEvent(true,  "order_init_create", sqPayBean.toString(),"Android","",String.valueOf((System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()))),sqPayBean);

        SqSdkHttpUtil.mPay(context, sqPayBean, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.d(response.getData());
                OrderBean orderBean = OrderBean.parse(response.getData());
                // Both a parsed order with a nonzero state and state 0 with data that will not
                // parse take the failure branch.
                if (orderBean != null && response.getState() == 0) {
                    SqLogUtil.d("m层下单成功");
                    SdkStatisticHelper.sendPayEvent(true,  "order_init_create_succ", response.getMessage(),"Android","",String.valueOf((System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()))),sqPayBean);
                    orderListener.onOrderSuccess(orderBean);
                } else {
                    ExceptionHttpUtil.sendExceptionEvent(true, "37_order_create_failed", "pay", response.getMessage());
                    SdkStatisticHelper.sendPayEvent(true, "order_init_create_fail", response.getMessage(), "Android","",String.valueOf((System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()))),sqPayBean);
                    BuglessAction.reportCatchException(new Exception("37_order_create_failed"), response.getMessage(), BuglessAction.CREATE_ORDER);
                    // The caller gets the fixed failure code joined to the server message with an
                    // underscore. A transport error in onRequestError is passed on unchanged.
                    orderListener.onOrderFail("37_order_create_failed" + "_" + response.getMessage());
                }
            }

            @Override
            public void onRequestError(String error) {
                SdkStatisticHelper.sendPayEvent(true, "37_order_create_request_error", error, "Android","",String.valueOf((System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime()))),sqPayBean);
                orderListener.onOrderFail(error);
            }
        });
    }


    /**
     * Callback pair for pay. onOrderFail receives either the prefixed server message or the raw
     * request error text.
     */
    public interface OrderListener {
        void onOrderSuccess(OrderBean orderBean);

        void onOrderFail(String message);

    }
}
