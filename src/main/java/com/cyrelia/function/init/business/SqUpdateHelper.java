/*
 * Compares a server update config with the installed version code, then either shows the update
 * dialog or tells the listener that no update is needed.
 */
package com.cyrelia.function.init.business;

import android.content.Context;

import com.sq.sdk.tool.util.AppUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.SqUpdateConfigBean;
import com.cyrelia.common.ui.dialog.UpdateDialog;
import com.cyrelia.common.util.TypeUtil;
import com.cyrelia.function.init.api.SqActiveUpdateListener;

/**
 * 检查更新: a config whose version is newer than the app's version code shows the update dialog
 * and reports onUpdateNeeded(type); dismissing an optional (type 2) update reports
 * onUpdateNeedless(2). No config, or no newer version, reports onUpdateNeedless(0).
 */
public class SqUpdateHelper {

    /**
     * The last config the server sent, shown again by Platform.update.
     */
    private static SqUpdateConfigBean sLastConfig;

    private Context mContext;

    public SqUpdateHelper(Context context) {
        mContext = context;
    }

    public static SqUpdateConfigBean getLastConfig() {
        return sLastConfig;
    }

    public void checkUpdate(SqUpdateConfigBean configBean, final SqActiveUpdateListener listener) {
        // The config is stored before any check, so even a null config replaces the previous one.
        sLastConfig = configBean;
        int appVersion = AppUtils.getAppVersionCode(mContext, mContext.getPackageName());
        // A version that is missing or not a number parses as 0 and so never counts as newer: with
        // app version 104, "105" shows the dialog, while "104" or "abc" does not.
        if (configBean == null || TypeUtil.safeParseInteger(configBean.mVersion, 0) <= appVersion) {
            listener.onUpdateNeedless(0);
            return;
        }
        SqLogUtil.i("发现新版本: " + configBean);
        UpdateDialog.show(mContext, configBean.mUpdateType, configBean.mTitle, configBean.mContent, configBean.mUrl,
                new UpdateDialog.NonMandatoryUpdateCancellation() {
                    @Override
                    public void onCancel() {
                        listener.onUpdateNeedless(SqUpdateConfigBean.UPDATE_NORMAL);
                    }
                });
        // onUpdateNeeded fires right after the dialog is shown, not after the user acts, so an
        // optional update can report needed first and then needless on cancel.
        listener.onUpdateNeeded(configBean.mUpdateType);
    }
}
