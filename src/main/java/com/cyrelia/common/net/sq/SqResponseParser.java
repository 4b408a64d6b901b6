/*
 * Turns a response envelope holding status, header and body into a Response: errcode, errmsg and
 * data come from body, and the status code from status. A 401 status sends a broadcast on
 * SY_ERROR_CODE_ACTION. The response is then checked against the reqId passed in and against a
 * Sign header computed from body, Req-Id and app key. A failed check sets state to 2 and replaces
 * the message, while malformed JSON is reported and a Response with default values is returned.
 */
package com.cyrelia.common.net.sq;

import android.content.Intent;
import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.escape.StringEscapeUtils;
import com.sq.sdk.tool.util.MD5Util;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.IResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * response parser
 */

public class SqResponseParser implements IResponseParser<Response> {

    //添加广播action
    public static final String SY_ERROR_CODE_ACTION = "sy_error_code_action";
    /**
     * Int extra that holds the status code, 401, in the broadcast.
     */
    public static final String SY_ERROR_CODE_EXTRA = "sy_error_code_extra";

    private final String KEY_STATE = "errcode";
    private final String KEY_MESSAGE = "errmsg";
    private final String KEY_DATA = "data";
    private final String KEY_BODY = "body";
    private final String KEY_STATUS = "status";
    private final String KEY_HEADER = "header";
    private final int KEY_TOKEN_ERROR = 401;

    public SqResponseParser() {}

    @Override
    public Response parse(String json, String reqId) {
        SqLogUtil.i("json: " + json);
        Response response = new Response();
        try {
            JSONObject jsonObj = new JSONObject(json);
            // body may be absent or not an object, in which case bodyJsonObj is empty, while
            // bodyStr keeps optString's text of body for the signature check.
            JSONObject bodyJsonObj = jsonObj.optJSONObject(KEY_BODY) != null ? jsonObj.optJSONObject(KEY_BODY) : new JSONObject();
            String bodyStr = jsonObj.optString(KEY_BODY);
            //设备签名数据
            JSONObject headerObj = jsonObj.optJSONObject(KEY_HEADER) != null ? jsonObj.optJSONObject(KEY_HEADER) : new JSONObject();
            SqLogUtil.i("响应头: " + headerObj.toString());
            //添加状态码
            int statusCode = jsonObj.optInt(KEY_STATUS);
            // With no errcode in body, the Response keeps its own default state, and errmsg and
            // data default to empty strings.
            response.setState(bodyJsonObj.has(KEY_STATE) ? bodyJsonObj.getInt(KEY_STATE) : response.getState());
            response.setMessage(bodyJsonObj.has(KEY_MESSAGE) ? bodyJsonObj.getString(KEY_MESSAGE) : "");
            response.setData(bodyJsonObj.has(KEY_DATA) ? bodyJsonObj.getString(KEY_DATA) : "");
            response.setReqId(reqId); //保存reqId
            response.setStatusCode(statusCode);

            if (statusCode == KEY_TOKEN_ERROR) {
                SqLogUtil.e("【SqResponseParser】token过期，要刷新token了，静默重新登录");
                Intent intent = new Intent();
                intent.setAction(SY_ERROR_CODE_ACTION);
                intent.putExtra(SY_ERROR_CODE_EXTRA, statusCode);
                SqThreadHelper.getContext().sendBroadcast(intent);
            }

            SqLogUtil.e("状态码为: " + statusCode);

            // Verification runs after every field is filled, so a failure changes only state and
            // message, and state 2 is what callers see.
            boolean result = verifyResponse(response, bodyStr, headerObj);
            SqLogUtil.i("Response检测是否通过:" + result);
            if (!result) {
                response.setState(2); //自行设置
            }

        } catch (JSONException ex) {
            SqLogUtil.e("网络请求解析 response 出错 ex = " + ex.toString());
            BuglessAction.reportCatchException(ex, "Network request analysis JSONException", json, BuglessAction.BASE_RESPONSE_PARSE_ERROR);
            SdkStatisticHelper.sendEvent(true, "network_parse_exception", "Network request analysis JSONException");
            ExceptionHttpUtil.sendExceptionEvent(false,"network_parse_exception","login", "Network request analysis JSONException");
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * 验证 Response
     */
    private boolean verifyResponse(Response response, String rawBodyStr, JSONObject headerObj) {
        //获取响应头中的ReqId
        String ReqId = headerObj.optString("Req-Id");
        // Req-Id is read first, with Req_Id as the fallback header name when it is missing or
        // empty.
        if (TextUtils.isEmpty(ReqId)) {
            ReqId = headerObj.optString("Req_Id");
        }
        //先进行一区Id校验，以免浪费时间
        if (response.getReqId() == null || !response.getReqId().equals(ReqId)) {
            // A null reqId always fails here, and so does an empty one unless the header also
            // carries no id.
            SqLogUtil.e("响应id校验失败，response.getReqId()=" + response.getReqId() + ", reqId=" + ReqId);
            response.setMessage(SqResUtil.getStringByName("str_sy37_response_id_error"));
            return false;
        }
        String appKey = SqSdkCommonDataRam.getInstance().getAppKey();
        String unescapeJavaBodyStr = StringEscapeUtils.unescapeJava(rawBodyStr);
        //组织一下拼串
        String signSource = unescapeJavaBodyStr + ReqId + appKey;
        SqLogUtil.i("签名原串为: " + unescapeJavaBodyStr + ReqId);

        // The expected Sign is the MD5 of body text + Req-Id + app key; e.g. body {"a":1} with id
        // r1 hashes {"a":1}r1 followed by the key. The comparison below is case-sensitive.
        String sign = MD5Util.encode(signSource);//主要执行这里
        SqLogUtil.i("签名校验结果: " + sign);

        String Sign = headerObj.optString("Sign");
        if (Sign == null || !Sign.equals(sign)) {
            SqLogUtil.e("验证响应是否有效 : 签名校验失败");
            response.setMessage(SqResUtil.getStringByName("str_sy37_response_sign_error"));
            return false;
        }

        return true;
    }

}
