/*
 * Runs Google sign-in through Play Services and reports the outcome to an ILoginCallback. init
 * builds a GoogleSignInClient once, asking for an ID token for the server client id taken from the
 * app's meta-data. signIn, checkAutoLogin and changeAccount each store the callback and a login
 * type in shared fields and then launch the sign-in intent with request code 10001; changeAccount
 * first signs out. onActivityResult handles only that code and reports the account id, plus the ID
 * token in a bundle, or a failure message. init must run before any of these calls, because they
 * use the client it creates.
 */
package com.sq.hwsocial.platform;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sq.hwsocial.SocialApi;
import com.sq.hwsocial.platform.api.ILoginCallback;
import com.sq.hwsocial.platform.api.IPlatform;
import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;

public class GooglePlay implements IPlatform {
    public static final String TOKEN = "token";
    private final String TAG = "【" + SocialApi.class.getSimpleName() + " " + GooglePlay.class.getSimpleName() + "】";

    /**
     * Request code for the sign-in activity; onActivityResult acts only on results that carry it,
     * even though SocialApi passes every result to both platforms.
     */
    private final Integer RC_GP_SIGN_IN = 10001;
    private Context mContext;
    private Integer mType;
    private ILoginCallback mLoginCallback;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set only by checkAutoLogin. While it is true, signIn keeps the mType already stored instead
     * of setting TYPE_LOGIN, and clears it, so a later signIn is a plain login again.
     */
    private boolean mAutoLogin = false;

    public GooglePlay(Context context) {
        mContext = context == null ? SqThreadHelper.getContext() : context;
    }

    @Override
    public void init() {
        // Builds the client only once; later calls keep it.
        if (mGoogleSignInClient == null) {
            ApplicationInfo appInfo = null;
            try {
                // A lookup failure, including one from a null context, is printed and leaves
                // appInfo null, so gpServerClientId stays null.
                appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                e.printStackTrace();
            }
            String gpServerClientId = null;
            if (appInfo != null) {
                // Missing meta-data or an empty gp_server_client_id value is only logged; the
                // client below is still built with whatever value was read.
                gpServerClientId = appInfo.metaData != null ? appInfo.metaData.getString("gp_server_client_id") : null;
                if (TextUtils.isEmpty(gpServerClientId)) {
                    SqLogUtil.e("【验证登录】请检查GpServerClientId的配置");
                }
            }

            // Asks for an ID token, the email and the account id; onActivityResult later reads
            // getId() and getIdToken() from the returned account.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(gpServerClientId)
                    .requestEmail()
                    .requestId()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        }
    }

    @Override
    public void signIn(ILoginCallback loginCb) {
        SqLogUtil.i( "【验证登录】调用gp登陆");

        // 自动登录时保留 TYPE_AUTO_LOGIN
        if (!mAutoLogin) {
            mType = ILoginCallback.TYPE_LOGIN;
        }
        mAutoLogin = false;
        this.mLoginCallback = loginCb;
        // Relies on init having created the sign-in client.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The context is unwrapped to an Activity, because the sign-in result has to come back
        // through an Activity's onActivityResult.
        Activity activity = scanForActivity(mContext);
        activity.startActivityForResult(signInIntent,RC_GP_SIGN_IN);

    }

    @Override
    public void checkAutoLogin(ILoginCallback loginCb) {
        SqLogUtil.i( "【验证登录】调用gp自动登录");

        // Trace: mType becomes TYPE_AUTO_LOGIN and mAutoLogin becomes true; signIn then keeps that
        // type and resets the flag, so the callback receives TYPE_AUTO_LOGIN even though the usual
        // sign-in screen is launched.
        mType = ILoginCallback.TYPE_AUTO_LOGIN;
        this.mLoginCallback = loginCb;
        mAutoLogin = true;
        signIn(loginCb);
    }

    @Override
    public void changeAccount(ILoginCallback loginCb) {
        SqLogUtil.i( "【验证登录】调用gp切换账号");
        mType = ILoginCallback.TYPE_CHANGE_ACCOUNT;
        this.mLoginCallback = loginCb;
        // Signing out before launching sign-in clears the account cached by the client; the
        // completion listener is bound to mContext, which must be an Activity for this cast to
        // succeed.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The sign-in screen is launched whether or not the sign-out task
                        // succeeded, since task is never checked.
                        SqLogUtil.i("【验证登录】切换账号，google 清除账号成功, 再次调用登录");
                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                        Activity activity = scanForActivity(mContext);
                        activity.startActivityForResult(signInIntent, RC_GP_SIGN_IN);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SqLogUtil.e("【验证登录】GP登录请求响应码requestCode:"+requestCode+", resultCode:"+resultCode);
        if (requestCode ==RC_GP_SIGN_IN) {
            // The result comes from the returned intent; a null signInResult goes to the failure
            // branch below.
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            SqLogUtil.i( "【验证登录】gp登录回调成功，开始处理回调结果。");

            if (signInResult != null && signInResult.isSuccess()) {
                GoogleSignInAccount account = signInResult.getSignInAccount();
                if (account != null) {
                    String accountId = account.getId();
                    String token = account.getIdToken();
                    SqLogUtil.i( "【验证登录】gp登录结果：id=" + accountId);
                    Bundle bundle = new Bundle();
                    bundle.putString(TOKEN, token);
                    // The account id goes to the callback as its own argument, and the ID token
                    // goes into the bundle under TOKEN.
                    if(mLoginCallback != null){
                        mLoginCallback.onSuccess(mType, accountId, bundle);
                    }

                } else {
                    SqLogUtil.e( "【验证登录】Google 登录成功，但账号信息为空");
                    SdkStatisticHelper.sendEvent(true, "login_fail", signInResult.toString());
                    ExceptionHttpUtil.sendExceptionEvent(true, "gp_login_data_empty", "login", "【验证登录】Google 登录成功，但账号信息为空");
                    if(mLoginCallback != null){
                        mLoginCallback.onFail(mType, "Google login is successful, but the account information is empty");
                    }
                }
            } else {
                // Failure and cancellation share this branch: the message is "Google Login
                // canceled", and a colon and the status message are added when the status has one.
                String message = "Google Login canceled";
                if (signInResult != null && signInResult.getStatus() != null && signInResult.getStatus().getStatusMessage() != null) {
                    message = "Google Login canceled: " + signInResult.getStatus().getStatusMessage();
                }
                SdkStatisticHelper.sendEvent(false, "gp_login_cancel", message);
                SqLogUtil.e("【验证登录】gp 登录失败，Status="+(signInResult != null ? signInResult.getStatus() : null)
                        +",StatusMessage="+(signInResult != null && signInResult.getStatus() != null ? signInResult.getStatus().getStatusMessage() : null));
                if(mLoginCallback != null){
                    mLoginCallback.onFail(mType, message);
                }

            }
        }
    }

    /**
     * Walks getBaseContext() through nested ContextWrapper layers until it finds an Activity; it
     * returns null for a null context or for a chain that ends without one, such as an application
     * context.
     */
    private static Activity scanForActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());

        return null;
    }

}
