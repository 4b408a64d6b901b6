/*
 * Sets up the same signing scheme and common parameters as SqBaseRequestBuilder, with one
 * difference in the headers. Authorization is always a Basic credential built from a fixed
 * credential string, never the logged-in user's bearer token. SqRequestBean pairs this builder
 * with SqResponseParserNoCheck for its JSON requests. The JSON sign generator still mixes in the
 * user token when one exists, so a signature can depend on login state even though the header does
 * not.
 */
package com.cyrelia.common.net.sq;

import com.sq.sdk.tool.util.AppUtils;
import com.sq.sdk.tool.util.MD5Util;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqDeviceUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.bean.SqInfoBean;
import com.cyrelia.common.data.bean.BelvaZoConfigBean;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.base.BaseRequestBuilder;
import com.cyrelia.common.net.base.ISignGenerator;
import com.cyrelia.common.util.Base64Util;
import com.cyrelia.common.util.DeviceUtil;
import com.cyrelia.common.util.ShaEncodeUtil;

import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 基础的构建类
 *
 * @param <T>
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class SqBaseRequestBuilderNoCheck <T> extends BaseRequestBuilder<T> {

    // Overwritten with each URL the JSON sign generator receives, and starts as the literal "url".
    public String mUrl = "url";

    public SqBaseRequestBuilderNoCheck() {
        super();
        //多个域名地址
        MultiConfigBean mMultiConfigBean = SqSdkCommonDataRam.getInstance().getMultiConfig();
        // Scheme-and-host prefixes are stripped from the URL so that the signature covers what
        // follows the host. A URL matching none of them is signed in full.
        String[] whiteHeads = new String[]{
                "http://sdk-api." + mMultiConfigBean.host,
                "https://tj-api." + mMultiConfigBean.host,
                "http://tj-api." + mMultiConfigBean.host,
                "https://track." + mMultiConfigBean.host,
                "http://track." + mMultiConfigBean.host,
                "http://track-api." + mMultiConfigBean.host,
                "https://track-api." + mMultiConfigBean.host,
                "http://tj-atj-gat." + mMultiConfigBean.host,
                "https://tj-atj-gat." + mMultiConfigBean.host,
                "http://track.vendor.example",
                "https://track.vendor.example"};



        ISignGenerator signGenerator = new ISignGenerator() {
            @Override
            public String generate(String url, JSONObject jsonObject) {
                mUrl = url;
                BelvaZoConfigBean belvaZoConfig = SqSdkCommonDataRam.getInstance().getBelvaZoConfig();
                SpUserInfo mUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                String appKey = SqSdkCommonDataRam.getInstance().getAppKey();
                // Missing user info or a missing token becomes an empty string, so a signature
                // made before login simply has no token part.
                String token = mUserInfo != null && (mUserInfo.getToken() != null)? mUserInfo.getToken() : "";
                String body = jsonObject.toString();
                String urlVerify = url;
                if (urlVerify != null) {
                    for (String whiteHead : whiteHeads) {
                        if (urlVerify.contains(whiteHead)) {
                            urlVerify = urlVerify.replace(whiteHead, "");
                        }
                    }
                }
                // The order is path, partner, game id, token, body, app key with nothing between
                // the parts, and changing it changes every JSON signature.
                String signSource = urlVerify + belvaZoConfig.getPartner() + belvaZoConfig.getGameId() + token + body + appKey;
                SqLogUtil.i("签名原串: " + urlVerify + belvaZoConfig.getPartner() + belvaZoConfig.getGameId() + body);
                // The final value is the ShaEncodeUtil encoding of the MD5 digest of the source.
                return ShaEncodeUtil.encode(MD5Util.encode(signSource));
            }

            @Override
            public String generate(TreeMap<String, String> params) {
                // Form parameters bypass the URL-based scheme and use the sorted key=value
                // signature.
                return generateSign(params);
            }

            @Override
            public String getSignName() {
                return "Sign";
            }

            @Override
            public boolean isSignHeader() {
                return true;
            }
        };

        setSignGenerator(signGenerator);
        useCommonParams(true);
        initCommonParams();
        // Both init methods snapshot config and device data at construction, so the singleton and
        // application context must be ready before this constructor runs.
        initHeadersNoAuthorization();
    }

    private void initHeadersNoAuthorization() {
        BelvaZoConfigBean belvaZoConfig = SqSdkCommonDataRam.getInstance().getBelvaZoConfig();
        String pid = belvaZoConfig.getPartner();
        String gid = belvaZoConfig.getGameId();

        HashMap headers = new HashMap<>();
        headers.put("Pid", pid);
        headers.put("Gid", gid);
        // The fixed credential string is Base64-encoded from its platform-default bytes and sent
        // as "Basic ...". Unlike SqBaseRequestBuilder, this header is set whether or not a user is
        // logged in.
        String idTk = "YOUR_TRACK_USER:YOUR_TRACK_PASSWORD";
        headers.put("Authorization", "Basic " + Base64Util.encode(idTk.getBytes()));
        headers.put("Locale", SqDeviceUtil.getLocalLanguage(SQContextWrapper.getApplicationContext()));
        headers.put("Sversion", SqSdkCommonDataRam.getInstance().getSqInfo().sdkVersion);

        setHeaders(headers);
    }

    // Produces the lowercased MD5 of "k1=v1&k2=v2&...&appKey" with keys in TreeMap order; for
    // {os=1, pid=3} the source is "os=1&pid=3&" + appKey.
    private String generateSign(TreeMap<String, String> params) {
        Set<String> keys = params.keySet();
        //get all values in this treeMap, convert them into one string
        StringBuilder parstr = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            parstr.append("&").append(key).append("=").append(value);
        }
        // Drops the leading "&" written before the first pair. With an empty map there is no
        // character to drop, and StringIndexOutOfBoundsException is thrown.
        parstr.deleteCharAt(0);
        String appKey = SqSdkCommonDataRam.getInstance().getAppKey();
        String finalParamStr = parstr + "&" + appKey;
        SqLogUtil.i("unsignedStr=" + parstr);

        String sign = MD5Util.encode(finalParamStr).toLowerCase(); //最后进行签名了
        SqLogUtil.i("sign=" + sign);

        return sign;
    }

    /**
     * 初始化公共参数
     */
    private void initCommonParams() {
        // Key order is ascending because of the TreeMap. timezone is TimeZone.getRawOffset divided
        // by 1000, in whole seconds without daylight saving, e.g. -18000 for UTC-5.
        TreeMap<String, Object> dataParams = new TreeMap<>();

        BelvaZoConfigBean belvaZoConfig = SqSdkCommonDataRam.getInstance().getBelvaZoConfig();

        SqInfoBean sqInfo = SqSdkCommonDataRam.getInstance().getSqInfo();

        String versionCode = AppUtils.getAppVersionCode(SQContextWrapper.getApplicationContext(),
                SQContextWrapper.getApplicationContext().getPackageName()) + "";

        dataParams.put("pid", belvaZoConfig.getPartner());
        dataParams.put("gid", belvaZoConfig.getGameId());

        // Appsflyer ID
        dataParams.put("afid", DevManager.getAfId());
        // 设备号
        dataParams.put("dev", DevManager.getDev());
        dataParams.put("android_id", DevManager.getAndroidId());
        // GAID
        dataParams.put("gaid", DevManager.getGaid());
        dataParams.put("refer", belvaZoConfig.getRefer());
        // SDK版本
        dataParams.put("sversion", sqInfo.sdkVersion);
        // app版本
        dataParams.put("version", versionCode);
        // 系统类型
        dataParams.put("os", "1");
        // 系统版本
        dataParams.put("over", SqDeviceUtil.getOver());
        // 手机品牌
        dataParams.put("brand", DeviceUtil.getBrand());
        // 机型
        dataParams.put("mode", SqDeviceUtil.getMode());
        // 默认的语言
        dataParams.put("locale", SqDeviceUtil.getLocalLanguage(SQContextWrapper.getApplicationContext()));
        // 时区
        dataParams.put("timezone", (TimeZone.getDefault().getRawOffset()/1000));

        // country_code and locale both come from the application context. time below is epoch
        // seconds at construction, not at send time.
        dataParams.put("country_code", SqDeviceUtil.getCountry(SQContextWrapper.getApplicationContext()));
        // 时间戳
        dataParams.put("time", "" + System.currentTimeMillis() / 1000);

        //设置公共参数
        setCommonParams(dataParams);
    }

}
