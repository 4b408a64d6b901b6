/*
 * Parser that returns the raw response body unchanged and ignores the request id.
 */
package com.cyrelia.common.net.base;

public class DefaultResponse implements IResponseParser<String> {
    @Override
    public String parse(String data,String requestId) {
        return data;
    }
}
