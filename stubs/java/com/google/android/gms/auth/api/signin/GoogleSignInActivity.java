// Stand-in for Google Sign-In (play-services-auth) (a plain stand-in, not the real service).
// The sign-in screen: it finishes at once, with RESULT_OK and the account a test set through
// GoogleSignIn.setNextSignInAccount, else with RESULT_CANCELED. Declare it in the manifest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public class GoogleSignInActivity extends Activity {
    private static final String EXTRA_STATUS = "status";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_ID_TOKEN = "id_token";
    private static final int SIGN_IN_CANCELLED = 12501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignIn.takeNextSignInAccount();
        Intent data = new Intent();
        if (account != null) {
            data.putExtra(EXTRA_STATUS, 0);
            data.putExtra(EXTRA_ID, account.getId());
            data.putExtra(EXTRA_ID_TOKEN, account.getIdToken());
            setResult(RESULT_OK, data);
        } else {
            data.putExtra(EXTRA_STATUS, SIGN_IN_CANCELLED);
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }

    /** Reads the result that this Activity returned (used by Auth.GoogleSignInApi). */
    public static GoogleSignInResult resultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        int code = data.getIntExtra(EXTRA_STATUS, SIGN_IN_CANCELLED);
        GoogleSignInAccount account = code == 0
                ? new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_ID_TOKEN)) : null;
        return new GoogleSignInResult(account, new Status(code, null));
    }
}
