/*
 * Drives Facebook sign-in, account switching, binding and unbinding by getting a Facebook token
 * from SocialApi and passing it to the matching SqLoginHttpUtil server call. login, changeAccount
 * and autoLogin store the caller's ILoginListener in one shared field and reuse one callback,
 * which forwards the token to oauthLogin, so the listener set most recently receives the result.
 * On server success oauthLogin saves the user data and reports a registration or a login,
 * depending on whether the Facebook user id was seen before. loginAndBind and unBind use their own
 * one-off callbacks and report only to the listener passed in.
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
 * Desc: Facebook登录管理器，处理Facebook的登录、切换账号、绑定、解绑等逻辑
 * 依赖关系：{@link com.privoza.login.base.BaseLoginManager}，{@link SocialApi}。{@link ILoginCallback}
 */

public class FbLoginManager extends BaseLoginManager {
    /**
     * Listener for the current login flow. It is overwritten by each call to login, changeAccount
     * or autoLogin, and it is read by mFbLoginCallback and oauthLogin when results arrive.
     */
    private ILoginListener mLoginListener;
    private SocialApi mSocialApi;
    /**
     * 平台value值
     */
    private final String FB_LOGIN_TYPE = "facebook";
    /**
     * token过期返回的errorCode
     */
    private final int KEY_TOKEN_ERROR = 401;
    /**
     * json返回结果data中包含status的key
     */
    private final String KEY_STATUS = "status";
    /**
     * Facebook登录回调
     */
    private ILoginCallback mFbLoginCallback = new ILoginCallback() {
        // Reads the token from the "token" key of the Bundle and hands it, with the user id and
        // login type, to oauthLogin for server verification.
        @Override
        public void onSuccess(int type, String userId, Bundle data) {
            String accessToken = data.getString("token");
            oauthLogin(type, userId, accessToken);
        }

        @Override
        public void onFail(int type, String msg) {
            mLoginListener.onFail(msg);
        }

        @Override
        public void onCancel(int type) {
            // A user cancel is reported as a failure with a localized message, so listeners only
            // ever see success or failure.
            mLoginListener.onFail(SqResUtil.getStringByName("str_sy37_login_cancel"));
        }
    };

    public FbLoginManager(Context context, SocialApi socialApi) {
        super(context);
        mSocialApi = socialApi;
        // Facebook support is initialized at construction, before any signIn, changeAccount or
        // autoLogin call can be made on mSocialApi.
        mSocialApi.initFb();
    }

    /**
     * 统一token验证接口，登录，注册，验证
     */
    private void oauthLogin(int type, final String userId, String accessToken) {
        // A type equal to TYPE_AUTO_LOGIN is logged and reported as "auto"; every other type is
        // reported as "non_auto".
        String autoType =
                type == ILoginCallback.TYPE_AUTO_LOGIN ? "auto" : "non_auto";
        // This context string is reused in the log line, in the request-error event and in the
        // report for a failed JSON parse.
        String baseData =
                " type:" + type + ",is_auto:" + autoType + ",userId:" + userId;
        SqLogUtil.e("【验证登录】Facebook：" + baseData);
        SqLoginHttpUtil.oauthLogin(FB_LOGIN_TYPE, accessToken, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // State 0 means the server accepted the token. Any other state goes first to the
                // ban check and then to the status parsing below.
                if (response.getState() == 0) {
                    try {
                        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                        // Saves the response data into the in-memory user info. Any exception from
                        // here up to the listener call, including parse errors, lands in the catch
                        // block and turns the login into a failure.
                        SpUserInfo.save(response.getData(), userInfo, 1);
                        // A non-empty user id that isNewFbAccount reports as new counts as a
                        // registration. The id is then saved, so the next login with the same id
                        // takes the else branch and is reported as a login. An empty id is always
                        // reported as a login.
                        if (!TextUtils.isEmpty(userId) && OtherLoginAccountBean.isNewFbAccount(userId)) {
                            EventReporter.getInstance().getRoleEventReporter().reportReg();
                            // The argument order differs between the branches. A registration
                            // passes the login type in the last slot, while a login passes
                            // autoType and the login type in the two slots before it.
                            SdkStatisticHelper.sendLoginEvent(true, "register_succ",
                                      response.getData(), "", "", FB_LOGIN_TYPE);
                            OtherLoginAccountBean.saveFbAccount(userId);
                        }else{
                            EventReporter.getInstance().getRoleEventReporter().reportLogin();
                            SdkStatisticHelper.sendLoginEvent(true, "login_succ", response.getData(),
                                      autoType, FB_LOGIN_TYPE, "");
                        }
                        mLoginListener.onSuccess(PlatformConstants.SafetyBind.SUCC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String errorMsg = "FB Login Succ_Result Parse Exception!" + e.getMessage();
                        BuglessAction.reportCatchException(e, errorMsg, response.getData(), 11);
                        SdkStatisticHelper.sendEvent(true, "fb_login_exception",
                                errorMsg);
                        ExceptionHttpUtil.sendExceptionEvent(false, "fb_login_exception",
                                "login",errorMsg);
                        mLoginListener.onFail("Fb Login Result Parse Error");
                    }
                } else {
                    // A banned account gets a non-cancelable dialog showing the server message and
                    // a customer service button. mLoginListener is not called on this path.
                    if (AccountUtil.verifyBanCode(response.getState())) {
                        SqLogUtil.e("Facebook封禁玩家,提供官网客服入口");
                        ExitGameDialog exitGameDialog = new ExitGameDialog();
                        Bundle data = new Bundle();
                        data.putString("msg", response.getMessage());
                        data.putString("btnText", SqResUtil.getStringByName("str_sy37_tab_customer_service"));
                        data.putBoolean("isBan", true);
                        exitGameDialog.setArguments(data);
                        // Casts the current activity to FragmentActivity to reach its fragment
                        // manager. showAllowingStateLoss lets the dialog appear even after the
                        // activity has saved its state.
                        exitGameDialog.showAllowingStateLoss(((FragmentActivity) SQContextWrapper.getActivity()).getSupportFragmentManager(), exitGameDialog.getClass().getSimpleName());
                        exitGameDialog.setCancelable(false);
                    } else {
                        try {
                            JSONObject dataObj = new JSONObject(response.getData());
                            // optInt and optBoolean return 0 and false when their keys are
                            // missing, so a data object without either key falls through to the
                            // failure branch.
                            int status = dataObj.optInt(KEY_STATUS);
                            Boolean refresh = dataObj.optBoolean("should_refresh_token");
                            // Status 401 or should_refresh_token set to true counts as an expired
                            // token. Instead of failing, the code sends a broadcast for a silent
                            // re-login, and mLoginListener is not called.
                            if (status == KEY_TOKEN_ERROR || refresh) {
                                SqLogUtil.e("【FbLoginManager】token过期，要刷新token了，静默重新登录");
                                // 静默重新登录
                                Intent intent = new Intent();
                                intent.setAction("sy_error_code_action");
                                // The extra carries the raw status. When only should_refresh_token
                                // triggered the re-login, the extra can be another value, for
                                // example 0 for a missing status.
                                intent.putExtra("sy_error_code_extra", status);
                                SqThreadHelper.getContext().sendBroadcast(intent);
                            } else {
                                BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(11)),
                                        "fb_login_failed",
                                        response.getMessage(), 11);
                                SdkStatisticHelper.sendEvent(true, "fb_login_failed",
                                      response.getMessage());
                                ExceptionHttpUtil.sendExceptionEvent(false, "fb_login_failed",
                                      "login",response.getMessage());
                                mLoginListener.onFail(response.getMessage());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String errorMsg = "FB Login Fail_Result Parse JSONException!" + e.getMessage();
                            BuglessAction.reportCatchException(e, errorMsg, baseData, 11);
                            SdkStatisticHelper.sendEvent(true, "fb_login_exception",
                                    errorMsg);
                            ExceptionHttpUtil.sendExceptionEvent(false, "fb_login_exception",
                                    "login",errorMsg);
                            mLoginListener.onFail(response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onRequestError(String errorMsg) {
                // Network-level failures send an event with the error message joined to baseData,
                // but pass only the error message to the listener.
                SdkStatisticHelper.sendEvent(false, "fb_login_request_error",
                      errorMsg + baseData);
                mLoginListener.onFail(errorMsg);
            }
        });
    }

    /**
     * 供外部调用，发起Facebook登录。
     *
     * @param loginListener 登录回调
     */
    public void login(ILoginListener loginListener) {
        // The listener must be set before signIn, because the shared callback reads this field
        // when the result arrives.
        this.mLoginListener = loginListener;
        mSocialApi.signIn(PlatformType.FACEBOOK, mFbLoginCallback);
    }

    /**
     * 供外部调用，发起Facebook切换账号。
     *
     * @param loginListener 登录回调
     */
    public void changeAccount(ILoginListener loginListener) {
        this.mLoginListener = loginListener;
        mSocialApi.changeAccount(PlatformType.FACEBOOK, mFbLoginCallback);
    }
    /**
     * 供外部调用，切换Facebook账号后发起绑定。
     *
     * @param bindListener 绑定回调
     */
    public void loginAndBind(IBindListener bindListener) {
        // The token of the switched account goes to the bind endpoint. The given listener gets
        // success only when the bind response state is 0.
        mSocialApi.changeAccount(PlatformType.FACEBOOK, new ILoginCallback() {
            @Override
            public void onSuccess(int type, String userId, Bundle data) {
                String accessToken = data.getString("token");
                SqLogUtil.e("【验证绑定】切换fb账号登录成功，准备走绑定接口。当前账号信息，type："+type+",userId："+userId);
                SqLoginHttpUtil.bind(FB_LOGIN_TYPE, accessToken, new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response response) {
                        if (response.getState() == 0) {
                            SqLogUtil.e("【验证绑定】绑定回调成功");
                            bindListener.onSuccess();
                        }else{
                            SqLogUtil.e("【验证绑定】绑定回调失败："+response.getMessage());
                            SdkStatisticHelper.sendEvent(true, "fb_bind_failed", response.getMessage());
                            ExceptionHttpUtil.sendExceptionEvent(false, "fb_bind_failed", "bind", response.getMessage());
                            // Reported under code 204, which is separate from the 11 used on the
                            // login paths.
                            BuglessAction.reportCatchException(new Exception("fb_bind_failed"),response.getMessage(),204);
                            bindListener.onFail(response.getMessage());
                        }
                    }

                    @Override
                    public void onRequestError(String errorMsg) {
                        SqLogUtil.e("【验证绑定】绑定失败："+errorMsg);
                        // A network error on bind sends only the statistic event and no exception
                        // event, unlike a rejected bind.
                        SdkStatisticHelper.sendEvent(true, "fb_bind_request_error", errorMsg);
                        bindListener.onFail(errorMsg);
                    }
                });
            }
            @Override
            public void onFail(int type, String msg) {
                SqLogUtil.e("【验证绑定】切换账号失败："+msg);
                SdkStatisticHelper.sendEvent(true, "fb_change_account_failed", msg);
                ExceptionHttpUtil.sendExceptionEvent(false, "fb_change_account_failed", "bind", msg);
                bindListener.onFail(msg);
            }
            @Override
            public void onCancel(int type) {
                SqLogUtil.e("【验证绑定】切换账号过程取消了登录");
                // The cancel event is sent with a false flag and no message, and the listener sees
                // a failure carrying the localized cancel text.
                SdkStatisticHelper.sendEvent(false, "fb_change_account_cancel");
                bindListener.onFail(SqResUtil.getStringByName("str_sy37_login_cancel"));
            }
        });
    }
    /**
     * 供外部调用，发起解绑。
     * 先自动登录Facebook获取token，然后由服务器解绑。
     *
     */
    public void unBind(IUnBindListener unBindListener) {
        // Unbinding first runs autoLogin with a private callback, so the shared mLoginListener is
        // neither changed nor called. The token from this silent login authorizes the server-side
        // unbind.
        mSocialApi.autoLogin(PlatformType.FACEBOOK, new ILoginCallback() {
            @Override
            public void onSuccess(int type, String userId, Bundle data) {
                String accessToken = data.getString("token");
                SqLogUtil.e("【验证绑定】facebook进行解绑");
                SqLoginHttpUtil.unBind(FB_LOGIN_TYPE, accessToken, new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response response) {
                        // State 0 is success; any other state passes the server message to onFail.
                        // No statistics or exception events are sent anywhere on the unbind path.
                        if(response.getState() == 0){
                            unBindListener.onSuccess();
                        } else {
                            unBindListener.onFail(response.getMessage());
                        }
                    }
                    @Override
                    public void onRequestError(String errorMsg) {
                        unBindListener.onFail(errorMsg);
                    }
                });
            }
            @Override
            public void onFail(int type, String msg) {
                unBindListener.onFail(msg);
            }

            @Override
            public void onCancel(int type) {
                unBindListener.onFail(SqResUtil.getStringByName("str_sy37_login_cancel"));
            }
        });
    }

    /**
     * 供外部调用，发起自动登录。
     *
     * @param loginListener 登录回调
     */
    public void autoLogin(ILoginListener loginListener){
        // Uses the same shared callback as login, so when the result type is TYPE_AUTO_LOGIN it
        // reaches oauthLogin and is reported as "auto".
        this.mLoginListener = loginListener;
        mSocialApi.autoLogin(PlatformType.FACEBOOK, mFbLoginCallback);
    }
}
