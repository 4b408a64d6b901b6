/*
 * Drives the SDK's own account flows against the server: registration, guest registration and
 * login, password login, password change, verification-code send and verify, binding,
 * forgotten-password reset, account completion and auto login. Each public method hashes the
 * password with the lowercased account name through PwdHashUtil and fires one asynchronous
 * SqLoginHttpUtil request. The HttpCallBack then either updates state or reports the failure. On a
 * zero state the callback updates the shared SpUserInfo held by SqSdkCommonDataRam and persists
 * it, sometimes also rewriting the CustomInfoBean record that guestLogin and autoLogin read back
 * later. Every outcome is reported to statistics or exception channels and then passed to the
 * caller's listener, or to a default listener fetched lazily when the caller passed null.
 */
package com.privoza.login.self;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SpUtils;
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
import com.privoza.login.SqLoginManager;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.LoginTypeUtils;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.base.PwdHashUtil;
import com.privoza.official.function.data.disk.account.CustomInfoBean;
import com.privoza.login.ui.dialog.BaseDialogFragment;

public class SelfLoginManager {

    /**
     * Used to create mSocialApi, to look up the default listener and as the key for dismissing the
     * open BaseDialogFragment after a successful flow.
     */
    private Context mContext;
    /**
     * Cached fallback listener; every callback in this class uses it whenever the listener
     * argument of the public method is null.
     */
    private ILoginListener mILoginListener;
    private SocialApi mSocialApi;
    /**
     * Preferences helper; in the shown code it is only used to zero the phone send counter after a
     * successful code verification.
     */
    private SpUtils mSpUtils;

    public SelfLoginManager(Context context) {
        mContext = context;
        mSocialApi = new SocialApi(mContext);
        mSpUtils = SpUtils.getInstance();
    }

    /**
     * Fetches the default listener from SqLoginManager on first use and reuses it afterwards; a
     * null result is not cached, so the lookup repeats on the next call.
     */
    private ILoginListener getILoginListener() {
        if (mILoginListener == null) {
            mILoginListener = SqLoginManager.getLoginListener(mContext);
        }
        return mILoginListener;
    }

    /**
     * 自营账号注册
     */
    public void reg(final String name, final String pwd, final ILoginListener loginListener) {
        // The lowercased name is what gets hashed and sent, but the original casing is what ends
        // up in the stored current account; for "Alice" the server sees "alice" while
        // setSqCurrentAccount later receives "Alice".
        final String lowerName = name.toLowerCase();
        // Login, password change and completion all hash with the same lowercased-name rule, so a
        // name typed in any case yields the same hash; changing the rule here alone would make
        // registered accounts unable to log in.
        String hashPwd = PwdHashUtil.getHashPwd(lowerName, pwd);
        // Only the name goes into the log line; the password and its hash are left out.
        final String regInfo = "name:" + name;
        SqLogUtil.i("reg: " + regInfo);
        // The request is asynchronous, so this method returns at once and the result reaches the
        // caller only through onSuccess or onFail below.
        SqLoginHttpUtil.reg(lowerName, hashPwd, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.e("/sdk/v1/user/register: " + response.getData());
                // A zero state is the only success case; any other state, including ban codes,
                // goes to the else branch.
                if (response.getState() == 0) {
                    try {
                        EventReporter.getInstance().getRoleEventReporter().reportReg();
                        // This is the shared in-memory user object, so writing the account and
                        // plain password here is what a later autoLogin with type 3 reads back.
                        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                        userInfo.setSqCurrentAccount(name);
                        userInfo.setSqCurrentPwd(pwd);
                        //自营账号注册成功时,更新要保存的userInfo
                        SpUserInfo.save(response.getData(), userInfo, 3);

                        // The dialog is closed only after the user info has been saved, so an
                        // exception while saving leaves it open and turns into onFail instead.
                        BaseDialogFragment.dismissDialogFragment(mContext);

                        // The listener receives the literal 5 here, while the other successful
                        // flows in this class pass PlatformConstants.SafetyBind constants.
                        SdkStatisticHelper.sendLoginEvent(true, "register_succ", response.getData(), "", "", "standard");
                        (loginListener == null ? getILoginListener() : loginListener).onSuccess(5);
                    } catch (Exception e) {
                        // Any exception from reporting, saving or dismissing becomes a failure;
                        // onFail receives e.getMessage(), which can be null for exceptions without
                        // a message.
                        e.printStackTrace();
                        SqLogUtil.e("账号注册响应解析失败，当做失败处理." + e.getMessage());
                        BuglessAction.reportCatchException(e, "Exception to resolve reg response.", e.getMessage(), 125);
                        SdkStatisticHelper.sendLoginEvent(false, "account_register_exception", e.getMessage(), "", "", "standard");
                        ExceptionHttpUtil.sendExceptionEvent(false, "account_register_exception", "login", e.getMessage());

                        (loginListener == null ? getILoginListener() : loginListener).onFail(e.getMessage());
                    }
                } else {
                    // A non-zero state is reported to the log, the Bugless reporter, statistics
                    // and the exception endpoint before the server message is passed to onFail.
                    SqLogUtil.e("风控或其他原因导致注册失败." + response.getMessage());
                    BuglessAction.reportCatchException(new Exception("account_register_failed"), "account_register_failed", response.getMessage(), 125);
                    SdkStatisticHelper.sendLoginEvent(false, "account_register_failed", response.getMessage(), "", "", "standard");
                    ExceptionHttpUtil.sendExceptionEvent(false, "account_register_failed", "login", response.getMessage());

                    (loginListener == null ? getILoginListener() : loginListener).onFail(response.getMessage());
                }
            }

            @Override
            public void onRequestError(String errorMessage) {
                // Transport errors carry no state and no data, so only a statistics event is sent
                // before the error text is forwarded to onFail.
                SqLogUtil.e("reg " + errorMessage);
                SdkStatisticHelper.sendLoginEvent(false, "account_register_request_error", errorMessage, "", "", "standard");
                (loginListener == null ? getILoginListener() : loginListener).onFail(errorMessage);
            }
        });
    }

    /**
     * 游客登录，本地没有游客信息时先注册游客
     */
    public void guestLogin(ILoginListener listener) {
        // A null record is taken to mean no guest credentials were ever stored, which decides
        // between creating a new guest and logging in with the saved one.
        CustomInfoBean infoBean = CustomInfoBean.load();
        if (infoBean == null) {
            SqLogUtil.i("本地没有游客信息，注册游客");
            guestReg(listener);
        } else {
            SqLogUtil.i("本地有游客信息，游客登录。name：" + infoBean.getName());
            // Logs in as a guest with isAuto false, so statistics label this as a non_auto guest
            // login.
            login(infoBean.getName(), infoBean.getPwd(), true, false, listener);
        }
    }

    /**
     * Sends no credentials; after a successful response the name and password are read back from
     * the shared user info, so SpUserInfo.save must run before CustomInfoBean is filled or the
     * record would hold stale values.
     */
    public void guestReg(final ILoginListener loginListener) {
        SqLoginHttpUtil.guestReg(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.e("/sdk/v1/user/guest/register:" + response.getData());
                if (response.getState() == 0) {
                    try {
                        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                        // Uses the same type code 4 that guest logins and autoLogin's guest branch
                        // use.
                        SpUserInfo.save(response.getData(), userInfo, 4);

                        //本地保存
                        CustomInfoBean customInfoBean = new CustomInfoBean();
                        customInfoBean.setName(userInfo.getUserName());
                        customInfoBean.setPwd(userInfo.getPassword());
                        // Persisting the record here is what lets a later guestLogin or autoLogin
                        // with type 4 find credentials instead of creating another guest.
                        CustomInfoBean.save(customInfoBean);

                        EventReporter.getInstance().getRoleEventReporter().reportReg();
                        SdkStatisticHelper.sendLoginEvent(true, "register_succ", response.getData(), "", "", "guest");

                        //登录成功
                        BaseDialogFragment.dismissDialogFragment(mContext);

                        (loginListener == null ? getILoginListener() : loginListener).onSuccess(PlatformConstants.SafetyBind.SUCC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The raw response data is passed as the detail of the report, so a parse
                        // failure can be matched to the payload that caused it.
                        BuglessAction.reportCatchException(e, response.getData(), e.getMessage(), 125);
                        ExceptionHttpUtil.sendExceptionEvent(false, "tourist_register_exception", "login", e.getMessage());
                        SdkStatisticHelper.sendLoginEvent(false, "tourist_register_exception", e.getMessage(), "", "", "guest");

                        (loginListener == null ? getILoginListener() : loginListener).onFail(e.getMessage());
                    }
                } else {
                    SqLogUtil.e("风控或其他原因导致游客注册失败." + response.getMessage());
                    // Uses the three-argument reporting overload, with the server message as the
                    // second argument.
                    BuglessAction.reportCatchException(new Exception("tourist_register_failed"), response.getMessage(), 125);
                    SdkStatisticHelper.sendLoginEvent(false, "tourist_register_failed", response.getMessage(), "", "", "guest");
                    ExceptionHttpUtil.sendExceptionEvent(false, "tourist_register_failed", "login", response.getMessage());
                    //登录失败
                    (loginListener == null ? getILoginListener() : loginListener).onFail(response.getMessage());
                }
            }

            @Override
            public void onRequestError(String errorMessage) {
                SdkStatisticHelper.sendLoginEvent(false, "tourist_register_request_error", errorMessage, "", "", "guest");
                //登录失败
                (loginListener == null ? getILoginListener() : loginListener).onFail(errorMessage);
            }
        });
    }

    /**
     * 统一登录
     */
    public void login(final String uname, final String pwd, final boolean isGuest, boolean isAuto, final ILoginListener loginListener) {
        // Both labels only feed the statistics events; they do not change which request is sent.
        final String autoType = isAuto ? "auto" : "non_auto";
        final String loginType = isGuest ? "guest" : "standard";

        SqLogUtil.i("调用登录，是否游客: " + isGuest + ", autoType: " + autoType);

        // A null uname throws here before any request is made; autoLogin can pass such a value
        // when no account is stored.
        String hashPwd = PwdHashUtil.getHashPwd(uname.toLowerCase(), pwd);
        SqLoginHttpUtil.login(uname.toLowerCase(), hashPwd, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.e("/sdk/v1/user/login:" + response.getData());
                if (response.getState() == 0) {
                    try {
                        EventReporter.getInstance().getRoleEventReporter().reportLogin();

                        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                        // Guest logins save with type 4 and leave the stored current account and
                        // password untouched; standard logins record the typed name and plain
                        // password and save with type 3.
                        if (isGuest) {
                            SpUserInfo.save(response.getData(), userInfo, 4);
                        } else {
                            userInfo.setSqCurrentAccount(uname);
                            userInfo.setSqCurrentPwd(pwd);
                            SpUserInfo.save(response.getData(), userInfo, 3);

                            //更新本地被绑定过的游客账号名和密码
                            CustomInfoBean customInfoBean = CustomInfoBean.load();
                            // Only an exact, case-sensitive match with the stored guest record's
                            // name rewrites it; for a stored "abc"/"old", logging in as
                            // "abc"/"new" makes the record "abc"/"new", while "ABC" leaves it
                            // unchanged.
                            if (customInfoBean != null && !TextUtils.isEmpty(customInfoBean.getName()) && customInfoBean.getName().equals(uname)) {
                                SqLogUtil.i("调用登录，是已被绑定过的自营账号，同时更新本地的游客账密");
                                customInfoBean.setName(uname);
                                customInfoBean.setPwd(pwd);
                                CustomInfoBean.save(customInfoBean);
                            }
                        }
                        // The success event carries the auto and login-type labels computed above,
                        // so automatic and manual logins can be counted apart.
                        SdkStatisticHelper.sendLoginEvent(true, "login_succ", response.getData(), autoType, loginType, "");

                        //登录成功
                        BaseDialogFragment.dismissDialogFragment(mContext);
                        (loginListener == null ? getILoginListener() : loginListener).onSuccess(PlatformConstants.SafetyBind.SUCC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures while handling a successful login response are reported under
                        // code 11, the same code used for a rejected login below.
                        BuglessAction.reportCatchException(e, "Exception to resolve accountLogin response.", e.getMessage(), 11);
                        ExceptionHttpUtil.sendExceptionEvent(true, "invoke_login_exception", "login", e.getMessage());
                        SdkStatisticHelper.sendLoginEvent(true, "invoke_login_exception", e.getMessage(), autoType, loginType, "");

                        //登录失败
                        (loginListener == null ? getILoginListener() : loginListener).onFail(e.getMessage());
                    }
                } else {
                    // When the state is a ban code, a dialog is shown and neither onSuccess nor
                    // onFail is called, so a caller waiting on the listener gets no callback in
                    // this case.
                    if (AccountUtil.verifyBanCode(response.getState())) {
                        SqLogUtil.e("封禁玩家,提供官网客服入口");
                        ExitGameDialog banDialog = new ExitGameDialog();

                        Bundle args = new Bundle();
                        // The dialog receives the server message, a button label looked up by
                        // resource name and a flag marking it as a ban dialog.
                        args.putString("msg", response.getMessage());
                        args.putString("btnText", SqResUtil.getStringByName("str_sy37_tab_customer_service"));
                        args.putBoolean("isBan", true);
                        banDialog.setArguments(args);
                        // Assumes the activity held by SQContextWrapper is a FragmentActivity;
                        // showAllowingStateLoss lets the dialog appear even after the activity has
                        // saved its state.
                        banDialog.showAllowingStateLoss(((FragmentActivity) SQContextWrapper.getActivity()).getSupportFragmentManager(), banDialog.getClass().getSimpleName());
                        banDialog.setCancelable(false);
                    } else {
                        // All other non-zero states count as a plain login failure and the server
                        // message goes to onFail.
                        BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(11)), "invoke_login_failed", response.getMessage(), 11);
                        ExceptionHttpUtil.sendExceptionEvent(false, "invoke_login_failed", "login", response.getMessage());
                        SdkStatisticHelper.sendLoginEvent(false, "invoke_login_failed", response.getMessage(), autoType, loginType, "");
                        //登录失败
                        (loginListener == null ? getILoginListener() : loginListener).onFail(response.getMessage());
                    }
                }
            }

            @Override
            public void onRequestError(String errorMessage) {
                // Network-level errors send only the statistics event with the same auto and type
                // labels before onFail.
                SdkStatisticHelper.sendLoginEvent(false, "invoke_login_request_error", errorMessage, autoType, loginType, "");
                //登录失败
                (loginListener == null ? getILoginListener() : loginListener).onFail(errorMessage);
            }
        });
    }

    /**
     * 重置密码
     */
    public void resetPwd(final String curPwd, final String newPwd, final ILoginListener loginListener) {
        // Works on the currently loaded account, whose name is read before the request; a null
        // user name throws at the toLowerCase calls below.
        final String uname = SqSdkCommonDataRam.getInstance().getUserInfo().getUserName();
        final String resetPwd = "，uname：" + uname;
        SqLogUtil.i("resetPwd: " + resetPwd);
        // The current and new passwords are both hashed with the same lowercased name, matching
        // how login hashes them.
        SqLoginHttpUtil.resetPwd(PwdHashUtil.getHashPwd(uname.toLowerCase(), curPwd),
                PwdHashUtil.getHashPwd(uname.toLowerCase(), newPwd), new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response response) {
                        SqLogUtil.e("/sdk/v1/user/password/reset: " + response.getData());
                        if (response.getState() == 0) {
                            try {
                                // Statistics are sent before saving, so the success event is
                                // recorded even if the save below throws and the caller then gets
                                // onFail.
                                SdkStatisticHelper.sendLoginEvent(true, "event_change_pwd", resetPwd, "auto", "standard", "");

                                SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                                // Writing the new password into the shared user info keeps a later
                                // autoLogin with type 3 working with the changed password.
                                userInfo.setSqCurrentAccount(uname);
                                userInfo.setSqCurrentPwd(newPwd);
                                SpUserInfo.save(response.getData(), userInfo, 3);

                                //更新本地被绑定过的游客账号名和密码
                                CustomInfoBean customInfoBean = CustomInfoBean.load();
                                // Keeps the stored guest record in sync when its name equals this
                                // account, so guestLogin does not retry with the old password.
                                if (customInfoBean != null && !TextUtils.isEmpty(customInfoBean.getName()) && customInfoBean.getName().equals(uname)) {
                                    SqLogUtil.i("更改密码，这是已被绑定过的自营账号，同时更新本地的游客账密");
                                    customInfoBean.setName(uname);
                                    customInfoBean.setPwd(newPwd);
                                    CustomInfoBean.save(customInfoBean);
                                }
                                (loginListener == null ? getILoginListener() : loginListener).onSuccess(PlatformConstants.SafetyBind.SUCC);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Handling failures are reported with the response data and code
                                // 203.
                                BuglessAction.reportCatchException(e, response.getData(), e.getMessage(), 203);
                                ExceptionHttpUtil.sendExceptionEvent(true, "reset_pwd_exception", "login", e.getMessage());
                                SdkStatisticHelper.sendLoginEvent(true, "reset_pwd_exception", e.getMessage(), "auto", "standard", "");

                                //重置密码失败
                                (loginListener == null ? getILoginListener() : loginListener).onFail(e.getMessage());
                            }
                        } else {
                            // A non-zero state from the server sends no log line, only the three
                            // reports before onFail.
                            BuglessAction.reportCatchException(new Exception("reset_pwd_failed"), response.getMessage(), 203);
                            SdkStatisticHelper.sendLoginEvent(true, "reset_pwd_failed", response.getMessage(), "auto", "standard", "");
                            ExceptionHttpUtil.sendExceptionEvent(true, "reset_pwd_failed", "login", response.getMessage());
                            //重置密码失败
                            (loginListener == null ? getILoginListener() : loginListener).onFail(response.getMessage());
                        }
                    }

                    @Override
                    public void onRequestError(String errorMessage) {
                        // Request errors produce only a statistics event before onFail.
                        SdkStatisticHelper.sendLoginEvent(true, "reset_pwd_request_error", errorMessage, "auto", "standard", "");

                        //重置密码失败
                        (loginListener == null ? getILoginListener() : loginListener).onFail(errorMessage);
                    }
                });
    }

    /**
     * 发送验证码
     */
    public void safetyBindSend(final String scene, final int bindType, final String bindMsg, final ILoginListener loginListener) {
        // The suffix holds the bind type and the bind message only; it is appended to every event
        // sent by this flow.
        final String safetyBindSend = " bind_type：" + bindType + ",bind_msg：" + bindMsg;
        SqLogUtil.i("【safetyBind】发送验证码，" + safetyBindSend);
        SqLoginHttpUtil.safetyBindSend(scene, bindType, bindMsg, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // A successful send changes no local state and reports BIND_SEND_SUCC, so one
                // listener can tell this step from verification and binding.
                if (response.getState() == 0) {
                    SdkStatisticHelper.sendEvent(true, "safety_bind_send_succ", safetyBindSend);
                    (loginListener == null ? getILoginListener() : loginListener).onSuccess(PlatformConstants.SafetyBind.BIND_SEND_SUCC);
                } else {
                    SdkStatisticHelper.sendEvent(true, "safety_bind_send_failed", response.getMessage() + safetyBindSend);
                    // Failures here use code 206, with the suffix as the report's detail.
                    BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(206)), safetyBindSend, response.getMessage(), 206);
                    ExceptionHttpUtil.sendExceptionEvent(true, "safety_bind_send_failed", "login", response.getMessage() + safetyBindSend);

                    //发送短信失败
                    (loginListener == null ? getILoginListener() : loginListener).onFail(response.getMessage());
                }
            }

            @Override
            public void onRequestError(String errorMessage) {
                // Request errors are sent as statistics only, followed by onFail.
                SdkStatisticHelper.sendEvent(true, "safety_bind_send_request_error", errorMessage + safetyBindSend);

                //发送短信失败
                (loginListener == null ? getILoginListener() : loginListener).onFail(errorMessage);
            }
        });
    }

    /**
     * 验证验证码
     */
    public void safetyBindVerify(final int bindType, final String bindMsg, final String verifyCode, final ILoginListener loginListener) {
        // Built once and reused in the log line and in every event this flow sends.
        final String safetyBindVerify = " bind_type：" + bindType + ",bind_msg：" + bindMsg;
        SqLogUtil.i("【safetyBind】验证码验证，" + safetyBindVerify);
        SqLoginHttpUtil.safetyBindVerify(bindType, bindMsg, verifyCode, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // Success reports BIND_VERIFY_SUCC and, before that, sets the counter stored under
                // BIND_PHONE_SEND_TIMES in the "sq_prefs_sea" preferences to 0.
                if (response.getState() == 0) {
                    SdkStatisticHelper.sendEvent(true, "safety_bind_verify_succ", safetyBindVerify);
                    //验证成功后将手机验证次数清零
                    mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_SEND_TIMES, 0);
                    (loginListener == null ? getILoginListener() : loginListener).onSuccess(PlatformConstants.SafetyBind.BIND_VERIFY_SUCC);
                } else {
                    SdkStatisticHelper.sendEvent(true, "safety_bind_verify_failed", response.getMessage() + safetyBindVerify);
                    // Verification failures are reported under code 207.
                    BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(207)), safetyBindVerify, response.getMessage(), 207);
                    ExceptionHttpUtil.sendExceptionEvent(true, "safety_bind_verify_failed", "login", response.getMessage() + safetyBindVerify);

                    //验证短信验证码失败
                    (loginListener == null ? getILoginListener() : loginListener).onFail(response.getMessage());
                }
            }

            @Override
            public void onRequestError(String errorMessage) {
                SdkStatisticHelper.sendEvent(true, "safety_bind_verify_request_error", errorMessage + safetyBindVerify);

                //验证短信验证码失败
                (loginListener == null ? getILoginListener() : loginListener).onFail(errorMessage);
            }
        });
    }

    /**
     * 绑定操作
     */
    public void safetyBind(final int bindType, final String bindMsg, final String verifyCode, final ILoginListener loginListener) {
        // Same shape as the send and verify flows, but success reports SafetyBind.SUCC and no
        // local data is touched.
        final String safetyBind = " bind_type：" + bindType + ",bind_msg：" + bindMsg;
        SqLogUtil.i("【safetyBind】服务绑定, " + safetyBind);
        SqLoginHttpUtil.safetyBind(bindType, bindMsg, verifyCode, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                if (response.getState() == 0) {
                    SdkStatisticHelper.sendEvent(true, "safety_bind_succ", safetyBind);
                    (loginListener == null ? getILoginListener() : loginListener).onSuccess(PlatformConstants.SafetyBind.SUCC);
                } else {
                    SdkStatisticHelper.sendEvent(true, "safety_bind_failed", response.getMessage() + safetyBind);
                    // Binding failures are reported under code 208.
                    BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(208)), safetyBind, response.getMessage(), 208);
                    ExceptionHttpUtil.sendExceptionEvent(true, "safety_bind_failed", "login", response.getMessage() + safetyBind);

                    //绑定失败
                    (loginListener == null ? getILoginListener() : loginListener).onFail(response.getMessage());
                }
            }

            @Override
            public void onRequestError(String errorMessage) {
                SdkStatisticHelper.sendEvent(true, "safety_bind_request_error", errorMessage + safetyBind);

                //绑定失败
                (loginListener == null ? getILoginListener() : loginListener).onFail(errorMessage);
            }
        });
    }

    /**
     * 忘记密码重置
     */
    public void safetyBindResetPwd(final int bindType, final String bindMsg, final String verifyCode, final String account, final String newPwd, final ILoginListener loginListener) {
        // The user object is captured before the request, and its user name is compared only when
        // the response arrives, so a switch of account in between changes which account gets
        // updated.
        final SpUserInfo sdkUser = SqSdkCommonDataRam.getInstance().getUserInfo();
        // A null account throws here before any request; the later isEmpty check therefore only
        // filters out an empty account.
        final String hashPwd = PwdHashUtil.getHashPwd(account.toLowerCase(), newPwd);
        final String safetyBindResetPwd = " bind_type：" + bindType + ",bind_msg：" + bindMsg;
        SqLogUtil.i("【safetyBind】修改密码（忘记密码）: " + safetyBindResetPwd);
        SqLoginHttpUtil.safetyBindResetPwd(bindType, bindMsg, verifyCode, hashPwd, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.e("/sdk/v1/user/safetyBind/password/reset: " + response.getData());
                if (response.getState() == 0) {
                    try {
                        SdkStatisticHelper.sendLoginEvent(true, "safety_bind_reset_pwd_succ", safetyBindResetPwd, "auto", "standard", "");
                        if (!TextUtils.isEmpty(account)) {
                            // The current session is updated only when the reset account equals
                            // the loaded user name exactly; otherwise only the guest record check
                            // below can apply.
                            if (account.equals(sdkUser.getUserName())) {
                                SqLogUtil.i("更改密码(忘记密码)，这是已登录的自营账号，更新当前账密");
                                sdkUser.setSqCurrentAccount(account);
                                sdkUser.setSqCurrentPwd(newPwd);
                                SpUserInfo.save(response.getData(), sdkUser, 3);
                            }
                        }

                        // Runs regardless of the previous check, so a matching guest record is
                        // updated even when another account is logged in.
                        CustomInfoBean customInfoBean = CustomInfoBean.load();
                        if (customInfoBean != null && !TextUtils.isEmpty(customInfoBean.getName()) && customInfoBean.getName().equals(account)) {
                            SqLogUtil.i("更改密码(忘记密码)，这是已被绑定过的自营账号，同时更新本地的游客账密");
                            customInfoBean.setName(account);
                            customInfoBean.setPwd(newPwd);
                            CustomInfoBean.save(customInfoBean);
                        }

                        (loginListener == null ? getILoginListener() : loginListener).onSuccess(PlatformConstants.SafetyBind.SUCC);
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Handling failures are reported with the response data under code 203,
                        // the same code as the normal password change.
                        BuglessAction.reportCatchException(e, response.getData(), e.getMessage(), 203);
                        ExceptionHttpUtil.sendExceptionEvent(true, "safety_bind_reset_pwd_exception", "login", e.getMessage());
                        SdkStatisticHelper.sendLoginEvent(true, "safety_bind_reset_pwd_exception", e.getMessage(), "auto", "standard", "");

                        //修改密码失败
                        (loginListener == null ? getILoginListener() : loginListener).onFail(e.getMessage());
                    }
                } else {
                    // Rejected resets go through sendEvent rather than sendLoginEvent and are
                    // reported under code 210.
                    SdkStatisticHelper.sendEvent(true, "safety_bind_reset_pwd_failed", response.getMessage() + safetyBindResetPwd);
                    BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(210)), safetyBindResetPwd, response.getMessage(), 210);
                    ExceptionHttpUtil.sendExceptionEvent(true, "safety_bind_reset_pwd_failed", "login", response.getMessage() + safetyBindResetPwd);

                    //修改密码失败
                    (loginListener == null ? getILoginListener() : loginListener).onFail(response.getMessage());
                }
            }

            @Override
            public void onRequestError(String errorMessage) {
                SdkStatisticHelper.sendEvent(true, "safety_bind_reset_pwd_request_error", errorMessage + safetyBindResetPwd);

                //修改密码失败
                (loginListener == null ? getILoginListener() : loginListener).onFail(errorMessage);
            }
        });
    }

    /**
     * 第三方或游客，完善自营账号
     */
    public void completeInfo(final String uname, final String pwd, final int loginType, final ILoginListener loginListener) {
        // The log and events carry only the name, never the password.
        final String completeInfo = " uname:" + uname;
        SqLogUtil.i("第三方/游客账号完善信息，当前类型: " + LoginTypeUtils.getLoginTypeFromCode(loginType) + ", " + completeInfo);
        String hashPwd = PwdHashUtil.getHashPwd(uname.toLowerCase(), pwd);
        // The same request is used for every caller type; loginType only affects how the result is
        // saved locally.
        SqLoginHttpUtil.completeGuestInfo(uname.toLowerCase(), hashPwd, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                if (response.getState() == 0) {
                    try {
                        SdkStatisticHelper.sendEvent(true, "event_complete_info", completeInfo);

                        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                        userInfo.setSqCurrentAccount(uname);
                        userInfo.setSqCurrentPwd(pwd);
                        // Saves with whatever type the caller passed; only type 4 also replaces
                        // the guest record with the new name and password, so later guest logins
                        // use them.
                        SpUserInfo.save(response.getData(), userInfo, loginType);
                        if (loginType == 4) {
                            CustomInfoBean customInfoBean = new CustomInfoBean();
                            customInfoBean.setName(uname);
                            customInfoBean.setPwd(pwd);
                            CustomInfoBean.save(customInfoBean);
                        }

                        (loginListener == null ? getILoginListener() : loginListener).onSuccess(PlatformConstants.SafetyBind.SUCC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SdkStatisticHelper.sendEvent(true, "complete_info_exception", e.getMessage() + completeInfo);
                        // Completion failures are reported under code 205 with the name suffix as
                        // the detail.
                        BuglessAction.reportCatchException(e, e.getMessage(), completeInfo, 205);
                        ExceptionHttpUtil.sendExceptionEvent(true, "complete_info_exception", "bind", e.getMessage() + completeInfo);

                        //第三方账号/游客账号完善失败
                        (loginListener == null ? getILoginListener() : loginListener).onFail(e.getMessage());
                    }
                } else {
                    SdkStatisticHelper.sendEvent(true, "complete_info_failed", response.getMessage() + completeInfo);
                    // Rejected completions are also reported under code 205, in the same argument
                    // order as the exception path.
                    BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(205)), response.getMessage(), completeInfo, 205);
                    ExceptionHttpUtil.sendExceptionEvent(true, "complete_info_failed", "bind", response.getMessage() + completeInfo);

                    //第三方账号/游客账号完善失败
                    (loginListener == null ? getILoginListener() : loginListener).onFail(response.getMessage());
                }
            }

            @Override
            public void onRequestError(String errorMessage) {
                // Request errors send a statistics event before onFail.
                SdkStatisticHelper.sendEvent(false, "complete_info_request_error", errorMessage + completeInfo);

                //第三方账号/游客账号完善失败
                (loginListener == null ? getILoginListener() : loginListener).onFail(errorMessage);
            }
        });
    }

    /**
     * 游客/自营账号自动登录
     */
    public void autoLogin(int loginType, ILoginListener listener) {
        // Type 4 logs in with the stored guest record as an automatic guest login; if no record
        // exists the listener gets onFail with a fixed message.
        if (loginType == 4) {
            CustomInfoBean customInfoBean = CustomInfoBean.load();
            if (customInfoBean != null) {
                String pwd = customInfoBean.getPwd();
                login(customInfoBean.getName(), pwd, true, true, listener);
            } else {
                (listener == null ? getILoginListener() : listener).onFail("customInfoBean == null");
            }
        } else if (loginType == 3) {
            // Type 3 reuses the account and plain password last written into the shared user info;
            // any loginType other than 3 or 4 sends no request and calls no listener.
            SpUserInfo sdkUser = SqSdkCommonDataRam.getInstance().getUserInfo();
            login(sdkUser.getSqCurrentAccount(), sdkUser.getSqCurrentPwd(), false, true, listener);
        }
    }

}
