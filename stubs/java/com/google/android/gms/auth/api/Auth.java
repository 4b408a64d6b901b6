// Stand-in for Google Sign-In (play-services-auth) (a plain stand-in, not the real service).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
    /**
     * Reads only the extras that this stub's GoogleSignInActivity writes, unlike the real API,
     * which reads the Intent returned by Google's own sign-in screen.
     */
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return GoogleSignInActivity.resultFromIntent(data);
        }
    };

    private Auth() {
    }
}
