/*
 * Declares what a channel layer implements: initialization, login and account handling, payment,
 * role reporting and reissue of undelivered orders. It also declares the Activity lifecycle,
 * activity-result and permission callbacks that the host Activity forwards to the channel.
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

/**
 * 接口方法
 */
public interface IChannel {
    /**
     * 初始化
     */
    void init(Context context, final SqResultListener listener);

    /**
     * 登录
     */
    void login();

    /**
     * 切换账号
     */
    void changeAccount();

    /**
     * 支付
     */
    void pay(SqPayBean payData, OrderBean orderBean, Bundle extra);

    /**
     * 提交游戏角色数据
     */
    void submitPlayerInfo(RoleInfoBean roleInfo, int dataType);
    /**
     * 查询补发订单
     */
    void queryInventoryAndDeliver();

    /**
     *  管理界面
     */
    void manageAccount();

    /**
     * 以下接口为透传接口，用于 Activity 牵引对应的方法至渠道层

     */
    void onCreate(Bundle savedInstanceState);
    /**
     * The lifecycle hooks follow Activity naming, except that the destroy step is onDestroyed.
     */
    void onResume();
    void onPause();
    void onStart();
    void onStop();
    void onDestroyed();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * 检查权限回调后触发
     */
    void afterCheckPermission(Context context);

    /**
     * Takes the same arguments as Activity.onRequestPermissionsResult, where grantResults[i] is
     * the outcome for permissions[i].
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                    @NonNull int[] grantResults);
}
