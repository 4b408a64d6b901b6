// Stand-in for Google Sign-In (play-services-auth) (a plain stand-in, not the real service).
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private static GoogleSignInAccount sNextAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // The options are ignored in this stub, unlike Google Sign-In, whose client asks for what
        // they request, such as an ID token.
        return new GoogleSignInClient(context);
    }

    /** For tests: the account that the next sign-in returns; without one, sign-in is cancelled. */
    public static synchronized void setNextSignInAccount(GoogleSignInAccount account) {
        sNextAccount = account;
    }

    static synchronized GoogleSignInAccount takeNextSignInAccount() {
        GoogleSignInAccount account = sNextAccount;
        sNextAccount = null;
        return account;
    }
}
