// Stand-in for Google Sign-In (play-services-auth) (a plain stand-in, not the real service).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
    /** Reads the result that the sign-in Activity returned; null for no data. */
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
