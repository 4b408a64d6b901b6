/*
 * Static wrappers around the account HTTP endpoints. Each method builds a JSON request with
 * SqRequestBean, adds its parameters, sets one UrlSqPlatform address and posts it, handing the raw
 * Response to the caller's HttpCallBack. The methods keep no state and check none of their inputs.
 * Passwords arrive already hashed as PwdHashUtil builds them. Calls that act on the current
 * account send no account name. The forgot-password reset differs: it reads the name from local
 * preferences, so that page must have saved it first.
 */
package com.privoza.login;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.constants.SqConstants;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;
import com.privoza.login.base.PlatformConstants;

/**
 * 账号相关接口：注册、登录、第三方登录与绑定、安全绑定、密码重置。
 * 当前用户由请求头中的token识别。
 */
public class SqLoginHttpUtil {

    /**
     * 自营账号注册
     */
    public static void reg(String uname, String hashPwd, HttpCallBack<Response> callBack) {
        SqLogUtil.i("注册接口调用");
        // uname and hashPwd go under the shared UNAME and UPWD keys, the same ones login and
        // completeGuestInfo use.
        SqRequestBean.jsonBuilder()
                .addParam(SqConstants.UNAME, uname)
                .addParam(SqConstants.UPWD, hashPwd)
                .setUrl(UrlSqPlatform.REG).build().post(callBack);
    }

    /**
     * 游客注册，返回游客账号名与密码
     */
    public static void guestReg(HttpCallBack<Response> callBack) {
        SqLogUtil.i("游客注册接口调用");
        // Sends no parameters: the guest name and password are created by the server and come back
        // in the Response.
        SqRequestBean.jsonBuilder().setUrl(UrlSqPlatform.GUEST_REG).build().post(callBack);
    }

    /**
     * 自营账号/游客登录
     */
    public static void login(String uname, String hashPwd, HttpCallBack<Response> callBack) {
        SqLogUtil.i("登录接口调用");
        // Same request shape as reg; only the endpoint differs.
        SqRequestBean.jsonBuilder()
                .addParam(SqConstants.UNAME, uname)
                .addParam(SqConstants.UPWD, hashPwd)
                .setUrl(UrlSqPlatform.LOGIN).build().post(callBack);
    }

    /**
     * 修改当前账号密码
     */
    public static void resetPwd(String hashPwd, String newHashPwd, HttpCallBack<Response> callBack) {
        SqLogUtil.i("修改密码接口调用");
        // The old hash goes under UPWD and the new one under the literal key new_upwd. Both should
        // be built by PwdHashUtil with the same lowercase account name.
        SqRequestBean.jsonBuilder()
                .addParam(SqConstants.UPWD, hashPwd)
                .addParam("new_upwd", newHashPwd)
                .setUrl(UrlSqPlatform.RESET_PWD).build().post(callBack);
    }

    /**
     * 游客/第三方账号完善为自营账号
     */
    public static void completeGuestInfo(String uname, String hashPwd, HttpCallBack<Response> callBack) {
        SqLogUtil.i("完善账号信息接口调用");
        // The account being upgraded is not a parameter; only the new name and hash are sent.
        SqRequestBean.jsonBuilder()
                .addParam(SqConstants.UNAME, uname)
                .addParam(SqConstants.UPWD, hashPwd)
                .setUrl(UrlSqPlatform.COMPLETE_INFO).build().post(callBack);
    }

    /**
     * 第三方登录
     *
     * @param loginType google / facebook
     * @param token     Google的ID token，或Facebook的access token
     */
    public static void oauthLogin(String loginType, String token, HttpCallBack<Response> callBack) {
        SqLogUtil.i("第三方登录接口调用：" + loginType);
        // loginType tells the server how to read token, so the two must match: a Google ID token
        // with google, a Facebook access token with facebook.
        SqRequestBean.jsonBuilder()
                .addParam(SqConstants.LOGIN_TYPE, loginType)
                .addParam(SqConstants.TOKEN, token)
                .setUrl(UrlSqPlatform.OAUTH_LOGIN).build().post(callBack);
    }

    /**
     * 当前账号绑定第三方账号
     */
    public static void bind(String loginType, String token, HttpCallBack<Response> callBack) {
        SqLogUtil.i("绑定接口调用：" + loginType);
        // Same parameters as oauthLogin, but it links the identity to the account already signed
        // in instead of signing in.
        SqRequestBean.jsonBuilder()
                .addParam(SqConstants.LOGIN_TYPE, loginType)
                .addParam(SqConstants.TOKEN, token)
                .setUrl(UrlSqPlatform.BIND).build().post(callBack);
    }

    /**
     * 解绑
     *
     * @param loginType google / facebook / standard
     */
    public static void unBind(String loginType, String token, HttpCallBack<Response> callBack) {
        SqLogUtil.i("解绑接口调用：" + loginType);
        // Also accepts standard as loginType, as documented above; the token is sent exactly as
        // given.
        SqRequestBean.jsonBuilder()
                .addParam(SqConstants.LOGIN_TYPE, loginType)
                .addParam(SqConstants.TOKEN, token)
                .setUrl(UrlSqPlatform.UNBIND).build().post(callBack);
    }

    /**
     * 当前账号的第三方绑定列表
     */
    public static void getBindList(HttpCallBack<Response> callBack) {
        SqLogUtil.i("绑定列表接口调用");
        // Empty body; the list belongs to whichever account the request identifies.
        SqRequestBean.jsonBuilder().setUrl(UrlSqPlatform.BIND_LIST).build().post(callBack);
    }

    /**
     * 发送验证码
     *
     * @param scene 场景 {@link PlatformConstants.SafetyBind#SCENE_BIND} / {@link PlatformConstants.SafetyBind#SCENE_PWD}
     */
    public static void safetyBindSend(String scene, int bindType, String bindMsg, HttpCallBack<Response> callBack) {
        // For one bindType and bindMsg pair the flow runs send, then verify, then bind or reset.
        // scene says whether the code is for binding or for a password reset. Unlike the account
        // calls above, these safety-bind calls write no log line.
        SqRequestBean.jsonBuilder()
                .addParam("scene", scene)
                .addParam(PlatformConstants.SafetyBind.BIND_TYPE, bindType)
                .addParam(PlatformConstants.SafetyBind.BIND_MSG, bindMsg)
                .setUrl(UrlSqPlatform.SAFETYBIND_SEND).build().post(callBack);
    }

    /**
     * 校验验证码
     */
    public static void safetyBindVerify(int bindType, String bindMsg, String code, HttpCallBack<Response> callBack) {
        // Only checks the code; safetyBind below sends the same three parameters to the binding
        // endpoint.
        SqRequestBean.jsonBuilder()
                .addParam(PlatformConstants.SafetyBind.BIND_TYPE, bindType)
                .addParam(PlatformConstants.SafetyBind.BIND_MSG, bindMsg)
                .addParam(SqConstants.CODE, code)
                .setUrl(UrlSqPlatform.SAFETYBIND_VERIFY).build().post(callBack);
    }

    /**
     * 绑定手机/邮箱
     */
    public static void safetyBind(int bindType, String bindMsg, String code, HttpCallBack<Response> callBack) {
        SqRequestBean.jsonBuilder()
                .addParam(PlatformConstants.SafetyBind.BIND_TYPE, bindType)
                .addParam(PlatformConstants.SafetyBind.BIND_MSG, bindMsg)
                .addParam(SqConstants.CODE, code)
                .setUrl(UrlSqPlatform.SAFETYBIND_BIND).build().post(callBack);
    }

    /**
     * 当前账号的安全绑定列表
     */
    public static void getSafetyBindList(HttpCallBack<Response> callBack) {
        // Lists the current account's bindings; getAccountSafetyBindList asks by account name
        // instead, for a user who cannot sign in.
        SqRequestBean.jsonBuilder().setUrl(UrlSqPlatform.SAFETYBIND_LIST).build().post(callBack);
    }

    /**
     * 指定账号的安全绑定列表（忘记密码）
     */
    public static void getAccountSafetyBindList(String uname, HttpCallBack<Response> callBack) {
        SqRequestBean.jsonBuilder()
                .addParam(SqConstants.UNAME, uname)
                .setUrl(UrlSqPlatform.ACCOUNT_SAFETYBIND_LIST).build().post(callBack);
    }

    /**
     * 忘记密码：验证码校验通过后重置密码。账号为忘记密码页面保存的账号。
     */
    public static void safetyBindResetPwd(int bindType, String bindMsg, String code, String newHashPwd, HttpCallBack<Response> callBack) {
        // UNAME is read from the sq_prefs_sea preferences under SQ_FORGETPWD_ACCOUNT when the call
        // is made. newHashPwd goes under UPWD, the key that holds the current password in the
        // other calls.
        SqRequestBean.jsonBuilder()
                .addParam(SqConstants.UNAME, SpUtils.getInstance().getString("sq_prefs_sea", PlatformConstants.SafetyBind.SQ_FORGETPWD_ACCOUNT))
                .addParam(PlatformConstants.SafetyBind.BIND_TYPE, bindType)
                .addParam(PlatformConstants.SafetyBind.BIND_MSG, bindMsg)
                .addParam(SqConstants.CODE, code)
                .addParam(SqConstants.UPWD, newHashPwd)
                .setUrl(UrlSqPlatform.SAFETYBIND_RESETPWD).build().post(callBack);
    }
}
