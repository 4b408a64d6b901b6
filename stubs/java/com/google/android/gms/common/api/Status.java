// Stand-in for Google Sign-In (play-services-auth) (a plain stand-in, not the real service).
package com.google.android.gms.common.api;

/**
 * The status of a call: code 0 is success.
 */
public class Status {
    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public boolean isSuccess() {
        // Only code 0 succeeds here; in Play services, negative codes such as SUCCESS_CACHE
        // succeed too.
        return mStatusCode == 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + ", statusMessage=" + mStatusMessage + "}";
    }
}
