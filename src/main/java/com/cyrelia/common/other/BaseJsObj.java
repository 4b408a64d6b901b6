/*
 * Bridge object that a WebView exposes to page script under the name JS_FUN_NAME. Each
 * @JavascriptInterface method either passes the request to the BaseJsInterface proxy owned by the
 * hosting screen, or calls SqAppUtils with the Context given at construction. setProxy must run
 * before the page calls close, invalidateBack or refresh, because those use mProxy without a null
 * check.
 */
package com.cyrelia.common.other;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SqAppUtils;
import com.cyrelia.common.ui.widget.ToastView;

/**
 * <p>
 * sy37webview基础js方法
 * </p>
 */
public class BaseJsObj {

    public static final String JS_FUN_NAME = "Tools"; // js方法库名称

    private Context mContext;
    private BaseJsInterface mProxy;// webview代理类

    public BaseJsObj(Context context) {
        this.mContext = context;
    }

    /**
     * Implemented by the hosting screen; AgreementDialog passes itself, so close and refresh act
     * on that dialog.
     */
    public interface BaseJsInterface {
        void close();

        void invalidateBack(String param);

        void refresh();
    }

    /**
     *  关闭会显示webview的界面
     */
    @JavascriptInterface
    public void close() {
        // Android calls script-bridge methods on a background thread, not the UI thread, and this
        // call is forwarded directly on that thread.
        mProxy.close();
    }

    /**
     *  页面左上角返回按钮点击后是否关闭
     */
    @JavascriptInterface
    public void invalidateBack(String param) {
        mProxy.invalidateBack(param);
    }


    /**
     *  显示意义提示toast
     * @param str toast内容
     */
    @JavascriptInterface
    public void showTips(String str) {
        ToastView.show(str);
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void call(String phoneNumber) {
        SqAppUtils.call(mContext, phoneNumber);
    }

    /**
     * 发送邮件
     */
    @JavascriptInterface
    public void email(String emailAddr, String emailTitle, String emailContent) {
        SqAppUtils.email(mContext, emailAddr, emailTitle, emailContent);
    }

    /**
     *  通过包名打开app
     */
    @JavascriptInterface
    public void openApp(String packageName) {
        SqAppUtils.startAppWithPackageName(mContext, packageName);
    }

    /**
     * 复制内容到剪切板
     */
    @JavascriptInterface
    public void copyToClipboard(String content) {
        SqAppUtils.copyToClipboard(mContext, content);
    }

    /**
     * 当前页面刷新
     */
    @JavascriptInterface
    public void refresh() {
        // Posted to the UI thread because WebView calls such as reload must run there. close and
        // invalidateBack are forwarded without this hop.
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                mProxy.refresh();
            }
        });
    }


    
    /**
     * 
     * 描述：设置代理类
     * @param proxy 要替换的代理类
     */
    public void setProxy(BaseJsInterface proxy) {        
        this.mProxy = proxy;
    }


}
