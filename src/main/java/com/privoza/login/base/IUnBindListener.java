/*
 * Unbind result: onSuccess without data, onFail with a message string.
 */
package com.privoza.login.base;

/**
 * 解绑结果回调
 */
public interface IUnBindListener {

    void onSuccess();

    void onFail(String msg);
}
