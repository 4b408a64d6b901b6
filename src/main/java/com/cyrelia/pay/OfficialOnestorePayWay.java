/*
 * Sends ONE store builds down a payment path. When the order allows a choice, a dialog offers the
 * two MyCard regions and ONE store; otherwise the ONE store way pays directly. init stores the
 * activity context that the dialog and MyCard use later, so it must run before pay. Every outcome,
 * including a cancelled dialog, ends in the caller's PayListener.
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
import com.cyrelia.mycard.MyCardPay;
import com.cyrelia.onestore.OnestorePayWay;

/**
 * 支付通道选择规则
 * MyCard支持： 台湾（DOIT）、港澳（DOITHK）
 */
public class OfficialOnestorePayWay extends BasePayWay {

    private Context mContext;
    // MyCard支付
    private MyCardPay mMyCardPay;
    //GP支付
    private GooglePayWay mGooglePayWay;
    //ONE store支付
    private OnestorePayWay mOneStorePayWay;

    /**
     * All three payment ways are created up front; in this class the Google Play way is used only
     * by the three lifecycle calls at the end.
     */
    public OfficialOnestorePayWay() {
        mGooglePayWay = new GooglePayWay();
        mMyCardPay = new MyCardPay();
        mOneStorePayWay = new OnestorePayWay();
    }

    @Override
    public void init(Activity activity, final InitListener initListener) {
        mContext = activity;
        mOneStorePayWay.init(activity, new InitListener() {
            @Override
            public void initSuccess() {
                SqLogUtil.i("ONE store支付初始化成功");
                initListener.initSuccess();
            }

            @Override
            public void initFail(String msg) {
                //初始化失败也回调成功，保证能继续支付
                SqLogUtil.i("ONE store支付初始化失败,但为了能继续支付，不管初始化失败问题，" + msg);
                // A failed ONE store setup is still reported as success, so callers never receive
                // initFail from this class.
                initListener.initSuccess();
            }
        });
    }

    @Override
    public void pay(final SqPayBean payBean, final OrderBean orderBean,
                    final PayListener payListener) {
        //如果开启支付选择
        if(orderBean.isToggle()){
            // ONESTORE_CHANNEL makes the dialog hide its Google Play button, so onChoose below has
            // no branch for GOOGLE_PAY.
            showPayDialog(PayChooseDialog.ONESTORE_CHANNEL, payBean, orderBean, payListener);
        }//未开启支付选择则直接支付
        else {
            mOneStorePayWay.pay(payBean, orderBean, payListener);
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
                // Each MyCard choice passes its own region constant, since the dialog sends back
                // only an integer code.
                if (type.equals(PayChooseDialog.REGION_HW)) {
                    goToMyCardPay(MyCardPay.REGION_HW, payBean, orderBean, payListener);
                } else if (type.equals(PayChooseDialog.REGION_TW)) {
                    goToMyCardPay(MyCardPay.REGION_TW, payBean, orderBean, payListener);
                }else if(type.equals(PayChooseDialog.ONESTORE_PAY)){
                    SdkStatisticHelper.sendEvent(true,"pay_onestore_choose");
                    mOneStorePayWay.pay(payBean, orderBean,payListener);
                }
            }

            @Override
            public void onCancel() {
                // Closing the dialog or pressing back ends the payment as a failure with the
                // message cancel pay.
                payListener.payFail("cancel pay");
            }
        });
    }

    private void goToMyCardPay(String area,final SqPayBean sqPayBean, OrderBean orderBean, final PayListener payListener){
        // The reported value is the number of seconds since the pay bean's time: time "1000" with
        // the clock at 1060000 ms gives "60". getTime must hold an integer string, or parseInt
        // throws before MyCard is reached.
        SdkStatisticHelper.sendPayEvent(true,"order_init_appstore",area,"Android_H5","mycard", (System.currentTimeMillis()/1000-Integer.parseInt(sqPayBean.getTime()))+"",sqPayBean);
        // MyCard results go straight to the caller's listener with the same message.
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
        // Inventory recovery, activity results and teardown all go to the Google Play way, not to
        // the ONE store way.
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
