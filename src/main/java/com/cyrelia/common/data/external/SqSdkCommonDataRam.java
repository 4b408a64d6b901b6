/*
 * One shared instance caches the parsed configs and the user-related objects for the SDK. init
 * must run first: it parses the three configs and points the platform and media URL builders at
 * the multiconfig host, and the config getters return null before it has run. The app key is
 * written both to memory and to SpUtils preferences and is read back lazily, while the user info
 * and ad id holders are created on first request under the instance lock.
 */
package com.cyrelia.common.data.external;

import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.constants.SpConstants;
import com.cyrelia.common.data.bean.BelvaZoConfigBean;
import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.bean.SqInfoBean;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.parser.BelvaZoConfigParser;
import com.cyrelia.common.data.parser.MultiConfigParser;
import com.cyrelia.common.data.parser.SqInfoParser;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.util.GoogleAdIdHelper;
import com.cyrelia.media.statistics.SqMediaUrl;

/**
 * SDK公共数据的内存缓存: the configs read from the assets, the app key and the user info.
 */
public class SqSdkCommonDataRam implements ISqSdkCommonData {

    private static SqSdkCommonDataRam sInstance;

    /**
     * Null means not loaded yet; getAppKey fills it from preferences on the first read.
     */
    private String mAppKey;
    private MultiConfigBean mMultiConfigBean;
    private SqInfoBean mSqInfoBean;
    private BelvaZoConfigBean mBelvaZoConfigBean;
    private SpUserInfo mUserInfo;
    private GaidInfo mGaidInfo;

    public static synchronized SqSdkCommonDataRam getInstance() {
        if (sInstance == null) {
            sInstance = new SqSdkCommonDataRam();
        }
        return sInstance;
    }

    /**
     * Reads multiconfig, 37wan_info and 37wan_config.xml, then builds every request URL from the
     * multiconfig host, so this must run before the first request.
     */
    public void init() {
        // Only NumberFormatException is caught; it leaves the multiconfig null so the host update
        // below is skipped, and the other two parsers still run.
        try {
            mMultiConfigBean = new MultiConfigParser().parse();
        } catch (NumberFormatException e) {
            SqLogUtil.e("multiconfig 配置错误: " + e.getMessage());
            mMultiConfigBean = null;
        }
        mSqInfoBean = new SqInfoParser().parse();
        mBelvaZoConfigBean = new BelvaZoConfigParser().parse();
        // Without a usable host, both URL builders keep whatever host they already had.
        if (mMultiConfigBean != null && !TextUtils.isEmpty(mMultiConfigBean.host)) {
            UrlSqPlatform.updateUrlHost(mMultiConfigBean.host);
            SqMediaUrl.updateMediaHost(mMultiConfigBean.host);
        }
    }

    /**
     * Also stored, so that data encrypted or signed with the key can be read before the next init.
     */
    @Override
    public void saveAppKey(String appKey) {
        mAppKey = appKey;
        SpUtils.getInstance().putString(SpConstants.SQ_PREFS, SpConstants.APP_KEY, appKey);
    }

    public String getAppKey() {
        // If preferences also give null, the next call reads them again; any non-null result,
        // including an empty string, is kept for later calls.
        if (mAppKey == null) {
            mAppKey = SpUtils.getInstance().getString(SpConstants.SQ_PREFS, SpConstants.APP_KEY);
        }
        return mAppKey;
    }

    @Override
    public MultiConfigBean getMultiConfig() {
        return mMultiConfigBean;
    }

    public SqInfoBean getSqInfo() {
        return mSqInfoBean;
    }

    public BelvaZoConfigBean getBelvaZoConfig() {
        return mBelvaZoConfigBean;
    }

    /**
     * synchronized so threads that ask at the same time get the same SpUserInfo, not two.
     */
    public synchronized SpUserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new SpUserInfo();
        }
        return mUserInfo;
    }

    public synchronized GaidInfo getGaidInfo() {
        if (mGaidInfo == null) {
            mGaidInfo = new GaidInfo();
        }
        return mGaidInfo;
    }

    /**
     * Google 广告id: refreshGaid stores it where DeviceInfo2.getGaid reads it.
     */
    public static class GaidInfo {

        /**
         * Asynchronous, so it returns before the id is known; a success overwrites the stored
         * GAID, and a failure only logs and leaves any earlier value in place.
         */
        public void refreshGaid() {
            new GoogleAdIdHelper().getGaid(SqThreadHelper.getContext(), new GoogleAdIdHelper.GaidCallBack() {
                @Override
                public void onSuccess(String gaid) {
                    SqLogUtil.i("gaid: " + gaid);
                    SpUtils.getInstance().putString(SpConstants.SQ_PREFS, SpConstants.GAID, gaid);
                }

                @Override
                public void onFail() {
                    SqLogUtil.w("获取gaid失败");
                }
            });
        }
    }
}
