/*
 * Gives the same JSON request setup as JsonRequestBuilder, putting params, headers, the URL, a
 * param wrapper and an interceptor directly into the wrapped builder's bean. It marks the bean as
 * a JSON post on build.
 */
package com.cyrelia.common.net.base;

import java.util.Map;

public class JsonRequestBuilderNoCheck<T> extends BaseRequestBuilderWrapper<T> {
    public JsonRequestBuilderNoCheck(BaseRequestBuilder targetBuilder) {
        super(targetBuilder);
    }

    public JsonRequestBuilderNoCheck<T> addParams(Map<String, Object> params) {
        mBase.targetBean.mParams.putAll(params);
        return this;
    }

    /**
     * Same effect as addParam: it puts one entry and overwrites any existing key.
     */
    public JsonRequestBuilderNoCheck<T> addMapParam(String key, Object value) {
        mBase.targetBean.mParams.put(key, value);
        return this;
    }

    public JsonRequestBuilderNoCheck<T> addParam(String key, Object value) {
        mBase.targetBean.mParams.put(key, value);
        return this;
    }

    public JsonRequestBuilderNoCheck<T> addHeaders(Map<String, String> headers) {
        mBase.targetBean.mHeaders.putAll(headers);
        return this;
    }

    public JsonRequestBuilderNoCheck<T> setUrl(String url) {
        mBase.targetBean.setUri(url);
        return this;
    }

    public JsonRequestBuilderNoCheck<T> addHeader(String key, String value) {
        mBase.targetBean.mHeaders.put(key, value);
        return this;
    }

    /**
     * The wrapper translates the params map just before it becomes the JSON body; form posts
     * ignore it.
     */
    public JsonRequestBuilderNoCheck<T> setParamWrapper(IParamWrapper paramWrapper) {
        mBase.targetBean.setParamsWrapper(paramWrapper);
        return this;
    }

    public JsonRequestBuilderNoCheck<T> setInterceptor(Interceptor interceptor){
        mBase.targetBean.setInterceptor(interceptor);
        return this;
    }

    @Override
    public BaseRequestBean<T> build() {
        // Set before the inherited build so the bean sends a JSON body.
        mBase.targetBean.mPostType = BaseRequestBean.JSON_POST;
        return super.build();
    }
}
