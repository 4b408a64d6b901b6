/*
 * Sends the platform activation request as a JSON POST to the new init URL and hands the response
 * to the caller's callback unchanged.
 */
package com.privoza.official.function;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;

/**
 *  s层激活请求
 */
public class SqChannelHttpUtil {

    public static void activePlatform(HttpCallBack<Response> httpCallBack) {
        SqLogUtil.i("s层激活接口调用");
        SqRequestBean.jsonBuilder().setUrl(UrlSqPlatform.URL_S_INIT_NEW).build().post(httpCallBack);
    }

}
