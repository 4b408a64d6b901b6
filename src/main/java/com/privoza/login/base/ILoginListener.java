/*
 * Login-family result callback; onSuccess gets a SafetyBind result code, onFail a readable
 * message.
 */
package com.privoza.login.base;

/**
 * 登录、注册及安全绑定操作的结果回调
 */
public interface ILoginListener {

    /**
     * @param code 操作结果码，见 {@link PlatformConstants.SafetyBind#SUCC} 等
     */
    void onSuccess(int code);

    void onFail(String msg);
}
