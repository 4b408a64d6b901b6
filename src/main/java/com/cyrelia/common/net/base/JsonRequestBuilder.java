/*
 * Wraps a BaseRequestBuilder so that JSON params, headers, the URL, a param wrapper and an
 * interceptor go straight into its bean, and marks the bean as a JSON post on build.
 */
package com.cyrelia.common.net.base;

import java.util.Map;

public class JsonRequestBuilder<T> extends BaseRequestBuilderWrapper<T> {
    public JsonRequestBuilder(BaseRequestBuilder targetBuilder) {
        super(targetBuilder);

    }

    public JsonRequestBuilder<T> addParams(Map<String, Object> params) {
        mBase.targetBean.mParams.putAll(params);
        return this;
    }

    /**
     * Values stay as objects and are turned into JSON only when the bean is posted.
     */
    public JsonRequestBuilder<T> addParam(String key, Object value) {
        mBase.targetBean.mParams.put(key, value);
        return this;
    }

    public JsonRequestBuilder<T> addHeaders(Map<String, String> headers) {
        mBase.targetBean.mHeaders.putAll(headers);
        return this;
    }

    public JsonRequestBuilder<T> setUrl(String url) {
        mBase.targetBean.setUri(url);
        return this;
    }

    public JsonRequestBuilder<T> addHeader(String key, String value) {
        mBase.targetBean.mHeaders.put(key, value);
        return this;
    }

    public JsonRequestBuilder<T> setParamWrapper(IParamWrapper paramWrapper) {
        mBase.targetBean.setParamsWrapper(paramWrapper);
        return this;
    }

    /**
     * The bean hands each successful response, together with itself, to this interceptor, which
     * decides whether the callback sees it.
     */
    public JsonRequestBuilder<T> setInterceptor(Interceptor interceptor){
        mBase.targetBean.setInterceptor(interceptor);
        return this;
    }

    @Override
    public BaseRequestBean<T> build() {
        // Set before the inherited build, overriding the default form type.
        mBase.targetBean.mPostType = BaseRequestBean.JSON_POST;
        return super.build();
    }
}
