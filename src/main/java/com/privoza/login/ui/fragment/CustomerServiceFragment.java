/*
 * Shows the customer-service web page inside a dialog fragment. onCreateView inflates the web
 * dialog layout, and onViewCreated binds the BaseWebView and loads
 * UrlSqPlatform.CUSTOMER_SERVICE_V3. It also exposes a BaseJsObj to the page under the name Tools,
 * with this fragment set as that object's proxy.
 */
package com.privoza.login.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.other.BaseJsObj;
import com.cyrelia.common.ui.widget.BaseWebView;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.dialog.BaseDialogFragment;

public class CustomerServiceFragment extends BaseDialogFragment implements BaseJsObj.BaseJsInterface {
    @BindView("sy37_sdk_web_view")
    BaseWebView mWebView;
    Context mContext;
    protected SqFragmentListener mOnCloseBackListener;
    private BaseJsObj mJsObj;

    public void setOnCloseBackListener(SqFragmentListener listener) {
        this.mOnCloseBackListener = listener;
    }

    public CustomerServiceFragment() {
        mContext = getActivity();
    }

    public CustomerServiceFragment(Context context) {
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name through SqResUtil, and the inflated view is then set to
        // fill its container.
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_sea_login_base_web_dialog", getContext()), container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the mWebView calls below, since the field is null until binding assigns
        // it.
        SqInject.bindView(this, CustomerServiceFragment.class, view);

        SqLogUtil.e("【海外客服】" + UrlSqPlatform.CUSTOMER_SERVICE_V3);
        mWebView.loadUrl(UrlSqPlatform.CUSTOMER_SERVICE_V3);
        // Created once and reused if the view is recreated, so the same bridge object and proxy
        // are kept across view recreation.
        if (mJsObj == null) {
            mJsObj = new BaseJsObj(getContext());
            mJsObj.setProxy(this);
        }
        // Page JavaScript reaches mJsObj through the global name Tools. mJsObj holds this fragment
        // as its proxy, because the fragment implements BaseJsInterface.
        mWebView.addJavascriptInterface(mJsObj, "Tools");
    }

    @Override
    public void close() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void invalidateBack(String s) {

    }
}
