/*
 * Runs a MyCard payment for one order: it asks the server to start the payment with the region as
 * FacServiceId, reads a payment URL from the reply and opens MyCardPayDialog on it. The outcome
 * reaches the caller through MyCardCallBack, as paySuccess with the order id or payFail with a
 * message. Each outcome is also reported through SdkStatisticHelper, and most failures are also
 * sent to ExceptionHttpUtil. The loading dialog covers only the server request, not the time the
 * pay dialog is open.
 */
package com.cyrelia.mycard;

import android.content.Context;
import android.text.TextUtils;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.ui.dialog.LoadingDialogManager;
import com.cyrelia.mycard.api.OfficialPayHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardPay {

    /**
     * Region values a caller passes to pay; the chosen one is sent as FacServiceId and put into
     * event remarks.
     */
    public static final String REGION_HW = "DOITHK";
    public static final String REGION_TW = "DOIT";
    /**
     * States MyCardPayDialog reports to onResult; only STATE_SUCCESS counts as success, and any
     * other value takes the failure path.
     */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 0;

    public interface MyCardCallBack {
        void paySuccess(String orderId);
        void payFail(String msg);
    }

    public void pay(final Context context, final String region, final SqPayBean sqPayBean, final OrderBean orderBean, final MyCardCallBack payListener) {

        SdkStatisticHelper.sendEvent(true, "order_init_confirm", region);

        // Builds the pdata string sent to OfficialPayHttpUtil.sPay, e.g. {"FacServiceId":"DOIT"}
        // for REGION_TW; a null region leaves the object empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FacServiceId", region);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success callback hides this loading dialog as its first step and the error callback
        // hides it before failing the payment.
        LoadingDialogManager.getInstance().showLoading(context);
        OfficialPayHttpUtil.sPay(context, orderBean.getMOrderId(), jsonObject.toString(), new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                try{
                    LoadingDialogManager.getInstance().hideLoading();
                    // response.getData() must be a JSON object string, else a JSONException lands
                    // in the catch below; optString gives an empty string when "payurl" is
                    // missing, which the empty check below treats as failure.
                    JSONObject responseObj = new JSONObject(response.getData());
                    final String payUrl = responseObj.optString("payurl");
                    // The elapsed-time argument is the seconds since the order's time: current
                    // epoch seconds minus sqPayBean.getTime() parsed as an int, e.g. now
                    // 1700000060 and time "1700000000" give "60". The same calculation is repeated
                    // for each pay event below.
                    SdkStatisticHelper.sendPayEvent(true, "order_init_confirm_succ", orderBean.toString(), "Android_H5", "mycard",
                            (System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime())) + "", sqPayBean);
                    final MyCardPayDialog dialog = new MyCardPayDialog(context, new MyCardPayDialog.IMyCardPayCallBack() {
                        @Override
                        public void onResult(int state, String msg) {
                            if (state == STATE_SUCCESS){
                                // Success and failure remarks join the region and the dialog's
                                // message with a full-width colon.
                                SdkStatisticHelper.sendPayEvent(true, "pay_order_succ", region + "：" + msg, "Android_H5", "mycard",
                                        (System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime())) + "", sqPayBean);
                                payListener.paySuccess(orderBean.getMOrderId());
                            }else{
                                //pay_order_fail:mycard
                                //Android_H5   支付时间
                                String lastEventCode =  "pay_order_fail";
                                String secondRemarks = region + "：" + msg;
                                SdkStatisticHelper.sendPayEvent(true, lastEventCode, secondRemarks, "Android_H5", "mycard",
                                        (System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime())) + "", sqPayBean);

                                ExceptionHttpUtil.sendExceptionEvent(true,lastEventCode,"pay",secondRemarks);
                                payListener.payFail(msg);
                            }
                        }
                    });

                    // An empty URL ends the attempt here, and the dialog built above is never
                    // shown.
                    if (TextUtils.isEmpty(payUrl)){
                        //pay_order_fail:mycard
                        //Android_H5   支付时间
                        String eventRemarks = "mycard_pay_url_empty";
                        SdkStatisticHelper.sendPayEvent(true, "pay_order_fail", eventRemarks, "Android_H5", "mycard",
                                (System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime())) + "", sqPayBean);

                        ExceptionHttpUtil.sendExceptionEvent(true,eventRemarks,"pay","mycard pay url is empty");
                        payListener.payFail("mycard pay url is empty");
                        return;
                    }

                    SqLogUtil.d("支付链接:" + payUrl);

                    // From here the outcome is decided only by the dialog's onResult callback.
                    dialog.setUrl(payUrl);
                    dialog.show();

                }catch (JSONException e){
                    e.printStackTrace();
                    // The reason carries the server's message, and the same text goes to the
                    // statistic event, the exception event and payFail.
                    String reason = "Parsing and verifying interface parameters causes JSONException: " + response.getMessage();
                    //pay_order_fail:mycard
                    //Android_H5   支付时间
                    SdkStatisticHelper.sendPayEvent(true, "pay_order_fail", reason, "Android_H5", "mycard",
                            (System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime())) + "", sqPayBean);
                    ExceptionHttpUtil.sendExceptionEvent(true,"mycard_order_comfirm_exception","pay",reason);
                    payListener.payFail(reason);
                }

            }

            // On a request error the event is sent, the loading dialog hidden and the payment
            // failed with the error.
            @Override
            public void onRequestError(String error) {
                // This path reports order_init_confirm_fail rather than pay_order_fail and sends
                // no ExceptionHttpUtil event.
                SdkStatisticHelper.sendPayEvent(true, "order_init_confirm_fail", error, "Android_H5", "mycard",
                        (System.currentTimeMillis() / 1000 - Integer.parseInt(sqPayBean.getTime())) + "", sqPayBean);
                LoadingDialogManager.getInstance().hideLoading();
                payListener.payFail(error);
            }
        });
    }


}
