/*
 * Configures a WebView for SDK pages: every constructor runs the same setup, which turns on
 * JavaScript and DOM storage, installs a default chrome client, and installs a client that keeps
 * http and https navigation inside the view while sending any other scheme to an outside app.
 */
package com.cyrelia.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sq.sdk.tool.util.SqLogUtil;

/**
 * SDK 通用 webview：开启 js 与 DOM storage，http(s) 页面在本 webview 内打开，其它 scheme 交给系统
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls its own super and then this method, since they don't chain through
     * one another, so the settings are in place before any page is loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    SqLogUtil.e("webview 无法打开: " + url);
                }
                // True is returned even when no app took the url, so the view never tries to load
                // a scheme it cannot show.
                return true;
            }
        });
    }
}
