/*
 * Plain result holder whose defaults mark an unparsed response: message and data are empty
 * strings, reqId is null and statusCode is 0, alongside the failing state.
 */
package com.cyrelia.common.net.sq;

/**
 * 网络请求解析后的响应. state 0 means success; until a parser sets it, the state is -1 (failure).
 */
public class Response {

    private int state = -1;
    private String message = "";
    private String data = "";
    private String reqId;
    /**
     * Independent of state: nothing here links the two, so a success state says nothing about
     * statusCode.
     */
    private int statusCode;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
