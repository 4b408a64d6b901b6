// Stand-in for Google Sign-In (play-services-auth) (a plain stand-in, not the real service).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount mAccount;
    private final Status mStatus;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        mAccount = account;
        mStatus = status;
    }

    public boolean isSuccess() {
        return mStatus.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }

    public Status getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        return "GoogleSignInResult{status=" + mStatus + ", account=" + (mAccount != null ? mAccount.getId() : null) + "}";
    }
}
