// Stand-in for the ONE store IAP SDK (a plain stand-in, not the real service).
package com.gaa.sdk.iap;

/**
 * The outcome of a store call; codes are in PurchaseClient.ResponseCode.
 */
public class IapResult {
    private final int mResponseCode;
    private final String mMessage;

    public IapResult(int responseCode, String message) {
        mResponseCode = responseCode;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponseCode == PurchaseClient.ResponseCode.RESULT_OK;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "IapResult{code=" + mResponseCode + ", message=" + mMessage + "}";
    }
}
