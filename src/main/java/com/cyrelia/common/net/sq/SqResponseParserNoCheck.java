/*
 * Turns a JSON envelope string into a Response, with no request-ID or signature check on the
 * result. The top-level object supplies the HTTP status (status) and header; body supplies code,
 * errmsg and data. Every setter runs before the status check, so a 401 status still yields a
 * filled Response and also sends an app-wide broadcast. JSON errors are logged and reported, never
 * thrown. verifyResponse holds the request-ID and MD5 signature check against the header; nothing
 * in the shown code calls it.
 */
package com.cyrelia.common.net.sq;

import android.content.Intent;
import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.escape.StringEscapeUtils;
import com.sq.sdk.tool.util.MD5Util;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.net.base.IResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SqResponseParserNoCheck implements IResponseParser<Response> {

    /**
     * Action of the broadcast sent when the top-level status is 401. The extra under
     * SY_ERROR_CODE_EXTRA carries that status as an int.
     */
    public static final String SY_ERROR_CODE_ACTION = "sy_error_code_action";//Token过期广播Action
    public static final String SY_ERROR_CODE_EXTRA = "sy_error_code_extra";//Token过期Key

    /**
     * Envelope keys: status and header are read from the top level; code, errmsg and data are read
     * from inside body.
     */
    private final String KEY_STATE = "code";
    private final String KEY_MESSAGE = "errmsg";
    private final String KEY_DATA = "data";
    private final String KEY_BODY = "body";
    private final String KEY_STATUS = "status";
    private final String KEY_HEADER = "header";
    /**
     * Compared with the top-level HTTP status, never with the code inside body.
     */
    private final int KEY_TOKEN_ERROR = 401;   // token过期错误码

    @Override
    public Response parse(String response, String reqId) {
        Response resp = new Response();
        try {
            JSONObject jsonBase = new JSONObject(response);

            // A missing or non-object body becomes an empty object, so the has() checks below fall
            // back to defaults instead of throwing.
            JSONObject jsonBody = jsonBase.optJSONObject(KEY_BODY) != null ? jsonBase.optJSONObject(KEY_BODY) : new JSONObject();
            String strData = jsonBase.optString(KEY_BODY);
            JSONObject jsonHeader = jsonBase.optJSONObject(KEY_HEADER);
            int httpResponseCode = jsonBase.optInt(KEY_STATUS);

            // Without a code key, state keeps whatever a new Response already holds. A code that
            // is present but not numeric makes getInt throw, and the catch returns resp before any
            // setter has run, so reqId and the status code stay unset.
            int state = jsonBody.has(KEY_STATE) ? jsonBody.getInt(KEY_STATE) : resp.getState();
            String message = jsonBody.has(KEY_MESSAGE) ? jsonBody.getString(KEY_MESSAGE) : "";
            // On Android, org.json getString coerces a non-string value to text, so a nested data
            // object arrives as its JSON string. For example, body {"code":0,"data":{"a":1}} gives
            // data "{"a":1}".
            String data = jsonBody.has(KEY_DATA) ? jsonBody.getString(KEY_DATA) : "";
            resp.setState(state);
            resp.setMessage(message);
            resp.setData(data);
            resp.setReqId(reqId);
            resp.setStatusCode(httpResponseCode);
            
            // For example, {"status":401,"body":{"code":5}} still sets state 5 and status code
            // 401, then sends the broadcast. The body code plays no part in this check.
            if (httpResponseCode == KEY_TOKEN_ERROR) {
                SqLogUtil.e("【NoCheck】token过期，要刷新token了，静默重新登录");
                Intent intent = new Intent();
                intent.setAction(SY_ERROR_CODE_ACTION);
                intent.putExtra(SY_ERROR_CODE_EXTRA, httpResponseCode);
                SqThreadHelper.getContext().sendBroadcast(intent);
            }

        } catch (JSONException e) {
            // Parse failures never propagate: the raw response goes into the report, and resp is
            // returned with whatever was set before the failure.
            SqLogUtil.i("【NoCheck】网络请求解析 response 出错 ex = " + e.toString());
            BuglessAction.reportCatchException(e, "【NoCheck】网络请求解析 JSONException ", "NoCheck_" + response, BuglessAction.BASE_RESPONSE_PARSE_ERROR);
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * 校验请求ID与响应签名
     */
    private boolean verifyResponse(Response resp, String strJsonData, JSONObject jsonHeader) {
        // Accepts either the Req-Id or the Req_Id spelling of the header; the second is tried only
        // when the first is empty.
        String jsonRespReqId = jsonHeader.optString("Req-Id");
        if (TextUtils.isEmpty(jsonRespReqId)) {
            jsonRespReqId = jsonHeader.optString("Req_Id");
        }
        SqLogUtil.i("【NoCheck】测试请求ID" + (resp.getReqId() == null)
                + "," + !resp.getReqId().equals(jsonRespReqId)
                + "," + jsonRespReqId
                + "," + resp.getReqId());
        if (resp.getReqId() == null || !resp.getReqId().equals(jsonRespReqId)) {
            resp.setMessage("请求ID校验失败");
            return false;
        }
        String appKey = SqSdkCommonDataRam.getInstance().getAppKey();
        // The signature source is the Java-unescaped body text, then the header request ID, then
        // the app key. Its MD5 must equal the header's Sign exactly. On mismatch, the message is
        // replaced and false is returned.
        String signSrc = StringEscapeUtils.unescapeJava(strJsonData) + jsonRespReqId + appKey;
        SqLogUtil.i("签名原串为: " + signSrc);
        String ourSign = MD5Util.encode(signSrc);
        SqLogUtil.i("签名校验结果: " + ourSign);
        String respSign = jsonHeader.optString("Sign");
        if (respSign == null || !respSign.equals(ourSign)) {
            resp.setMessage("响应签名校验失败");
            return false;
        }
        return true;
    }
}
