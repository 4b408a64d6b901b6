package com.privoza.login.ui;

import android.text.TextUtils;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.privoza.login.base.PlatformConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores the account's bind list in prefs: target and status for each phone, email or uuid entry.
 * Unlike the fragment's own lookup, it sets no page flags, does not save the account and shows
 * nothing to the user.
 */
class CommonForgetPwdFragment$4 implements HttpCallBack<Response> {
    final CommonForgetPwdFragment fragment;

    CommonForgetPwdFragment$4(CommonForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Response response) {
        try {
            if (response.getState() == 0) {
                String bindData = response.getData();
                if (!TextUtils.isEmpty(bindData)) {
                    SqLogUtil.i("绑定状态: " + bindData);
                    JSONObject jsonObject = new JSONObject(bindData);
                    JSONArray jsonArray = jsonObject.optJSONArray(PlatformConstants.SafetyBind.BIND_LIST_KEY);
                    if (null != jsonArray) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            int bindType = json.getInt(PlatformConstants.SafetyBind.BIND_TYPE);
                            String bindMsg = json.getString(PlatformConstants.SafetyBind.BIND_MSG);
                            // Status is required here. An entry without it throws; the exception
                            // is caught below and stops the loop, with earlier entries already
                            // stored.
                            int bindStatus = json.getInt(PlatformConstants.SafetyBind.BIND_STATUS);
                            // 与所在 Fragment 持有的 SpUtils 为同一单例
                            SpUtils spUtils = SpUtils.getInstance();
                            if (bindType == PlatformConstants.SafetyBind.BINDTYPE_PHONE) {
                                spUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_MSG, bindMsg);
                                spUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_STATUS, bindStatus);
                            } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_EMAIL) {
                                spUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_MSG, bindMsg);
                                spUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_STATUS, bindStatus);
                            } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_UUID) {
                                spUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_MSG, bindMsg);
                                spUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_STATUS, bindStatus);
                            }
                        }
                    }
                }
            } else {
                // A non-zero state only sends statistics, and prefs keep their previous values.
                SdkStatisticHelper.sendEvent(true, "bind_list_failed", response.getMessage());
                ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", response.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestError(String error) {
        // A request failure is only logged and reported; prefs are untouched.
        SqLogUtil.e("【验证绑定】获取账号绑定信息，请求失败：" + error);
        SdkStatisticHelper.sendEvent(true, "bind_list_request_error", error);
        ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", error);
    }
}
