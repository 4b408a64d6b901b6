/*
 * Builds and posts two JSON requests for media event statistics through SqRequestBean.jsonBuilder:
 * one fetches the event configuration, the other reports a single event. Both send the value from
 * DevManager.getGaid as "identifier" and hand the caller's HttpCallBack straight to post, so
 * results arrive only through that callback.
 */
package com.cyrelia.media.statistics.util;

import android.text.TextUtils;

import com.sq.sdk.tool.util.SqDeviceUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.SqInfoBean;
import com.cyrelia.common.data.bean.BelvaZoConfigBean;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.base.JsonRequestBuilder;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;
import com.cyrelia.common.util.DeviceUtil;

public class SqMediaHttpUtil {


    /***
     * Description:get media event config
     */
    public static void getMediaEventConfig(HttpCallBack<Response> callBack) {

        SqLogUtil.i("【Advertising】get media event config");

        // The config request adds only this identifier before posting to URL_STATISTICS_CONF.
        String identifier = DevManager.getGaid();
        SqRequestBean.jsonBuilder()
                .addParam("identifier", identifier)
                .setUrl(UrlSqPlatform.URL_STATISTICS_CONF)
                .build()
                .post(callBack);
    }

    /***
     * Description:report media event to sq
     */
    public static void reportMediaEvent2SQ(String eventType,
                                           String eventCode,
                                           String eventValue,
                                           String ext,
                                           HttpCallBack<Response> callBack) {
        SqLogUtil.i("【Advertising】report media event config to sq");

        String identifier = DevManager.getGaid();
        // Both beans are read from the shared SqSdkCommonDataRam instance at call time, so pid,
        // gid and sversion reflect whatever is stored there when the event is reported.
        BelvaZoConfigBean wanConfigBean = SqSdkCommonDataRam.getInstance().getBelvaZoConfig();
        SqInfoBean infoBean = SqSdkCommonDataRam.getInstance().getSqInfo();


        // Every report carries the same device and game fields next to event_code and event_value,
        // and os is always the fixed string "1".
        JsonRequestBuilder builder = SqRequestBean.jsonBuilder()
                .addParam("identifier", identifier)
                .addParam("dev", DevManager.getDev())
                .addParam("pid", wanConfigBean.getPartner())
                .addParam("gid", wanConfigBean.getGameId())
                .addParam("sversion", infoBean.sdkVersion)
                .addParam("os", "1")
                .addParam("over", SqDeviceUtil.getOver())
                .addParam("brand", DeviceUtil.getBrand())
                .addParam("mode", SqDeviceUtil.getMode())
                .addParam("event_code", eventCode)
                .addParam("event_value", eventValue);

        // ext is optional: a null or empty value leaves the key out of the request instead of
        // sending it empty.
        if (!TextUtils.isEmpty(ext)) {
            builder.addParam("ext", ext);
        }

        // The URL is set only after every parameter is added, then the built request is posted
        // with the caller's callback.
        builder.setUrl(UrlSqPlatform.URL_STATISTICS_REPORT);
        builder.build()
                .post(callBack);

    }


}
