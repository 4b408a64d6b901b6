// Stand-in for Google Sign-In (play-services-auth) (a plain stand-in, not the real service).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context;
    }

    /** An Intent for startActivityForResult; it opens GoogleSignInActivity. */
    public Intent getSignInIntent() {
        return new Intent(mContext, GoogleSignInActivity.class);
    }

    /** The stand-in keeps no signed-in account, so signing out completes at once. */
    public Task<Void> signOut() {
        return new Task<>(null);
    }
}
