package com.privoza.login.ui;

import android.text.TextUtils;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.privoza.login.base.PlatformConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the bind-list response. It copies each binding's value and status into the
 * "sq_prefs_sea" preferences, which this fragment reads on create and on confirm.
 */
class CommonBindPhoneFragment$5 implements HttpCallBack<Response> {

    final CommonBindPhoneFragment fragment;

    CommonBindPhoneFragment$5(CommonBindPhoneFragment bindPhoneFragment) {
        fragment = bindPhoneFragment;
    }

    public void onRequestSuccess(Response response) {
        try {
            // A state of 0 means success. Any other state is only reported as a statistic and an
            // exception event.
            if (response.getState() == 0) {
                String data = response.getData();
                if (!TextUtils.isEmpty(data)) {
                    SqLogUtil.i("绑定状况: " + data);
                    JSONObject dataObject = new JSONObject(data);
                    JSONArray bindLists = dataObject.optJSONArray(PlatformConstants.SafetyBind.BIND_LIST_KEY);
                    if (bindLists != null) {
                        for (int i = 0; i < bindLists.length(); i++) {
                            // getInt and getString throw when a key is missing. The catch below
                            // then skips the rest of the list, and entries already written stay
                            // saved.
                            JSONObject binds = bindLists.getJSONObject(i);
                            int bindType = binds.getInt(PlatformConstants.SafetyBind.BIND_TYPE);
                            String bindMsg = binds.getString(PlatformConstants.SafetyBind.BIND_MSG);
                            int bindStatus = binds.getInt(PlatformConstants.SafetyBind.BIND_STATUS);
                            if (bindType == PlatformConstants.SafetyBind.BINDTYPE_PHONE) {
                                // For the phone binding only the in-memory number is refreshed.
                                // The status and the visible layout change only when they are next
                                // read from preferences.
                                fragment.mSpBindMsg = bindMsg;
                                fragment.mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_MSG, bindMsg);
                                fragment.mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_STATUS, bindStatus);
                            } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_EMAIL) {
                                fragment.mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_MSG, bindMsg);
                                fragment.mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_STATUS, bindStatus);
                            } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_UUID) {
                                fragment.mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_MSG, bindMsg);
                                fragment.mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_STATUS, bindStatus);
                            }
                        }
                    }
                }
            } else {
                SdkStatisticHelper.sendEvent(true, "bind_list_failed", response.getMessage());
                ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", response.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRequestError(String error) {
        SqLogUtil.e("【验证绑定】获取账号绑定信息，请求失败：" + error);
        SdkStatisticHelper.sendEvent(true, "bind_list_request_error", error);
        ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", error);
    }
}
