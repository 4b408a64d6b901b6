/*
 * Runs a payment in two stages. First it asks the server to create the order through
 * OrderRequestHelper while a loading dialog is shown. Then it hands the created order, the pay
 * bean and an extras bundle to the IChannel, which carries out the store payment. The result
 * listener is called here only when order creation fails; after success the channel takes over.
 */
package com.cyrelia.function.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.ui.dialog.LoadingDialogManager;
import com.cyrelia.function.channel.IChannel;

/**
 * CyreLia 支付管理类
 */

public class SqSdkPayManager {
    private Context mContext;

    private IChannel mChannel;

    private SqPayBean mSqPayBean;

    /**
     * Holds the pay request's extend value under "dext", or an empty string when it is absent. It
     * goes to the channel on success and to the listener on failure, and it is rebuilt on each pay
     * call.
     */
    private Bundle mBundle;
    private SqResultListener mPayListener;

    public SqSdkPayManager(Context context, IChannel channel) {
        this.mContext = context;
        this.mChannel = channel;
    }

    public void pay(final SqPayBean sqPayBean, SqResultListener listener) {
        this.mSqPayBean = sqPayBean;
        this.mPayListener = listener;

        String extend = mSqPayBean.getExtend();
        SqLogUtil.e("extend: " + extend);
        mBundle = new Bundle();

        mBundle.putString("dext", TextUtils.isEmpty(extend) ? "" : extend);

        LoadingDialogManager.getInstance().showLoading(mContext);
        new OrderRequestHelper().pay(mContext, sqPayBean, new OrderRequestHelper.OrderListener() {
            @Override
            public void onOrderSuccess(OrderBean orderBean) {
                // The dialog is hidden first on both outcomes. When the channel is null, nothing
                // runs after that except a log entry.
                LoadingDialogManager.getInstance().hideLoading();
                if (mChannel != null) {
                    SqLogUtil.d("调用渠道支付");
                    mChannel.pay(sqPayBean, orderBean, mBundle);
                } else {
                    SqLogUtil.e("调用渠道支付时，渠道为空");
                }
            }

            @Override
            public void onOrderFail(String message) {
                LoadingDialogManager.getInstance().hideLoading();
                mPayListener.onResult(SqResultListener.CODE_PAY, SqResultListener.STATE_FAIL, mBundle);
                SdkStatisticHelper.sendEvent(true, "37_order_create_failed", message);
            }
        });
    }

    /**
     * Delegates to the channel. When no channel was given, it only logs.
     */
    public void queryInventoryAndDeliver() {
        if (mChannel != null) {
            SqLogUtil.d("调用渠道查询仓库补发货");
            mChannel.queryInventoryAndDeliver();
        } else {
            SqLogUtil.e("调用查询仓库补发货时，渠道为空");
        }
    }
}
