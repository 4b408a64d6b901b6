/*
 * Sends standard builds down a payment path. When the order allows a choice, a dialog offers the
 * two MyCard regions and Google Play; otherwise Google Play pays at once. init stores the activity
 * used by the dialog and by MyCard, and it sets up Google Play, so it must run before pay. A
 * cancel, a MyCard result and a Google Play result all end in the caller's PayListener.
 */
package com.cyrelia.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.pay_api.BasePayWay;
import com.cyrelia.google.payway.googlepay.GooglePayWay;
import com.cyrelia.media.statistics.event.reporter.EventReporter;
import com.cyrelia.mycard.MyCardPay;

/**
 * 支付通道选择规则
 * MyCard支持： 台湾（DOIT）、港澳（DOITHK）
 */
public class OfficialPayWay extends BasePayWay {

    private Context mContext;
    // MyCard支付
    private MyCardPay mMyCardPay;
    //GP支付
    private GooglePayWay mGooglePayWay;

    public OfficialPayWay() {
        mGooglePayWay = new GooglePayWay();
        mMyCardPay = new MyCardPay();
    }

    @Override
    public void init(Activity activity, final InitListener initListener) {
        mContext = activity;
        mGooglePayWay.init(activity, new InitListener() {
            @Override
            public void initSuccess() {
                SqLogUtil.i("谷歌支付初始化成功");
                initListener.initSuccess();
            }

            @Override
            public void initFail(String msg) {
                SqLogUtil.e("谷歌支付初始化失败,但为了能继续支付，不管初始化失败问题");
                // A failed Google Play setup also calls initSuccess, so payment is still offered
                // and the failure shows only in the log.
                initListener.initSuccess();
            }
        });
    }

    @Override
    public void pay(final SqPayBean payBean, final OrderBean orderBean,
                    final PayListener payListener) {
        //如果开启支付选择
        if(orderBean.isToggle()){
            // GOOGLE_CHANNEL hides the ONE store button, so onChoose below has no branch for
            // ONESTORE_PAY.
            showPayDialog(PayChooseDialog.GOOGLE_CHANNEL, payBean, orderBean, payListener);
        }
        //未开启支付选择则直接支付
        else {
            mGooglePayWay.pay(payBean, orderBean, payListener);
        }
    }

    /**
     * 显示支付选择框
     */
    private void showPayDialog(int payType,final SqPayBean payBean, final OrderBean orderBean,
                               final PayListener payListener) {
        SdkStatisticHelper.sendEvent(true,"pay_choose_show");
        PayChooseDialog.show(payType,mContext,new PayChooseDialog.ChooseCallBack() {
            @Override
            public void onChoose(Integer type) {
                if (type.equals(PayChooseDialog.REGION_HW)) {
                    goToMyCardPay(MyCardPay.REGION_HW, payBean, orderBean, payListener);
                } else if (type.equals(PayChooseDialog.REGION_TW)) {
                    goToMyCardPay(MyCardPay.REGION_TW, payBean, orderBean, payListener);
                }else if(type.equals(PayChooseDialog.GOOGLE_PAY)){
                    // The order's toString fills the slot where the MyCard path sends its region.
                    // The numeric value is the seconds elapsed since payBean.getTime(), for
                    // example time "1000" at 1060000 ms gives "60".
                    SdkStatisticHelper.sendPayEvent(true,"order_init_appstore",orderBean.toString(),"Android","googlepay", (System.currentTimeMillis()/1000-Integer.parseInt(payBean.getTime()))+"",payBean);
                    mGooglePayWay.pay(payBean, orderBean,payListener);
                }
            }

            @Override
            public void onCancel() {
                //上报取消支付事件
                EventReporter.getInstance().getPayReporter().reportPayCancel();
                // The cancel is reported to the event reporter and then to the statistics helper
                // before the listener gets payFail. A non-numeric payBean time makes parseInt
                // throw before payFail runs.
                SdkStatisticHelper.sendPayEvent(true,"pay_order_cancel","cancel pay","Android","showPayDialog",(System.currentTimeMillis()/1000-Integer.parseInt(payBean.getTime()))+"",payBean);
                payListener.payFail("cancel pay");
            }
        });
    }

    private void goToMyCardPay(String area,final SqPayBean sqPayBean, OrderBean orderBean, final PayListener payListener){
        // The same elapsed-seconds value as in the Google branch, but tagged with the MyCard
        // region and the H5 platform.
        SdkStatisticHelper.sendPayEvent(true,"order_init_appstore",area,"Android_H5","mycard", (System.currentTimeMillis()/1000-Integer.parseInt(sqPayBean.getTime()))+"",sqPayBean);
        mMyCardPay.pay(mContext,area,sqPayBean, orderBean, new MyCardPay.MyCardCallBack() {
            @Override
            public void paySuccess(String msg) {
                payListener.paySuccess(msg);
            }
            @Override
            public void payFail(String msg) {
                payListener.payFail(msg);
            }
        });
    }

    @Override
    public void queryInventoryAndDeliver() {
        // Inventory recovery, activity results and teardown all go to the Google Play way, and the
        // MyCard way receives none of them.
        mGooglePayWay.queryInventoryAndDeliver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mGooglePayWay.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        mGooglePayWay.onDestroy();
    }
}
