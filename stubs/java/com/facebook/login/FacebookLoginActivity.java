// Stand-in for the Facebook SDK login (a plain stand-in, not the real service).
// The login screen: it finishes at once, with RESULT_OK and the token a test set through
// LoginManager.setNextLoginToken, else with RESULT_CANCELED. Declare it in the manifest.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;

public class FacebookLoginActivity extends Activity {
    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_APPLICATION_ID = "application_id";
    private static final String EXTRA_USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccessToken token = LoginManager.takeNextLoginToken();
        if (token != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_TOKEN, token.getToken());
            data.putExtra(EXTRA_APPLICATION_ID, token.getApplicationId());
            data.putExtra(EXTRA_USER_ID, token.getUserId());
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    static AccessToken tokenFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
            return null;
        }
        return new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_APPLICATION_ID),
                data.getStringExtra(EXTRA_USER_ID));
    }
}
