/*
 * Either onSuccess receives the response text, or onFail receives a code and a message.
 */
package com.belvazo.bugless.net;

/**
 * 上报请求回调
 */
public interface IHttpCallback {

    void onSuccess(String response);

    void onFail(int code, String msg);
}
