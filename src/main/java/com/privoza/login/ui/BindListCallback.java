/*
 * Fetches the account's bind list from the server and caches it for the email-binding screen. On a
 * success state it parses the data string as JSON and walks the bind-list array. Each entry's
 * message and status go into the "sq_prefs_sea" preferences under phone, email or uuid keys,
 * chosen by its type. The email entry also updates the fragment's in-memory mSpBindMsg. Non-zero
 * states and request errors are reported through statistics and exception events instead.
 */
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

class BindListCallback implements HttpCallBack<Response> {
    /**
     * Fragment whose preference helper and mSpBindMsg field receive the parsed results.
     */
    final CommonBindEmailFragment fragment;

    BindListCallback(CommonBindEmailFragment fragment) {
        this.fragment = fragment;
    }

    public void onRequestSuccess(Response response) {
        try {
            // State 0 is the only success case; every other state goes to the failure reporting
            // below.
            if (response.getState() == 0) {
                String data = response.getData();
                // Empty data leaves the cached values as they were.
                if (!TextUtils.isEmpty(data)) {
                    SqLogUtil.i("绑定状况: " + data);
                    JSONObject dataObj = new JSONObject(data);
                    JSONArray bindListJson = dataObj.optJSONArray(PlatformConstants.SafetyBind.BIND_LIST_KEY);
                    // optJSONArray gives null for a missing or non-array key, so nothing is stored
                    // in that case.
                    if (bindListJson != null) {
                        for (int i = 0; i < bindListJson.length(); ++i) {
                            JSONObject bindObj = bindListJson.getJSONObject(i);
                            // getInt and getString throw on a missing field, which ends the loop
                            // through the catch below; entries already handled stay stored.
                            int bindType = bindObj.getInt(PlatformConstants.SafetyBind.BIND_TYPE);
                            String bindMsg = bindObj.getString(PlatformConstants.SafetyBind.BIND_MSG);
                            int bindStatus = bindObj.getInt(PlatformConstants.SafetyBind.BIND_STATUS);
                            if (bindType == PlatformConstants.SafetyBind.BINDTYPE_PHONE) {
                                fragment.getSpUtils().putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_MSG, bindMsg);
                                fragment.getSpUtils().putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_STATUS, bindStatus);
                            } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_EMAIL) {
                                // Only the email type writes back to the fragment; its
                                // mSpBindStatus keeps the value read in onCreate, and types other
                                // than these three are skipped.
                                fragment.mSpBindMsg = bindMsg;
                                fragment.getSpUtils().putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_MSG, bindMsg);
                                fragment.getSpUtils().putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_STATUS, bindStatus);
                            } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_UUID) {
                                fragment.getSpUtils().putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_MSG, bindMsg);
                                fragment.getSpUtils().putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_STATUS, bindStatus);
                            }
                        }
                    }
                }
            } else {
                SdkStatisticHelper.sendEvent(true, "bind_list_failed", response.getMessage());
                ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", response.getMessage());
            }
        } catch (Exception e) {
            // A JSON parse failure is only printed, so neither failure event is sent for malformed
            // data.
            e.printStackTrace();
        }

    }

    /**
     * Transport-level failure: sends its own statistics event name but the same "bind_list_failed"
     * exception event as a non-zero state.
     */
    public void onRequestError(String errorMessage) {
        SqLogUtil.e("【验证绑定】获取账号绑定信息，请求失败：" + errorMessage);
        SdkStatisticHelper.sendEvent(true, "bind_list_request_error", errorMessage);
        ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", errorMessage);
    }
}
