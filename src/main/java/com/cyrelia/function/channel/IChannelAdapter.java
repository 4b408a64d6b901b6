/*
 * Gives every IChannel method an empty body, so a channel class can extend it and override only
 * what it needs. Any method left as it is does nothing.
 */
package com.cyrelia.function.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;

public class IChannelAdapter implements IChannel{
    /**
     * The listener is never called here, so a caller waiting for an init result gets no answer
     * unless a subclass overrides this.
     */
    @Override
    public void init(Context context, SqResultListener listener) {

    }

    @Override
    public void login() {

    }

    @Override
    public void changeAccount() {

    }

    /**
     * No order is placed here, and nothing reports back for the pay request.
     */
    @Override
    public void pay(SqPayBean payData, OrderBean orderBean, Bundle extra) {

    }

    @Override
    public void submitPlayerInfo(RoleInfoBean roleInfo, int dataType) {

    }

    @Override
    public void queryInventoryAndDeliver() {

    }

    @Override
    public void manageAccount() {

    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void afterCheckPermission(Context context) {

    }

    /**
     * Permission results are dropped here, and afterCheckPermission is not invoked from this
     * method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
