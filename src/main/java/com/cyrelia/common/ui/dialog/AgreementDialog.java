/*
 * Full-screen dialog that shows terms or agreement pages in a WebView. The caller sets the URL
 * with setUrl before the dialog is shown. onCreate inflates the layout, binds views, loads that
 * URL, and adds a BaseJsObj bridge whose proxy is this dialog, so page script can close or refresh
 * it. onStart then makes the window full-screen and transparent. getNewContent rewrites HTML so
 * that images scale to the screen width.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.other.BaseJsObj;
import com.cyrelia.common.ui.widget.BaseWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * <p>
 * 海外展示条款/协议dialog
 * </p>
 */
public class AgreementDialog extends FullWebViewDialog {

    private BaseJsObj mJsObj;
    Context mContext;
    /**
     * Read only in onCreate. A setUrl call after the dialog has been created does not reload the
     * page.
     */
    protected String mUrl;

    @BindView("web_view")
    BaseWebView mWebView;

    public AgreementDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(SqResUtil.getLayoutId("sy37_sea_agreement", getContext()), null);
        SqInject.bindView(this, AgreementDialog.class,view);
        // With no URL set, the WebView stays blank.
        if(!TextUtils.isEmpty(mUrl)){
            mWebView.loadUrl(mUrl);
        }
        // The null check means the bridge is built and registered once per dialog instance, even
        // if onCreate runs again.
        if (mJsObj == null) {
            mJsObj = new BaseJsObj(getContext());
            mJsObj.setProxy(this);
            mWebView.addJavascriptInterface(mJsObj, BaseJsObj.JS_FUN_NAME);
        }

        setContentView(view);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null window or a null current activity throws here. The catch leaves the window with
        // whatever attributes were already applied.
        try {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 设置背景为透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DisplayMetrics displayMetrics = new DisplayMetrics();
            Activity activity = SQContextWrapper.getActivity();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // 设置webview地址
    @Override
    public void setUrl(String url){
        this.mUrl = url;
    }

    @Override
    public void refresh() {
        // Reached from BaseJsObj.refresh, which has already moved the call onto the UI thread.
        mWebView.reload();
    }

    @OnClick("page_agreement_iv_back")
    public void onAgreementIvBack(View v) {
        dismiss();
    }

    @OnClick("page_agreement_iv_close")
    public void onAgreementIvClose(View v) {
        dismiss();
    }

    /**
     * 让条款中的图片width为100%，height为auto，防止图片过大不能适应屏幕
     */
    private String getNewContent(String content) {
        // Jsoup wraps a fragment in a full html/head/body document. For example, "<img src=a>"
        // returns a whole document whose img has width="100%" height="auto".
        Document doc = Jsoup.parse(content);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }
}
