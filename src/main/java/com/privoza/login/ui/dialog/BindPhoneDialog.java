/*
 * Shows the bind-phone page as a full-screen dialog, set up the same way as the bind-email dialog.
 * The button listener and fragment listener are held in this class, not passed to the superclass,
 * and closing notifies the superclass, then the button listener, then the fragment listener with
 * tabview_close. onCreate clears the saved SQ_FRAGMENT entry and sets isDialog, and onStart fits
 * the window to the screen with fixed dp paddings.
 */
package com.privoza.login.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.util.SqDensityUtil;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.CommonBindPhoneFragment;

public class BindPhoneDialog extends CommonBindPhoneFragment {
    Context mContext;
    protected OnBtnListener mOnBtnListener;
    protected SqFragmentListener fragmentListener;
    protected SocialApi mSocialApi;
    protected ILoginListener mLoginListener;

    @Override
    public void setFragmentListener(SqFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Writes null under SQ_FRAGMENT so that any saved entry for that key is gone before
            // super.onCreate gets the bundle.
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT , null);
        }
        super.onCreate(savedInstanceState);
        // getActivity is available here because the fragment is attached before onCreate runs.
        mContext = getActivity();
        isDialog = true;
    }

    @Override
    public void setOnBtnListener(OnBtnListener listener) {
        mOnBtnListener = listener;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the next line gives the root layout params that fill
        // the parent in both directions.
        View rootView = inflater.inflate(SqResUtil.getLayoutId("sy37_more_bind_phone", getContext()), container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * "tabview_close" is sent only when a fragment listener exists.
     */
    @Override
    public void onCloseClick(View view) {
        // Superclass close handling comes first, then the button listener, then the page callback;
        // either listener may be absent.
        super.onCloseClick(view);
        if (mOnBtnListener != null) {
            mOnBtnListener.onCloseClickListener();
        }
        if (fragmentListener != null) {
            fragmentListener.onPageCallback("tabview_close");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The window takes full width and height, the full-screen flag and a transparent
            // background, and its decor view gets paddings of 102, 20, 109 and 20 dp. A null
            // dialog or window is caught and only logged.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().getDecorView().setPadding(SqDensityUtil.dip2px(getActivity(), 102), SqDensityUtil.dip2px(getActivity(), 20), SqDensityUtil.dip2px(getActivity(), 109), SqDensityUtil.dip2px(getActivity(), 20));
            getDialog().getWindow().setAttributes(params);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
