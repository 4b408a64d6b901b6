/*
 * Connects Facebook login to the ILoginCallback interface. init creates a callback manager and
 * registers one listener whose success, cancel and error branches report to whichever callback and
 * login type the latest entry method stored in mLoginCallback and mType. signIn and changeAccount
 * start an interactive login whose outcome reaches that listener only after onActivityResult
 * forwards it. checkAutoLogin instead answers at once from the SDK's current access token. The
 * callback bundle carries the token and the app id, and the account id is the Facebook user id.
 */
package com.sq.hwsocial.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sq.hwsocial.SocialApi;
import com.sq.hwsocial.platform.api.ILoginCallback;
import com.sq.hwsocial.platform.api.IPlatform;
import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;

import java.util.Collections;
import java.util.List;

public class Facebook implements IPlatform {
    public static final String TOKEN = "token";
    public static final String APP_ID = "appId";
    private final String TAG = "【" + SocialApi.class.getSimpleName() + " " + Facebook.class.getSimpleName() + "】";

    private Context mContext;
    /**
     * Login kind passed to the callback; each entry method sets it before a login starts, and the
     * listener reads it when the result comes back.
     */
    private Integer mType;
    private ILoginCallback mLoginCallback;
    private CallbackManager mFbCallbackManager;
    private LoginButtonProperties mProperties = new LoginButtonProperties();
    private LoginResult mLoginResult;


    public Facebook(Context context) {
        mContext = context == null ? SqThreadHelper.getContext() : context;
    }

    @Override
    public void init() {
        // Must run before signIn: onActivityResult forwards to this manager, and the listener
        // registered here is the only path an interactive login has to report back.
        mFbCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFbCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        SqLogUtil.i(TAG, "【验证登录】fb login onSuccess");
                        mLoginResult = loginResult;

                        // The account id is the Facebook user id; the token and the app id go into
                        // the bundle under TOKEN and APP_ID.
                        String token = mLoginResult.getAccessToken().getToken();
                        String appId = mLoginResult.getAccessToken().getApplicationId();
                        String accountId = mLoginResult.getAccessToken().getUserId();
                        if (mLoginCallback != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString(TOKEN, token);
                            bundle.putString(APP_ID, appId);
                            mLoginCallback.onSuccess(mType, accountId, bundle);
                        }
                    }

                    @Override
                    public void onCancel() {
                        SqLogUtil.i(TAG, "【验证登录】fb login onCancel");
                        SdkStatisticHelper.sendEvent(true, "fb_login_cancel", "fb login onCancel");
                        if (mLoginCallback != null) {
                            mLoginCallback.onCancel(mType);
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {
                        // The error goes to statistics and to the exception endpoint before the
                        // caller receives onFail with the exception text.
                        SdkStatisticHelper.sendEvent(true, "fb_login_exception", e.toString());
                        ExceptionHttpUtil.sendExceptionEvent(true, "fb_login_exception", "login", e.toString());
                        SqLogUtil.e(TAG, "【验证登录】 Facebook 登录失败," + e.toString());
                        if(mLoginCallback != null){
                            mLoginCallback.onFail(mType, e.toString());
                        }
                    }
                });
    }

    @Override
    public void signIn(ILoginCallback loginCb) {
        SqLogUtil.i("【验证登录】fb login");
        this.mType = ILoginCallback.TYPE_LOGIN;
        this.mLoginCallback = loginCb;
        // Logging out clears the current access token, so if the new login does not complete,
        // checkAutoLogin no longer finds the old one.
        if (AccessToken.isCurrentAccessTokenActive()) {
            LoginManager.getInstance().logOut();
            SqLogUtil.i("【验证登录】fb login must lot out first..不然会导致登录失败喔～");
        }
        // mContext must be an Activity or this cast throws; the result returns later through
        // onActivityResult and the listener registered in init.
        LoginManager.getInstance().logInWithPublishPermissions((Activity) mContext, mProperties.getPermissions());

    }

    @Override
    public void checkAutoLogin(ILoginCallback loginCb) {
        // Runs synchronously with no login screen: the callback gets either the cached token's
        // user id, token and app id, or onFail.
        this.mType = ILoginCallback.TYPE_AUTO_LOGIN;
        this.mLoginCallback = loginCb;
        SqLogUtil.i("【验证登录】fb checkAutoLogin");
        if (AccessToken.isCurrentAccessTokenActive()) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            String token = accessToken.getToken();
            String appId = accessToken.getApplicationId();
            String accountId = accessToken.getUserId();
            SdkStatisticHelper.sendEvent(true, "auto_fb_login");
            if (this.mLoginCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putString(TOKEN, token);
                bundle.putString(APP_ID, appId);
                this.mLoginCallback.onSuccess(this.mType, accountId, bundle);
            }
        } else {
            SqLogUtil.e(TAG, "【验证登录】fb checkAutoLogin err....");
            SdkStatisticHelper.sendEvent(false, "auto_fb_login_failed", "Facebook 自动登录失败");
            if (this.mLoginCallback != null) {
                this.mLoginCallback.onFail(this.mType,"fb checkAutoLogin err....");
            }
        }
    }

    @Override
    public void changeAccount(ILoginCallback loginCb) {
        this.mLoginCallback = loginCb;
        SqLogUtil.i("【验证登录】调用fb的切换账号");
        // signIn sets mType to TYPE_LOGIN, so it is overwritten after the call; since the login
        // result arrives only when the started activity returns, the callback then reports
        // TYPE_CHANGE_ACCOUNT.
        signIn(loginCb);
        this.mType = ILoginCallback.TYPE_CHANGE_ACCOUNT;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFbCallbackManager != null) {
            // Only results with the SDK's login request code reach the callback manager; other
            // codes, such as Google Play's 10001, are ignored here.
            int code = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
            if (requestCode == code) {
                mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Default login settings: FRIENDS audience, an empty permission list, native login with
     * fallback and auth type "rerequest"; signIn passes only the permission list to LoginManager.
     */
    static class LoginButtonProperties {
        private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
        private List<String> permissions = Collections.emptyList();
        private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
        private String authType = "rerequest";

        public DefaultAudience getDefaultAudience() {
            return defaultAudience;
        }

        public void setDefaultAudience(DefaultAudience defaultAudience) {
            this.defaultAudience = defaultAudience;
        }

        List<String> getPermissions() {
            return permissions;
        }

        public LoginBehavior getLoginBehavior() {
            return loginBehavior;
        }

        public void setLoginBehavior(LoginBehavior loginBehavior) {
            this.loginBehavior = loginBehavior;
        }

        public String getAuthType() {
            return authType;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

    }
}
