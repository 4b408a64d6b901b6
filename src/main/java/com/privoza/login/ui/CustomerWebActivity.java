/*
 * Opens a full-screen web page with a fixed set of query parameters appended to its URL.
 * openActionWebPage gathers partner and game config, device identifiers, app and SDK versions, OS
 * details, locale, time data and the user's token from the shared in-memory SDK data. It merges
 * them into the URL and starts this activity with the result as the "url" extra. onCreate then
 * only gives the inherited web view a translucent background.
 */
package com.privoza.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sq.sdk.tool.util.AppUtils;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqDeviceUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.SqInfoBean;
import com.cyrelia.common.data.bean.BelvaZoConfigBean;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.other.UrlUtil;
import com.cyrelia.common.ui.activity.FullWebActivity;
import com.cyrelia.common.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class CustomerWebActivity extends FullWebActivity {

    public static void openActionWebPage(Context context, String url) {
        // An empty or null URL is logged and dropped, so no activity is started.
        if (TextUtils.isEmpty(url)) {
            SqLogUtil.e("打开的Url为空，不显示");
            return;
        }
        // All three lookups are dereferenced below without checks, so user info, config and SDK
        // info must already be loaded.
        SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        BelvaZoConfigBean belvaZoConfigBean = SqSdkCommonDataRam.getInstance().getBelvaZoConfig();
        SqInfoBean sqInfoBean = SqSdkCommonDataRam.getInstance().getSqInfo();
        TimeZone tz = TimeZone.getDefault();

        Map<String, String> params = new HashMap<>();
        String appVersionCode = String.valueOf(AppUtils.getAppVersionCode(SQContextWrapper.getApplicationContext(), SQContextWrapper.getApplicationContext().getPackageName()));
        params.put("pid", belvaZoConfigBean.getPartner());
        params.put("gid", belvaZoConfigBean.getGameId());
        params.put("dev", DevManager.getDev());
        params.put("android_id", DevManager.getAndroidId());
        params.put("gaid", DevManager.getGaid());
        params.put("afid", DevManager.getAfId());
        params.put("version", appVersionCode);
        params.put("sversion", sqInfoBean.sdkVersion);
        params.put("os", "1");
        params.put("over", SqDeviceUtil.getOver());
        // Current Unix time in seconds: the millisecond clock divided by 1000.
        params.put("time", (System.currentTimeMillis() / 1000L) + "");
        // Raw offset from UTC in seconds, without daylight saving. For example, a zone at UTC+8
        // gives 28800000 ms / 1000 = 28800.
        params.put("timezone", (tz.getRawOffset() / 1000) + "");
        params.put("locale", SqDeviceUtil.getLocalLanguage(SQContextWrapper.getApplicationContext()));
        params.put("country_code", SqDeviceUtil.getCountry(SQContextWrapper.getApplicationContext()));
        params.put("refer", belvaZoConfigBean.getRefer());
        params.put("brand", DeviceUtil.getBrand());
        params.put("token", spUserInfo.getToken());

        // The URL and its parameters are merged here, and the result replaces the local url value
        // passed to the Intent below.
        url = UrlUtil.constructUrlParam(url, params);

        Intent intent = new Intent(context, CustomerWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARGB color: alpha 0x4D (77 of 255, about 30%) over black gives the page a dim,
        // translucent backdrop. It is applied after super.onCreate has run.
        mWebView.setBackgroundColor(0x4D000000);
    }
}
