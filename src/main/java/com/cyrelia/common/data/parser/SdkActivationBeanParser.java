/*
 * Turns one activation JSON string into an SdkActivationBean field by field, including the three
 * optional nested objects. Malformed JSON makes the JSONObject constructor throw, and parse passes
 * that on; missing or mistyped keys never make it throw.
 */
package com.cyrelia.common.data.parser;

import com.cyrelia.common.data.bean.SdkActivationBean;

import org.json.JSONObject;

/**
 * 解析激活数据; each field is read from the key of the same name, absent keys keep the defaults.
 */
public class SdkActivationBeanParser {

    public SdkActivationBean parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        SdkActivationBean bean = new SdkActivationBean();
        // optInt gives 0 for a missing or non-numeric key, truncates decimals and converts numeric
        // strings: {"code":"1","td":2.7} gives code 1 and td 2.
        bean.code = object.optInt("code");
        bean.ry = object.optInt("ry");
        bean.de = object.optInt("de");
        bean.ph = object.optInt("ph");
        // optString gives an empty string, not null, for a missing key, so an emptiness check on
        // dev covers both cases.
        bean.dev = object.optString("dev");
        bean.td = object.optInt("td");
        bean.aliauthswitch = object.optInt("aliauthswitch");
        bean.lApi = object.optString("lApi");
        bean.sData = object.optString("sData");
        bean.oApi = object.optString("oApi");
        bean.eApi = object.optString("eApi");
        bean.pApi = object.optString("pApi");
        bean.vptApi = object.optString("vptApi");
        bean.lurl = object.optString("lurl");
        bean.uType = object.optInt("uType");
        bean.uUrl = object.optString("uUrl");
        bean.uct = object.optString("uct");
        bean.uvs = object.optString("uvs");
        bean.nurl = object.optString("nurl");
        // user, antiAddition and beta are assigned only when the key holds a JSON object; absent,
        // null or non-object values leave the bean's own default in place, so readers must handle
        // that case.
        JSONObject user = object.optJSONObject("user");
        if (user != null) {
            bean.user = new SdkActivationBean.UserActive();
            bean.user.token = user.optString("token");
            bean.user.uName = user.optString("uName");
            bean.user.uPwd = user.optString("uPwd");
            bean.user.uid = user.optString("uid");
            bean.user.nUrl = user.optString("nUrl");
        }
        JSONObject antiAddition = object.optJSONObject("antiAddition");
        if (antiAddition != null) {
            bean.antiAddition = new SdkActivationBean.AntiAddition();
            bean.antiAddition.state = antiAddition.optInt("state");
            bean.antiAddition.exitTime = antiAddition.optInt("exitTime");
            bean.antiAddition.ejectionTime = antiAddition.optInt("ejectionTime");
            bean.antiAddition.message = antiAddition.optString("message");
        }
        JSONObject beta = object.optJSONObject("beta");
        if (beta != null) {
            bean.beta = new SdkActivationBean.Beta();
            bean.beta.title = beta.optString("title");
            bean.beta.desc = beta.optString("desc");
            bean.beta.url = beta.optString("url");
        }
        return bean;
    }
}
