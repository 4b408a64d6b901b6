/*
 * Dialog page that shows the guide-login layout and reports a close tap to an optional listener.
 * After inflation, onViewCreated passes the view to SqInject so the @OnClick handler gets
 * attached; setFragmentListener must have been called for the close tap to have any effect.
 */
package com.privoza.login.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.dialog.BaseDialogFragment;

public class CustomerServiceFragmentV2 extends BaseDialogFragment {
    private SqFragmentListener mSqFragmentListener;

    public void setFragmentListener(SqFragmentListener fragmentListener) {
        mSqFragmentListener = fragmentListener;
    }

    Context mContext;

    public CustomerServiceFragmentV2() {
        //如果有就用有的。没有的话就不管了
        mContext = getActivity();
    }

    public CustomerServiceFragmentV2(Context context) {
        //直接就用有的
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name at run time; it is the same layout GuideCodeLoginFragment
        // inflates.
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_tab_guide_login", getContext()), container, false);
        // Replaces the inflated params so the page fills its container in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run here, once the view exists, since the click binding looks views up inside it.
        SqInject.bindView(this, view);
    }

    @OnClick("guide_login_iv_close")
    public void onCloseClick(View view) {
        // Without a listener a close tap does nothing; with one, it receives the same
        // tabview_close code the other guide pages send.
        if (mSqFragmentListener != null) {
            mSqFragmentListener.onPageCallback("tabview_close");
        }
    }

}
