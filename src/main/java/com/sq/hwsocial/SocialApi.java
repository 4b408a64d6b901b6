/*
 * Wraps the Google Play and Facebook login platforms behind one object: the caller first creates
 * the platforms it needs with initGp or initFb, then routes signIn, changeAccount and autoLogin to
 * one of them by PlatformType, and passes each activity result on to them. Each call works only if
 * that platform has been initialized on this instance. The Parcelable support carries the log tag
 * alone.
 */
package com.sq.hwsocial;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.sq.hwsocial.platform.Facebook;
import com.sq.hwsocial.platform.GooglePlay;
import com.sq.hwsocial.platform.PlatformType;
import com.sq.hwsocial.platform.api.ILoginCallback;
import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 社交平台，google,fb等
 */
public class SocialApi implements Parcelable {

    private String TAG = "【" + SocialApi.class.getSimpleName() + "】";
    private GooglePlay mGp;
    private Facebook mFb;

    private Context mContext;

    public SocialApi(Context context) {
        // A null context falls back to SqThreadHelper.getContext(), and each platform created
        // later receives this same context.
        mContext = context == null ? SqThreadHelper.getContext() : context;
    }

    /**
     * Restores only the tag, so mContext, mGp and mFb all start null on an unparceled instance and
     * every dispatch method does nothing until a platform is initialized.
     */
    protected SocialApi(Parcel in) {
        TAG = in.readString();
    }

    /**
     * 初始化
     */
    public void initGp() {
        // Repeated calls keep the first GooglePlay instance and its sign-in client.
        if(mGp==null){
            SqLogUtil.i("【验证登录】SocialApi init gp");
            mGp = new GooglePlay(mContext);
            mGp.init();
        }else{
            SqLogUtil.w(TAG,"【验证登录】SocialApi don't need init again");
        }
    }

    public void initFb() {
        SqLogUtil.i("【验证登录】SocialApi init fb");
        // Unlike initGp this has no guard: each call builds a new Facebook, registers another
        // callback manager and replaces mFb.
        mFb = new Facebook(mContext);
        mFb.init();
    }

    /**
     * 登录
     */
    public void signIn(PlatformType type, ILoginCallback callback) {
        // An uninitialized platform or an unmatched type falls through both branches, and the
        // callback is never invoked.
        if (type == PlatformType.GOOGLE_PLAY && mGp != null) {
            SqLogUtil.i("【验证登录】SocialApi googlePlay signIn");
            mGp.signIn(callback);
        } else if (type == PlatformType.FACEBOOK && mFb != null) {
            SqLogUtil.i("【验证登录】SocialApi facebook signIn");
            mFb.signIn(callback);
        }
    }

    /**
     * 切换账号
     */
    public void changeAccount(PlatformType type, ILoginCallback callback) {
        if (type == PlatformType.GOOGLE_PLAY && mGp != null) {
            SqLogUtil.i("【验证登录】SocialApi googlePlay changeAccount");
            mGp.changeAccount(callback);
        } else if (type == PlatformType.FACEBOOK && mFb != null) {
            SqLogUtil.i("【验证登录】SocialApi facebook changeAccount");
            mFb.changeAccount(callback);
        }
    }

    /**
     * 将回调结果转交给已初始化的平台
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both platforms, and each one acts only on the request code it uses
        // itself.
        if (mGp != null) {
            mGp.onActivityResult(requestCode, resultCode, data);
        }
        if (mFb != null) {
            mFb.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 自动登录。
     * GooglePlay/Facebook
     */
    public void autoLogin(PlatformType type, ILoginCallback callback) {
        // The Google Play path still launches its sign-in screen, while the Facebook path answers
        // at once from the cached access token.
        if (type == PlatformType.GOOGLE_PLAY && mGp != null) {
            SqLogUtil.i("【验证登录】SocialApi googlePlay autoLogin");
            mGp.checkAutoLogin(callback);
        }else if (type == PlatformType.FACEBOOK && mFb != null) {
            SqLogUtil.i("【验证登录】SocialApi facebook autoLogin");
            mFb.checkAutoLogin(callback);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TAG);
    }

    public static final Creator<SocialApi> CREATOR = new Creator<SocialApi>() {
        @Override
        public SocialApi createFromParcel(Parcel in) {
            return new SocialApi(in);
        }

        @Override
        public SocialApi[] newArray(int size) {
            return new SocialApi[size];
        }
    };

}
