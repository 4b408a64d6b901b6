/*
 * Records a maintenance config and reports whether maintenance is on. checkMaintain stores the
 * enable flag and description in shared preferences, then calls onUpdateNeeded(0) when maintenance
 * is enabled and onUpdateNeedless(0) otherwise. A null config, or an exception before the
 * callback, means neither method is called.
 */
package com.cyrelia.function.init.business;

import android.content.Context;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.data.bean.SqMaintainConfigBean;
import com.cyrelia.function.init.api.SqActiveUpdateListener;

import java.lang.ref.WeakReference;

/**
 * 维护
 */
public class SqMaintainHelper {
    private SpUtils mSpUtils;
    /**
     * Held through a WeakReference, so this helper does not keep the context from being collected.
     */
    private WeakReference<Context> mContext;

    public SqMaintainHelper(Context context) {
        mContext = new WeakReference<>(context);
        mSpUtils = SpUtils.getInstance();
    }

    public void checkMaintain(SqMaintainConfigBean maintainConfigBean, SqActiveUpdateListener listener) {
        if (maintainConfigBean != null) {
            try {
                SqResUtil.getStringByName("str_maintenance_announcement");
                mSpUtils.putBoolean("sq_prefs_sea", "Maintain_Enable", maintainConfigBean.mEnable);
                mSpUtils.putString("sq_prefs_sea", "Maintain_Desc", maintainConfigBean.mDesc);
                if (maintainConfigBean.mEnable) {
                    listener.onUpdateNeeded(0);
                } else {
                    listener.onUpdateNeedless(0);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
