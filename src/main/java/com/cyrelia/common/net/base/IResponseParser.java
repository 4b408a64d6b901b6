/*
 * Turns a response body into T. BaseRequestBean calls it with a non-empty body and its Req-Id
 * value.
 */
package com.cyrelia.common.net.base;

/**
 * 解析网络返回的响应
 */
public interface IResponseParser<T> {
    T parse(String data,String requestId);
}
