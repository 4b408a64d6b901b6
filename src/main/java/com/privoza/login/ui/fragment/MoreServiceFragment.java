/*
 * Shows the more-services page and turns its taps into actions or page callbacks. Customer service
 * opens a web page, and change password and close are forwarded to the SqFragmentListener. The
 * phone and email buttons first fetch the account's bind list and store each bound entry's message
 * and status in the "sq_prefs_sea" preferences. Types missing from the list are reset to UNBOUND,
 * and only then is "bind_phone" or "bind_email" sent. The click flags and bound flags are fields
 * shared between the click handlers and the asynchronous response callback, and one instance is
 * shared through getInstance until it is destroyed.
 */
package com.privoza.login.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.ui.activity.CustomerWebActivity;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.privoza.login.SqLoginHttpUtil;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.login.ui.widget.MoreServiceItemView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多服务提供者
 */
public class MoreServiceFragment extends BaseDialogFragment {

    // A static to save sInstance object
    private static volatile MoreServiceFragment sInstance;
    /**
     * Records which bind button started the pending request; resetBindStatus reads it after the
     * response arrives to choose the callback.
     */
    private boolean isClickSms = false;
    private boolean isClickEmail = false;
    /**
     * Set while parsing the bind list when an entry of the matching type is found, and cleared at
     * the start of every request.
     */
    private boolean isBindedSms = false;
    private boolean isBindedEmail = false;
    private boolean isBindedUuid = false;
    protected int mSpBindStatus;
    /**
     * Holds the last email bind message seen in a bind list; only the email branch writes it.
     */
    protected String mSpBindMsg;
    protected boolean isClickBackButton = false;
    /**
     * Receives page names such as "reset_pwd", "bind_phone" and "tabview_close". Every use checks
     * it for null, so without it those callbacks are skipped.
     */
    protected SqFragmentListener sqFragmentListener;
    Context mContext;
    MoreServiceItemView mResetPwdView;
    MoreServiceItemView mBlankView;
    private SpUtils mSpUtils;

    public void setFragmentListener(SqFragmentListener fragmentListener) {
        this.sqFragmentListener = fragmentListener;
    }

    /**
     * Double-checked locking on the class with the volatile field. The unsynchronised first check
     * keeps the lock off the common path, and the second check inside the lock stops two threads
     * that both saw null from making two instances.
     */
    public static MoreServiceFragment getInstance() {
        if (sInstance == null) {
            // 在多线程情况下得到Singleton唯一的实例
            synchronized (MoreServiceFragment.class) {
                if (sInstance == null) {
                    // 创建Singleton唯一的实例
                    sInstance = new MoreServiceFragment();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Overwrites whatever was saved under the SQ_FRAGMENT key with null before super.onCreate
        // receives the bundle.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        // Must be set before any bind request, since the response callback and resetBindStatus
        // write through it.
        mSpUtils = SpUtils.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance is let go with its activity; getInstance then makes a new one.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(SqResUtil.getLayoutId("sy37_tab_more_service", getActivity()), container, false);
        // Replaces the params that inflate built from the container, so the page fills its parent
        // in both directions.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册
        SqInject.bindView(this, MoreServiceFragment.class, view);
        // The ViewBinder only attaches listeners and fills no field, so the two items whose
        // visibility changes are looked up here.
        mResetPwdView = view.findViewById(SqResUtil.getId("change_pwd", getActivity()));
        mBlankView = view.findViewById(SqResUtil.getId("more_blank", getActivity()));

        // 登录类型 3 时显示修改密码入口
        if (SqSdkCommonDataRam.getInstance().getUserInfo().getLoginType() == 3) {
            mResetPwdView.setVisibility(View.VISIBLE);
            mBlankView.setVisibility(View.GONE);
        } else {
            mResetPwdView.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE in the type 3 branch, keeps the blank item's space in the
            // layout while the password entry is hidden.
            mBlankView.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick("customer_service")
    public void onCustomerServiceClick(View view) {
        // 防止重复点击
        if (PreventRepeatedClick.isFastDoubleClick("customer_service")) {
            return;
        }
        // The activity at tap time is the context for the web page; mContext is overwritten on
        // each tap.
        mContext = getActivity();
        SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_service_cs",
                "点击账号管理中更多服务的客服");
        CustomerWebActivity.openActionWebPage(mContext, UrlSqPlatform.CUSTOMER_SERVICE_V3);
    }

    @OnClick("change_pwd")
    public void onResetPwdClick(View view) {
        // 防止重复点击
        if (PreventRepeatedClick.isFastDoubleClick("change_pwd")) {
            return;
        }
        if (null != sqFragmentListener) {
            sqFragmentListener.onPageCallback("reset_pwd");
        }
    }

    @OnClick("bind_phone")
    public void onBindPhoneClick(View view) {
        // 防止重复点击
        if (PreventRepeatedClick.isFastDoubleClick("bind_phone")) {
            return;
        }
        mContext = getActivity();
        // Both flags are set before the request so that resetBindStatus, which runs later from the
        // response, knows which page to open. A second tap before the response replaces them.
        isClickSms = true;
        isClickEmail = false;
        initSafetyBindList(mContext, true, false);
    }

    @OnClick("bind_email")
    public void onBindEmailClick(View view) {
        // 防止重复点击
        if (PreventRepeatedClick.isFastDoubleClick("bind_email")) {
            return;
        }
        mContext = getActivity();
        isClickSms = false;
        isClickEmail = true;
        initSafetyBindList(mContext, false, true);
    }

    @OnClick("page_more_iv_close")
    public void onIvClose(View view) {
        if (null != sqFragmentListener) {
            sqFragmentListener.onPageCallback("tabview_close");
        }
    }

    /**
     * 获取账号安全绑定信息
     */
    private void initSafetyBindList(final Context context, final boolean isSms, final boolean isEmail) {
        // Cleared first so that flags from an earlier response cannot survive into this one. A
        // type absent from the new list stays false and is reset to UNBOUND.
        isBindedSms = false;
        isBindedEmail = false;
        isBindedUuid = false;
        SqLoginHttpUtil.getSafetyBindList(new HttpCallBack<Response>() {

            @Override
            public void onRequestSuccess(Response response) {
                try {
                    // State 0 counts as success. Any other state shows and reports the server
                    // message, with no preferences written and no page callback.
                    if (response.getState() == 0) {
                        String data = response.getData();
                        // Empty data skips parsing and leaves all three flags false, so
                        // resetBindStatus still runs, marks every type UNBOUND and sends the page
                        // callback.
                        if (!TextUtils.isEmpty(data)) {
                            SqLogUtil.i("绑定状况: " + data);
                            JSONArray jsonArray = new JSONObject(data).optJSONArray(PlatformConstants.SafetyBind.BIND_LIST_KEY);
                            if (null != jsonArray) {
                                // Example: a list with one phone-type entry sets isBindedSms and
                                // stores that entry's message and status, leaving email and UUID
                                // to be reset to UNBOUND. A second entry of the same type
                                // overwrites the stored pair, and entries of any other type are
                                // skipped.
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject obj = jsonArray.getJSONObject(index);
                                    // getInt and getString throw if an entry lacks one of the
                                    // three keys or has a type or status that cannot be read as an
                                    // int. That lands in the catch block below, after earlier
                                    // entries may already have been stored.
                                    int bindType = obj.getInt(PlatformConstants.SafetyBind.BIND_TYPE);
                                    String bindMsg = obj.getString(PlatformConstants.SafetyBind.BIND_MSG);
                                    int bindStatus = obj.getInt(PlatformConstants.SafetyBind.BIND_STATUS);
                                    // 读取绑定的手机信息
                                    if (bindType == PlatformConstants.SafetyBind.BINDTYPE_PHONE) {
                                        isBindedSms = true;
                                        mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_MSG, bindMsg);
                                        mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_STATUS, bindStatus);
                                    } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_EMAIL) {
                                        isBindedEmail = true;
                                        mSpBindMsg = bindMsg;
                                        mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_MSG, bindMsg);
                                        mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_STATUS, bindStatus);
                                    } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_UUID) {
                                        isBindedUuid = true;
                                        mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_MSG, bindMsg);
                                        mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_STATUS, bindStatus);
                                    }
                                }
                            }
                        }
                        // Runs only after the whole list has parsed, so the UNBOUND resets reflect
                        // the complete list.
                        resetBindStatus(isBindedSms, isBindedEmail, isBindedUuid);
                    } else {
                        SqLogUtil.e("【验证绑定】获取账号绑定信息，请求异常：" + response.getMessage());
                        ToastView.show(context, response.getMessage(), 2000, false);
                        SdkStatisticHelper.sendEvent(true, "bind_list_failed", response.getMessage());
                        ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", response.getMessage());
                        BuglessAction.reportCatchException(
                                new Exception(BuglessAction.getMsg(209)),
                                "CommonBindEmailFragment", response.getMessage(),
                                209);
                    }
                } catch (Exception e) {
                    // A parse failure shows and reports the exception message and skips
                    // resetBindStatus, so no page callback follows.
                    e.printStackTrace();
                    SqLogUtil.e("【验证绑定】获取账号绑定信息，解析异常：" + response.getMessage());
                    ToastView.show(context, e.getMessage(), 2000, false);
                    SdkStatisticHelper.sendEvent(true, "bind_list_exception", e.getMessage());
                    ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_exception", "bind", e.getMessage());
                }
            }

            @Override
            public void onRequestError(String msg) {
                // On a request failure the message is shown and reported; the flags stay cleared
                // and no page callback is sent.
                SqLogUtil.e("【验证绑定】获取账号绑定信息，请求失败：" + msg);
                ToastView.show(context, msg, 2000, false);
                SdkStatisticHelper.sendEvent(true, "bind_list_request_error", msg);
                ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_request_error", "bind", msg);
            }

        });

    }

    /**
     * Reads the fields rather than its parameters; at its one call site they hold the same values.
     */
    private void resetBindStatus(boolean bindSms, boolean bindEmail, boolean bindUuid) {
        if (!isBindedSms) {
            SqLogUtil.e("【验证绑定】账号未绑定SMS");
            // 未绑定, 重置绑定状态为未绑定
            mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_STATUS, PlatformConstants.SafetyBind.UNBOUND);
        }

        if (!isBindedEmail) {
            SqLogUtil.e("【验证绑定】账号未绑定EMAIL");
            // 未绑定, 重置绑定状态为未绑定
            mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_STATUS, PlatformConstants.SafetyBind.UNBOUND);
        }
        if (!isBindedUuid) {
            // 未绑定, 重置绑定状态为未绑定
            mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_STATUS, PlatformConstants.SafetyBind.UNBOUND);
        }
        // isClickSms is checked first, but each bind click handler sets exactly one of the two
        // flags, so at most one callback is sent.
        if (isClickSms) {
            if (null != sqFragmentListener) {
                sqFragmentListener.onPageCallback("bind_phone");
            }
        } else if (isClickEmail) {
            if (null != sqFragmentListener) {
                sqFragmentListener.onPageCallback("bind_email");
            }
        }
    }
}
