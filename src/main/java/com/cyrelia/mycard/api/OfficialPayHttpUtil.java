/*
 * Starts a payment order by posting a form request to UrlSqPlatform.S_PAY_ORDER with partner,
 * game, device, locale and user token fields, plus the caller's order id and pdata string; the
 * outcome goes only to the given callback.
 */
package com.cyrelia.mycard.api;

import android.content.Context;

import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqDeviceUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.BelvaZoConfigBean;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.FormRequestBuilder;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;

public class OfficialPayHttpUtil {


    public static void sPay(Context context,String mOrderId, String mPData, HttpCallBack<Response> callBack) {
        SqLogUtil.i("s pay start");
        SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        // Request time in whole epoch seconds as a string, e.g. 1700000123456 ms becomes
        // "1700000123".
        String time = (System.currentTimeMillis() / 1000) + "";

        BelvaZoConfigBean configBean = SqSdkCommonDataRam.getInstance().getBelvaZoConfig();

        FormRequestBuilder<Response> builder = SqRequestBean.builder();
        // useCommonParams(false) is applied to the builder before any parameter is added and
        // before the request is built.
        builder.useCommonParams(false);
        builder
                .addParam("pid", configBean.getPartner())
                .addParam("gid", configBean.getGameId())
                .addParam("dev", DevManager.getDev())
                .addParam("os", "1")
                .addParam("time", time)
                .addParam("timezone", SqDeviceUtil.getCurrentTimeZone())
                .addParam("country", SqDeviceUtil.getCountry(SQContextWrapper.getApplicationContext()))
                .addParam("token", spUserInfo.getToken())
                .addParam("locale", SqDeviceUtil.getLocalLanguage(context))
                .addParam("moid", mOrderId)
                .addParam("pway", "mycard")
                .addParam("pdata", mPData)
                .build()
                .post(UrlSqPlatform.S_PAY_ORDER, callBack);
    }

}
