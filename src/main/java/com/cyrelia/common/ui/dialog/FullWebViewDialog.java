/*
 * Subclasses supply setUrl and the script interface's refresh, while close and invalidateBack are
 * settled here. The theme is found by resource name at runtime, so that style must exist in the
 * app.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.other.BaseJsObj;

/**
 * <p>
 * 全屏 webview 弹窗基类，作为 BaseJsObj 的代理接收页面的 js 调用
 * </p>
 */
public abstract class FullWebViewDialog extends Dialog implements BaseJsObj.BaseJsInterface {

    public FullWebViewDialog(@NonNull Context context) {
        super(context, SqResUtil.getStyleId("Dialog", context));
    }

    /**
     * 设置要加载的页面，show 之前调用
     */
    public abstract void setUrl(String url);

    /**
     * js 调用来自 js 线程，Dialog.dismiss 会切到 ui 线程
     */
    @Override
    public void close() {
        dismiss();
    }

    /**
     * 弹窗的返回按钮总是关闭弹窗，无需处理
     */
    @Override
    public void invalidateBack(String param) {
        // The param is only logged and changes nothing.
        SqLogUtil.i("invalidateBack: " + param);
    }
}
