// Stand-in for the maker's com.sdk.sq.net library, written from its caller (BaseRequestBean).
package com.sdk.sq.net;

/** Called on the main thread with the outcome of an HttpUtil request. */
public interface HttpRequestCallBack {

    /** {@code msg} is the JSON text {"status": code, "header": {...}, "body": {...}}. */
    void onRequestSuccess(String msg);

    /** The request got no usable response. */
    void onRequestError(String msg);
}
