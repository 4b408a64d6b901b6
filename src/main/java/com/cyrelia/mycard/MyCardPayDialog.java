/*
 * Shows a MyCard payment page in a full-screen WebView dialog and turns its outcome into one
 * callback. The page's JavaScript bridge and the dismiss listener both go through onResult, where
 * the isReported flag lets only the first result through. The bridge reports first and then
 * dismisses, so the cancel that dismissing triggers is ignored. setUrl must be called before the
 * dialog is first shown, because onCreate loads mUrl only once.
 */
package com.cyrelia.mycard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.other.BaseJsObj;
import com.cyrelia.common.ui.dialog.FullTranslucentDialog;

/**
 * MyCard支付页面
 * The page reports its result by calling Tools.payResult(state, msg) (1 success, 0 failure).
 * Closing the dialog in any other way reports a failure. The callback runs exactly once.
 */
public class MyCardPayDialog extends FullTranslucentDialog {

    private IMyCardPayCallBack mCallBack;
    private String mUrl;
    /**
     * Both paths that touch this flag run on the UI thread, so a plain boolean is enough.
     */
    private boolean isReported = false;

    public MyCardPayDialog(Context context, IMyCardPayCallBack callBack) {
        super(context);
        this.mCallBack = callBack;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If the page has already reported a result, this call does nothing.
                onResult(MyCardPay.STATE_FAIL, "cancel pay");
            }
        });
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by resource name through SqResUtil, so resources
        // with these names must exist in the app.
        View view = LayoutInflater.from(getContext()).inflate(SqResUtil.getLayoutId("sy37_mycard_pay_dialog", getContext()), null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebView webView = view.findViewById(SqResUtil.getId("sy37_mycard_web_view", getContext()));
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面跳转留在当前webview中
        webView.setWebViewClient(new WebViewClient());
        // Only methods of MyCardJsObj marked @JavascriptInterface can be called from the page,
        // under the name BaseJsObj.JS_FUN_NAME.
        webView.addJavascriptInterface(new MyCardJsObj(), BaseJsObj.JS_FUN_NAME);
        webView.loadUrl(mUrl);

        view.findViewById(SqResUtil.getId("sy37_mycard_close", getContext())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void onResult(int state, String msg) {
        if (!isReported) {
            isReported = true;
            mCallBack.onResult(state, msg);
        }
    }

    private class MyCardJsObj {
        @JavascriptInterface
        public void payResult(final int state, final String msg) {
            // WebView calls bridge methods on a background thread, so the result and the dismiss
            // are posted to the UI thread.
            SqThreadHelper.postRunInUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reporting before dismissing matters: the dismiss listener then finds
                    // isReported already set, so the page's state reaches the callback instead of
                    // a cancel.
                    onResult(state, msg);
                    dismiss();
                }
            });
        }
    }

    public interface IMyCardPayCallBack {
        void onResult(int state, String msg);
    }
}
