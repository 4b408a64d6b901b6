/*
 * Initializes the SDK. It stores the app key, reads the multi config and registers bugless app
 * metadata. It then runs ActiveHelper with this object as its ActiveListener and forwards the
 * result to the InitManagerListener given to init. When no dev_id is stored, activation waits
 * DeviceInfo2.GAID_TIME_OUT on SqThreadHelper before starting; otherwise it starts at once. Both
 * callbacks use the listener stored by init, so init must come first.
 */
package com.cyrelia.function.init.business;

import android.content.Context;
import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.belvazo.bugless.core.Bugless;
import com.belvazo.bugless.model.AppExtension;
import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.bean.SqInfoBean;
import com.cyrelia.common.data.bean.BelvaZoConfigBean;
import com.cyrelia.common.data.disk.DeviceInfo2;
import com.cyrelia.common.data.external.ISqSdkCommonData;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.function.init.api.ActiveListener;
import com.cyrelia.function.init.api.InitManagerListener;

/**
 * Sdk初始化管理
 *
 */
public class SqSdkInitManager implements ActiveListener {

    private ISqSdkCommonData mCommonData;
    private String mAppKey;
    private MultiConfigBean mMultiConfigBean;
    private Context mContext;
    private InitManagerListener mInitManagerListener;

    /**
     * 初始化
     */
    public void init(String appKey, final InitManagerListener listener, Context activity) {
        SqLogUtil.i("激活接口init调用");
        this.mAppKey = appKey;
        this.mInitManagerListener = listener;
        this.mContext = activity;
        initConfig();
        // Reads SqInfo and BelvaZoConfig without null checks, so both must already be loaded.
        initBuglessExtension();
        // TextUtils.isEmpty treats null and "" alike, so a missing dev_id also takes the delayed
        // path.
        if (TextUtils.isEmpty(SpUtils.getInstance().getString("sq_prefs_sea", "dev_id"))) {
            SqLogUtil.i("dev为空，延后执行初始化接口");
            SqThreadHelper.postThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // SqSdkInitManager.this is needed because a plain this here would be the
                    // Runnable.
                    new ActiveHelper(activity).setActiveListener(SqSdkInitManager.this).active();
                }
            }, DeviceInfo2.GAID_TIME_OUT.intValue());

        } else {
            SqLogUtil.i("dev存在，执行激活接口");
            new ActiveHelper(activity).setActiveListener(this).active();
        }
    }


    /**
     * 初始化数据
     */
    private void initConfig() {
        mCommonData = SqSdkCommonDataRam.getInstance();
        mCommonData.saveAppKey(mAppKey);
        mMultiConfigBean = mCommonData.getMultiConfig();
        // A missing multi config is only logged, and initialization carries on.
        if (mMultiConfigBean == null) {
            SqLogUtil.e("初始化配置, config multi file first : multiconfig.xml");
        }
    }

    /**
     * 初始化bugless
     */
    private void initBuglessExtension() {
        SqLogUtil.e("initBuglessExtension");
        BelvaZoConfigBean belvaZoConfigBean = SqSdkCommonDataRam.getInstance().getBelvaZoConfig();
        SqInfoBean sqInfoBean = SqSdkCommonDataRam.getInstance().getSqInfo();
        SqSdkCommonDataRam.getInstance().getUserInfo();
        AppExtension appExtension = new AppExtension();
        // The channel is fixed. The version, refer, game id and partner come from the loaded
        // SqInfo and BelvaZoConfig.
        appExtension.setChannel("oversea");
        appExtension.setSversion(sqInfoBean.sdkVersion);
        appExtension.setRefer(belvaZoConfigBean.getRefer());
        appExtension.setGid(belvaZoConfigBean.getGameId());
        appExtension.setPid(belvaZoConfigBean.getPartner());
        Bugless.getInstance().setAppExtension(appExtension);
    }

    @Override
    public void onActiveFail(String error) {
        SqLogUtil.e("m层激活失败：" + error);
        // The error string from ActiveHelper is passed on unchanged.
        mInitManagerListener.onInitFail(error);
    }

    @Override
    public void onActiveSuccess() {
        SqLogUtil.d("m层激活成功");
        mInitManagerListener.onInitSuccess();
    }
}
