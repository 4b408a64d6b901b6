/*
 * Default interceptor: handle returns true, so every response proceeds to success handling.
 */
package com.cyrelia.common.net.base;

/**
 * 请求拦截器
 */
public class Interceptor {

    public boolean handle(String msg,BaseRequestBean needRetryBean){
        return true;
    }
}
