// Stand-in for the Facebook SDK login (a plain stand-in, not the real service).
// Login opens FacebookLoginActivity for a result; the host passes that result to the
// CallbackManager, which reaches the registered callback: onSuccess only with a token a test set
// through setNextLoginToken, else onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static LoginManager sInstance;
    private static AccessToken sNextToken;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** For tests: the token that the next login returns; without one, login is cancelled. */
    public static synchronized void setNextLoginToken(AccessToken token) {
        sNextToken = token;
    }

    static synchronized AccessToken takeNextLoginToken() {
        AccessToken token = sNextToken;
        sNextToken = null;
        return token;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        AccessToken token = FacebookLoginActivity.tokenFromIntent(data);
                        if (resultCode == Activity.RESULT_OK && token != null) {
                            AccessToken.setCurrentAccessToken(token);
                            callback.onSuccess(new LoginResult(token));
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onError(new FacebookException("Facebook login failed, result code " + resultCode));
                        }
                        return true;
                    }
                });
    }

    /**
     * Clears only the current token; the SDK's logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * The permissions are ignored, unchecked and not requested; the SDK rejects read permissions
     * here and asks the user to grant the ones given.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookLoginActivity.class),
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }
}
