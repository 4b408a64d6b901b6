/*
 * A subclass must supply only pay; init, the inventory query, the activity result and destroy are
 * empty hooks here, to be overridden as a pay way needs. Results come back through PayListener and
 * InitListener, each with a success method and a failure method that takes a text.
 */
package com.cyrelia.common.pay_api;

import android.app.Activity;
import android.content.Intent;

import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;

/**
 * 支付方式基类
 * Each pay way reports its own init result, so the base init reports nothing.
 */
public abstract class BasePayWay {

    public void init(Activity activity, InitListener initListener) {
    }

    public abstract void pay(SqPayBean sqPayBean, OrderBean orderBean, PayListener payListener);

    /**
     * 查询仓库补发货
     */
    public void queryInventoryAndDeliver() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    public interface InitListener {
        void initSuccess();

        void initFail(String error);
    }

    public interface PayListener {
        void paySuccess(String message);

        void payFail(String error);
    }

    public interface InitFlagListener {
        void callbackSuccess();

        void callbackFail(String error);
    }
}
