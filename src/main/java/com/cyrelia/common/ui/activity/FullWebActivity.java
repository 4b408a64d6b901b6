/*
 * Shows one web page full screen and lets its scripts close the page, control Back and reload it,
 * through a BaseJsObj that forwards those calls to this activity.
 */
package com.cyrelia.common.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.other.BaseJsObj;
import com.cyrelia.common.ui.widget.BaseWebView;

/**
 * <p>
 * 全屏 webview 页面，加载 intent 中 "url" 的页面，并以 Tools 提供 js 方法
 * </p>
 */
public class FullWebActivity extends Activity implements BaseJsObj.BaseJsInterface {

    protected BaseWebView mWebView;
    private BaseJsObj mJsObj;
    /** 为 true 时返回键直接关闭页面，不在网页内后退 */
    private boolean mInvalidateBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebView = new BaseWebView(this);
        setContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mJsObj = new BaseJsObj(this);
        mJsObj.setProxy(this);
        // Registered before loadUrl so scripts on the first page can already call it.
        mWebView.addJavascriptInterface(mJsObj, BaseJsObj.JS_FUN_NAME);

        String url = getIntent().getStringExtra("url");
        SqLogUtil.i("打开网页: " + url);
        // With no url extra, the activity stays open showing a blank view.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (!mInvalidateBack && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void close() {
        // Script interface calls arrive off the main thread, so finish is posted to the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void invalidateBack(String param) {
        // Only "1" or "true" in any case turn it on, so "TRUE" gives true, while "yes", "0" or
        // null turn it off.
        mInvalidateBack = "1".equals(param) || "true".equalsIgnoreCase(param);
    }

    @Override
    public void refresh() {
        mWebView.reload();
    }
}
