/*
 * Applies server-supplied page URLs from the activation response to the static fields of
 * UrlSqPlatform. The JSON is read as data.api.user, and each of agreement_url, contact_url and
 * privacy_url replaces its field only when non-empty.
 */
package com.privoza.official.function.init.business;

import android.text.TextUtils;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.UrlSqPlatform;

import org.json.JSONObject;

public class SqUrlUpdate {

    public static void update(String data) {
        // Null or empty data changes nothing and reports nothing.
        if (!TextUtils.isEmpty(data)) {
            SqLogUtil.i("s层解析api更新:" + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject api = jsonObject.optJSONObject("api");
                if (api != null) {
                    JSONObject user = api.optJSONObject("user");
                    if (user != null) {
                        // optString returns an empty string for a missing key, so absent URLs keep
                        // their current values; {"api":{"user":{"privacy_url":"x"}}} changes only
                        // SEA_PRIVACYPOLICY.
                        String agreement_url = user.optString("agreement_url");
                        String contact_url = user.optString("contact_url");
                        String privacy_url = user.optString("privacy_url");
                        if (!TextUtils.isEmpty(agreement_url)) {
                            UrlSqPlatform.SEA_TERMSOFSERVICE = agreement_url;
                        }
                        if (!TextUtils.isEmpty(contact_url)) {
                            UrlSqPlatform.SEA_CONTACTUS = contact_url;
                        }
                        if (!TextUtils.isEmpty(privacy_url)) {
                            UrlSqPlatform.SEA_PRIVACYPOLICY = privacy_url;
                        }
                    }
                }
            } catch (Exception e) {
                // Reached when data is not valid JSON, since the opt lookups return null or empty
                // instead of throwing; the failure goes to three reporting channels.
                e.printStackTrace();
                /* 激活异常，异常数据，接口请求成功但数据异常*/
                ExceptionHttpUtil.sendExceptionEvent(true, "s_active_exception", "login", e.getMessage());
                SdkStatisticHelper.sendEvent(true, "s_active_exception", e.getMessage());
                BuglessAction.reportCatchException(new Exception("s_active_exception"), e.getMessage(), 5);
            }
        }
    }

}
