/*
 * Three request forms: a parameter map posted, a raw string posted, or a parameter map sent with
 * get.
 */
package com.belvazo.bugless.net;

import java.util.Map;

/**
 * 上报请求
 */
public interface IHttpClient {

    void post(Map<String, Object> params, IHttpCallback callback);

    void postString(String params, IHttpCallback callback);

    void get(Map<String, Object> params, IHttpCallback callback);
}
