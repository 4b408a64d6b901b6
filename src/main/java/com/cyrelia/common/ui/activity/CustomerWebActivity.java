/*
 * Opens a full-screen web page whose URL carries the game, device, locale and user parameters that
 * the web side expects. The static entry point collects values from SqSdkCommonDataRam, DevManager
 * and the device utilities into a map, and UrlUtil appends them to the given URL. The resulting
 * URL is passed to this activity in the "url" extra, and onCreate changes the background of the
 * inherited WebView.
 */
package com.cyrelia.common.ui.activity;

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
import com.cyrelia.common.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class CustomerWebActivity extends FullWebActivity {

    public static void openActionWebPage(Context context, String url, boolean formatUrl) {
        // A null or empty url only logs, and no activity starts.
        if (!TextUtils.isEmpty(url)) {
            SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
            // The config bean and the info bean are used without null checks, so both must already
            // be loaded. Only userInfo may be null.
            BelvaZoConfigBean wanConfigInfo = SqSdkCommonDataRam.getInstance().getBelvaZoConfig();
            SqInfoBean info = SqSdkCommonDataRam.getInstance().getSqInfo();
            TimeZone tz = TimeZone.getDefault();
            Map<String, String> map = new HashMap<String, String>();
            // Uses the host app's version code, read for this package and turned into a decimal
            // string.
            String version = "" + AppUtils.getAppVersionCode(SQContextWrapper.getApplicationContext(), SQContextWrapper.getApplicationContext().getPackageName());
            //接口基础参数
            map.put("pid", wanConfigInfo.getPartner());//合作商id
            map.put("gid", wanConfigInfo.getGameId());//游戏id
            //设备信息参数
            map.put("dev", DevManager.getDev());
            map.put("android_id", DevManager.getAndroidId());
            map.put("gaid", DevManager.getGaid());
            map.put("afid", DevManager.getAfId());
            //游戏信息参数
            map.put("version", version);//游戏版本
            map.put("sversion", info.sdkVersion);//sdk版本
            map.put("os", "1");//标识android
            map.put("over", SqDeviceUtil.getOver());//android版本
            //用户信息参数
            map.put("time", System.currentTimeMillis() / 1000 + "");//当前时标值（单位，秒）
            // Raw offset in seconds, without daylight saving. For example, UTC+8 is 28800000 ms,
            // which gives "28800".
            map.put("timezone", tz.getRawOffset() / 1000 + "");//时区
            map.put("locale", SqDeviceUtil.getLocalLanguage(SQContextWrapper.getApplicationContext()));//本地化
            map.put("country_code", SqDeviceUtil.getCountry(SQContextWrapper.getApplicationContext()));
            map.put("refer", wanConfigInfo.getRefer());//用户推荐码
            map.put("brand", DeviceUtil.getBrand());//手机品牌

            // formatUrl true leaves the token out; ExitGameDialog opens the ban customer-service
            // page this way. With formatUrl false and no user, the token is also omitted.
            if (!formatUrl && userInfo != null) {
                map.put("token", userInfo.getToken());//用户验证token
            }

            String fullUrl = UrlUtil.constructUrlParam(url, map);

            Intent intent = new Intent(context, CustomerWebActivity.class);
            intent.putExtra("url", fullUrl);
            context.startActivity(intent);
        } else {
            SqLogUtil.e("打开的Url为空，不显示");
        }
    }

    public static void openActionWebPage(Context context, String url) {
        openActionWebPage(context, url, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the inherited mWebView is touched only after the base
        // activity's setup.
        mWebView.setBackgroundColor(0x4D000000);
    }
}
