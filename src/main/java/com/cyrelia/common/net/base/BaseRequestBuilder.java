/*
 * Collects common params, headers, signer, URL and parser for one BaseRequestBean and merges them
 * into it on build().
 */
package com.cyrelia.common.net.base;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 公共网络请求builder
 */
public abstract class BaseRequestBuilder<T> {

    /**
     * Created together with the builder, so build() returns the same bean every time it is called.
     */
    protected BaseRequestBean<T> targetBean = new BaseRequestBean<>();
    private TreeMap<String, Object> mParams;
    private HashMap<String, String> mHeaders;
    private boolean isUseCommonParams = true;

    public BaseRequestBean<T> build() {

        if (isUseCommonParams) {
            // Common values overwrite any same-named param already put into the bean, for example
            // one added directly before build.
            targetBean.addCommonParams(mParams);
        }

        targetBean.addHeaders(mHeaders);

        return targetBean;
    }

    public void useCommonParams(boolean flag) {
        isUseCommonParams = flag;
    }

    public void setSignGenerator(ISignGenerator signGenerator) {
        targetBean.setSignGenerator(signGenerator);
    }

    public void setUri(String uri) {
        targetBean.setUri(uri);
    }

    public void setCommonParams(TreeMap<String, Object> params) {
        mParams = params;
    }

    public void setHeaders(HashMap<String, String> headers) {
        mHeaders = headers;
    }

    public void setResponseParser(IResponseParser<T> responseParser) {
        targetBean.setResponseParser(responseParser);
    }
}
