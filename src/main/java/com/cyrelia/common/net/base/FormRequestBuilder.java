/*
 * Wraps a BaseRequestBuilder so that form fields, headers and the URL go straight into its bean,
 * and marks the bean as a form post on build.
 */
package com.cyrelia.common.net.base;

import java.util.Map;

public class FormRequestBuilder<T> extends BaseRequestBuilderWrapper<T> {


    public FormRequestBuilder(BaseRequestBuilder targetBuilder) {
        super(targetBuilder);
    }

    public FormRequestBuilder<T> addParams(Map<String, String> params) {
        // A null map makes putAll throw a NullPointerException.
        mBase.targetBean.mParams.putAll(params);
        return this;
    }

    public FormRequestBuilder<T> addParam(String key, String value) {
        mBase.targetBean.mParams.put(key, value);
        return this;
    }

    public FormRequestBuilder<T> addHeaders(Map<String, String> headers) {
        mBase.targetBean.mHeaders.putAll(headers);
        return this;
    }

    public FormRequestBuilder<T> addHeader(String key, String value) {
        mBase.targetBean.mHeaders.put(key, value);
        return this;
    }

    public FormRequestBuilder<T> setUrl(String url) {
        mBase.targetBean.setUri(url);
        return this;
    }

    @Override
    public BaseRequestBean<T> build() {
        // Set before the inherited build so the bean posts as form fields, whatever type it held
        // before.
        mBase.targetBean.mPostType = BaseRequestBean.FORM_POST;
        return super.build();
    }
}
