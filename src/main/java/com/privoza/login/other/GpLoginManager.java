/*
 * Google Play sign-in is driven through the SocialApi object, and the token it returns is
 * exchanged for a server session. login, autoLogin and changeAccount store the caller's listener
 * in a shared field, then give the platform a callback from getLoginCallback. That callback's
 * success path calls oauthLogin, which posts the token and, on state 0, saves the user data,
 * reports a registration or login event and notifies the listener. A non-zero state leads to a ban
 * dialog, a broadcast asking for a silent relogin, or a reported failure. loginAndBind and unBind
 * also fetch a token first, then call the bind or unbind request, but answer only their own
 * listeners and never read the stored login listener.
 */
package com.privoza.login.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sq.hwsocial.SocialApi;
import com.sq.hwsocial.platform.PlatformType;
import com.sq.hwsocial.platform.api.ILoginCallback;
import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.ui.dialog.ExitGameDialog;
import com.cyrelia.common.util.AccountUtil;
import com.cyrelia.media.statistics.event.reporter.EventReporter;
import com.privoza.login.SqLoginHttpUtil;
import com.privoza.login.base.BaseLoginManager;
import com.privoza.login.base.IBindListener;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.IUnBindListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.official.function.data.disk.account.OtherLoginAccountBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play登录
 */
public class GpLoginManager extends BaseLoginManager {

    /**
     * Shared instance, created lazily by getInstance with no synchronization.
     */
    private static GpLoginManager INSTANCE;

    private SocialApi mSocialApi;
    private Context mContext;
    /**
     * Overwritten by each login, autoLogin or changeAccount call and read only when a result
     * arrives, so a late result from an earlier request goes to the newest listener.
     */
    private ILoginListener mLoginListener;
    /**
     * Set on every oauthLogin call and passed only to the login_succ statistics event.
     */
    private String mAutoType;

    /**
     * Provider name sent with the oauthLogin, bind and unBind requests.
     */
    private final String GP_LOGIN_TYPE = "google";
    private ILoginCallback gpLoginCallback;

    /**
     * Key of the integer read from the data of a failed response. A value of 401 there, like
     * should_refresh_token being true, triggers the relogin broadcast instead of onFail.
     */
    private final String KEY_STATUS = "status";
    private final int KEY_TOKEN_ERROR = 401;

    /**
     * Calls initGp on the supplied api as soon as the object is built; getInstance limits this to
     * the first instance it creates.
     */
    public GpLoginManager(Context context, SocialApi api) {
        super(context);
        mContext = context;
        mSocialApi = api;
        mSocialApi.initGp();
    }

    /**
     * Builds a new callback on every call and keeps the latest one in gpLoginCallback. All three
     * branches report to whatever mLoginListener holds when the platform answers.
     */
    public ILoginCallback getLoginCallback(){
        gpLoginCallback = new ILoginCallback() {
            @Override
            public void onSuccess(int type, String userId, Bundle callData) {
                // Bundle.getString returns null when the "token" key is absent, and that null is
                // passed on to the server request unchanged.
                String accessToken = callData.getString("token");
                oauthLogin(type, userId, accessToken);
            }

            @Override
            public void onFail(int type, String code) {
                mLoginListener.onFail(code);
            }

            @Override
            public void onCancel(int type) {
                // A cancel reaches the listener through onFail with a localized message, so the
                // listener can tell it from an error only by that text.
                mLoginListener.onFail(SqResUtil.getStringByName("str_sy37_login_cancel"));
            }
        };
        return gpLoginCallback;
    }

    private void oauthLogin(int type, String userId, String accessToken) {
        // Only TYPE_AUTO_LOGIN counts as auto; results from signIn and changeAccount are tagged
        // non_auto.
        mAutoType = type == ILoginCallback.TYPE_AUTO_LOGIN ? "auto" : "non_auto";
        // Appended to the log and to most failure reports below, so each one carries the type, the
        // auto flag and the userId.
        final String tempMsg = " type:" + type + ",is_auto:" + mAutoType + ",userId:" + userId;
        SqLogUtil.e("【验证登录】Google：" + tempMsg);
        SqLoginHttpUtil.oauthLogin(GP_LOGIN_TYPE, accessToken, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // State 0 is success. Any other state is checked in order: ban codes first, then
                // the token-refresh signal, then the generic failure.
                if (response.getState() == 0) {
                    try {
                        //重要：用户缓存数据，保存用户信息到SP
                        SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                        // Any exception thrown from here through the onSuccess call lands in the
                        // catch below, which reports it and calls onFail.
                        SpUserInfo.save(response.getData(), spUserInfo, 2);

                        // 注册、登录打点
                        if (!TextUtils.isEmpty(userId) && OtherLoginAccountBean.isNewGpAccount(userId)) {//注册账号
                            EventReporter.getInstance().getRoleEventReporter().reportReg();
                            SdkStatisticHelper.sendLoginEvent(true, "register_succ", response.getData(), "", "", "google");
                            OtherLoginAccountBean.saveGpAccount(userId);//保存新注册的账号
                        } else {//登录账号
                            // Unlike the registration event, this event carries mAutoType, so auto
                            // and interactive logins can be told apart.
                            SdkStatisticHelper.sendLoginEvent(true, "login_succ", response.getData(), mAutoType, "google", "");
                            EventReporter.getInstance().getRoleEventReporter().reportLogin();
                        }
                        mLoginListener.onSuccess(PlatformConstants.SafetyBind.SUCC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SdkStatisticHelper.sendEvent(true, "gp_login_exception", e.getMessage() + tempMsg);
                        ExceptionHttpUtil.sendExceptionEvent(false, "gp_login_exception", "login", e.getMessage() + tempMsg);
                        BuglessAction.reportCatchException(e,"GP Login Succ_Result Parse Exception." + tempMsg , e.getMessage(), 11);
                        mLoginListener.onFail("GP Login Result Parse Exception.");
                    }
                } else {
                    //判断是否是封禁状态码
                    if(AccountUtil.verifyBanCode(response.getState())){
                        SqLogUtil.e("Google封禁玩家,提供官网客服入口");
                        ExitGameDialog dialog = new ExitGameDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", response.getMessage());
                        bundle.putString("btnText", SqResUtil.getStringByName("str_sy37_tab_customer_service"));
                        bundle.putBoolean("isBan", true);
                        dialog.setArguments(bundle);
                        dialog.showAllowingStateLoss(((FragmentActivity) SQContextWrapper.getActivity()).getSupportFragmentManager(),dialog.getClass().getSimpleName());
                        dialog.setCancelable(false);
                        return;
                    }
                    JSONObject jsonObject;
                    try {
                        // response.getData() must be a JSON object. Invalid JSON goes to the
                        // JSONException handler, which still calls onFail with the server message.
                        jsonObject = new JSONObject(response.getData());
                        // optInt returns 0 and optBoolean returns false for missing keys, so data
                        // without these keys falls through to the generic failure. For example,
                        // {"status":401} broadcasts with extra 401, while
                        // {"should_refresh_token":true} broadcasts with extra 0.
                        int status = jsonObject.optInt(KEY_STATUS);
                        Boolean shouldRefreshToken = jsonObject.optBoolean("should_refresh_token");
                        if(status == KEY_TOKEN_ERROR || shouldRefreshToken){
                            SqLogUtil.e("【GpLoginManager】token过期，要刷新token了，静默重新登录");
                            //token刷新的异常,静默重新登录
                            Intent intent = new Intent();
                            intent.setAction("sy_error_code_action");
                            intent.putExtra("sy_error_code_extra", status);
                            SqThreadHelper.getContext().sendBroadcast(intent);
                            return;
                        }else {
                            // This is the only branch where a failed login reaches the listener
                            // with the server message after it has been reported to all three
                            // reporting helpers.
                            BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(11)), "gp_login_failed", response.getMessage(), 11);
                            SdkStatisticHelper.sendEvent(false, "gp_login_failed", response.getMessage());
                            ExceptionHttpUtil.sendExceptionEvent(false, "gp_login_failed", "login", response.getMessage());
                            mLoginListener.onFail(response.getMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String  msg = "GP Login Fail_Result Parse JSONException." + e.getMessage();
                        BuglessAction.reportCatchException(e, msg, tempMsg, 11);
                        SdkStatisticHelper.sendEvent(false, "gp_login_exception", msg);
                        ExceptionHttpUtil.sendExceptionEvent(false, "gp_login_exception", "login", msg);
                        mLoginListener.onFail(response.getMessage());
                    }
                }
            }

            @Override
            public void onRequestError(String error) {
                // A transport error sends only a statistics event before onFail, with no exception
                // report.
                SdkStatisticHelper.sendEvent(false, "gp_login_request_error", error + tempMsg);
                mLoginListener.onFail(error);
            }
        });
    }

    /**
     * The context and api are used only on the first call; arguments passed on later calls are
     * ignored.
     */
    public static GpLoginManager getInstance(Context context, SocialApi api) {
        if (INSTANCE == null) {
            INSTANCE = new GpLoginManager(context, api);
        }
        return INSTANCE;
    }

    @Override
    public void login(ILoginListener loginListener) {
        // The listener is stored before signIn starts, because the callback reads the field when
        // the platform answers.
        mLoginListener = loginListener;
        mSocialApi.signIn(PlatformType.GOOGLE_PLAY, getLoginCallback());
    }

    /**
     * 切换账号
     */
    @Override
    public void changeAccount(boolean isShafaBind, ILoginListener loginListener) {
        // Replaces the stored listener and sends the chosen account's token through oauthLogin,
        // the same path that login uses.
        mLoginListener = loginListener;
        mSocialApi.changeAccount(PlatformType.GOOGLE_PLAY, getLoginCallback());
    }

    @Override
    public void loginAndBind(IBindListener bindListener) {
        // Gets a token for the chosen account, then calls the bind request instead of oauthLogin.
        // No user data is saved and no login or registration event is sent.
        mSocialApi.changeAccount(PlatformType.GOOGLE_PLAY, new ILoginCallback() {
            @Override
            public void onSuccess(int type, String userId, Bundle callData) {
                String accessToken = callData.getString("token");
                SqLogUtil.e("【验证绑定】切换gp账号登录成功，准备走绑定接口。当前账号信息，type：" + type + ",userId：" + userId);
                SqLoginHttpUtil.bind(GP_LOGIN_TYPE, accessToken, new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response response) {
                        // Only state 0 counts as a successful bind. Any other state is logged,
                        // counted, reported and passed to the listener with the server message.
                        if (response.getState() == 0) {
                            SqLogUtil.e("【验证绑定】绑定回调成功");
                            bindListener.onSuccess();
                        } else {
                            SqLogUtil.e("【验证绑定】绑定回调失败：" + response.getMessage());
                            SdkStatisticHelper.sendEvent(true, "gp_bind_failed", response.getMessage());
                            ExceptionHttpUtil.sendExceptionEvent(true, "gp_bind_failed", "bind", response.getMessage());
                            BuglessAction.reportCatchException(new Exception("gp_bind_failed"), response.getMessage(), 204);
                            bindListener.onFail(response.getMessage());
                        }
                    }

                    @Override
                    public void onRequestError(String error) {
                        SqLogUtil.e("【验证绑定】绑定回调失败：" + error);
                        SdkStatisticHelper.sendEvent(true, "gp_bind_request_error", error);
                        bindListener.onFail(error);
                    }
                });
            }

            @Override
            public void onFail(int type, String code) {
                SqLogUtil.e("【验证绑定】切换账号失败：" + code);
                // A platform failure during this account switch is recorded under the
                // gp_login_failed event name used by the login path, with "bind" as the category.
                SdkStatisticHelper.sendEvent(false, "gp_login_failed", code);
                ExceptionHttpUtil.sendExceptionEvent(false, "gp_login_failed", "bind", code);
                bindListener.onFail(code);
            }

            @Override
            public void onCancel(int type) {
                SqLogUtil.e("【验证绑定】切换账号过程取消了登录");
                SdkStatisticHelper.sendEvent(false, "gp_change_account_cancel");
                bindListener.onFail(SqResUtil.getStringByName("str_sy37_login_cancel"));
            }
        });
    }

    @Override
    public void unBind(IUnBindListener unBindListener) {
        // The token comes from autoLogin on the api, not an interactive sign-in. Platform failures
        // and cancels go straight to unBindListener with no statistics.
        mSocialApi.autoLogin(PlatformType.GOOGLE_PLAY, new ILoginCallback() {
            @Override
            public void onSuccess(int type, String userId, Bundle callData) {
                String accessToken = callData.getString("token");
                SqLogUtil.e("【验证绑定】Google进行解绑");
                SqLoginHttpUtil.unBind(GP_LOGIN_TYPE, accessToken, new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response response) {
                        // Only state 0 counts as success; any other state forwards the server
                        // message to onFail.
                        if (response.getState() == 0) {
                            unBindListener.onSuccess();
                        } else {
                            unBindListener.onFail(response.getMessage());
                        }
                    }

                    @Override
                    public void onRequestError(String error) {
                        unBindListener.onFail(error);
                    }
                });
            }

            @Override
            public void onFail(int type, String code) {
                unBindListener.onFail(code);
            }

            @Override
            public void onCancel(int type) {
                unBindListener.onFail(SqResUtil.getStringByName("str_sy37_login_cancel"));
            }
        });
    }

    @Override
    public void autoLogin(ILoginListener loginListener) {
        // Same flow as login but through autoLogin. oauthLogin tags the result auto only when the
        // platform reports TYPE_AUTO_LOGIN.
        mLoginListener = loginListener;
        mSocialApi.autoLogin(PlatformType.GOOGLE_PLAY, getLoginCallback());
    }
}
