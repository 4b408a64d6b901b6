/*
 * Lazily created singleton that holds at most one LoadingDialog at a time.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 全局唯一的加载框。showLoading 需要 Activity 的 context；重复 show 时先关闭上一个。
 */
public class LoadingDialogManager {

    private static volatile LoadingDialogManager sInstance;

    private LoadingDialog mLoadingDialog;

    private LoadingDialogManager() {
    }

    public static LoadingDialogManager getInstance() {
        // Double-checked locking; volatile makes the new instance visible to threads that skip the
        // lock.
        if (sInstance == null) {
            synchronized (LoadingDialogManager.class) {
                if (sInstance == null) {
                    sInstance = new LoadingDialogManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void showLoading(Context context) {
        // Anything other than a live Activity is refused with a log line, and a dialog already
        // shown stays as it was.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            SqLogUtil.e("showLoading: context is not an active Activity");
            return;
        }
        hideLoading();
        mLoadingDialog = new LoadingDialog(context);
        // Not cancelable, so Back does not close it; only hideLoading does.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public synchronized void hideLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // Cleared even when the dialog was already dismissed, so a second hideLoading does
            // nothing.
            mLoadingDialog = null;
        }
    }
}
