// Stand-in for the Facebook SDK login (a plain stand-in, not the real service).
package com.facebook;

/**
 * A login token. The current one lives in memory only.
 */
public final class AccessToken {
    private static AccessToken sCurrent;

    private final String mToken;
    private final String mApplicationId;
    private final String mUserId;

    public AccessToken(String token, String applicationId, String userId) {
        mToken = token;
        mApplicationId = applicationId;
        mUserId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    /** Set by a successful login, cleared by LoginManager.logOut; tests may set it for auto login. */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    /**
     * Any non-null token counts as active here; the SDK also requires it not to be expired.
     */
    public static boolean isCurrentAccessTokenActive() {
        return getCurrentAccessToken() != null;
    }

    public String getToken() {
        return mToken;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getUserId() {
        return mUserId;
    }
}
