/*
 * Result of binding a third-party account: onSuccess carries nothing, onFail a message.
 */
package com.privoza.login.base;

/**
 * 第三方账号绑定结果回调
 */
public interface IBindListener {

    void onSuccess();

    void onFail(String msg);
}
