/*
 * One method for each request outcome; T is the parsed response type.
 */
package com.cyrelia.common.net.base;

/**
 * 网络请求回调: the parsed response, or the error text of a failed request.
 */
public interface HttpCallBack<T> {

    void onRequestSuccess(T response);

    void onRequestError(String error);
}
