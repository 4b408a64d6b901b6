/*
 * Thin typed facade over a raw BaseRequestBuilder: it keeps no state of its own, and every call
 * goes straight to mBase.
 */
package com.cyrelia.common.net.base;

/**
 * Base of the form and JSON builders: they write into the wrapped builder's bean, and build()
 * is the wrapped builder's build().
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BaseRequestBuilderWrapper<T> {

    protected BaseRequestBuilder mBase;

    public BaseRequestBuilderWrapper(BaseRequestBuilder targetBuilder) {
        mBase = targetBuilder;
    }

    // The raw builder's result is returned as BaseRequestBean<T> without a type check, which is
    // why the warnings are suppressed.
    public BaseRequestBean<T> build() {
        return mBase.build();
    }

    public void setResponseParser(IResponseParser<T> responseParser) {
        mBase.setResponseParser(responseParser);
    }

    public void useCommonParams(boolean flag) {
        mBase.useCommonParams(flag);
    }
}
