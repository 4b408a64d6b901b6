/*
 * Base for login methods. Every operation fails its listener at once with the subclass's simple
 * name and the operation, so a subclass overrides only what it supports. The tip helpers let
 * subclasses log a success code, or log and toast a failure message.
 */
package com.privoza.login.base;

import android.content.Context;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.ui.widget.ToastView;

/**
 * 登录管理基类。各登录方式按需覆写登录、切换账号、绑定、解绑；未支持的操作直接回调失败。
 */
public class BaseLoginManager {

    /**
     * Used by onTipsFail to show the toast.
     */
    protected Context mContext;

    public BaseLoginManager(Context context) {
        mContext = context;
    }

    public void login(ILoginListener loginListener) {
        // getClass() is the runtime subclass, so a subclass named XLoginManager reports
        // "XLoginManager does not support login".
        loginListener.onFail(getClass().getSimpleName() + " does not support login");
    }

    public void autoLogin(ILoginListener loginListener) {
        loginListener.onFail(getClass().getSimpleName() + " does not support autoLogin");
    }

    public void changeAccount(boolean isShafaBind, ILoginListener loginListener) {
        loginListener.onFail(getClass().getSimpleName() + " does not support changeAccount");
    }

    public void loginAndBind(IBindListener bindListener) {
        bindListener.onFail(getClass().getSimpleName() + " does not support bind");
    }

    public void unBind(IUnBindListener unBindListener) {
        unBindListener.onFail(getClass().getSimpleName() + " does not support unBind");
    }

    /**
     * 登录成功提示，成功的浮层由各自流程展示
     */
    protected void onTipsSuccess(int code) {
        SqLogUtil.i("login success, code: " + code);
    }

    /**
     * 登录失败提示：弹窗中唯一的失败反馈
     */
    protected void onTipsFail(String msg) {
        SqLogUtil.e("login fail: " + msg);
        ToastView.show(mContext, msg, 2000, false);
    }
}
