/*
 * Shows the guide-code login page as a full-screen dialog with a transparent background. When the
 * user backs out or closes it, it is replaced by a non-cancellable FirstLoginDialog that carries
 * the same social API and login listener. getInstance hands out one shared instance. mContext is
 * set in onViewCreated; onStart later reads it for sizing and dismissDialog reads it for the
 * fragment manager.
 */
package com.privoza.login.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.core.SqInject;
import com.cyrelia.common.util.SqDensityUtil;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.ui.CommonGuideCodeLoginFragment;
import com.privoza.login.ui.FirstLoginDialog;

public class GuideCodeLoginDialog extends CommonGuideCodeLoginFragment {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile GuideCodeLoginDialog sInstance;

    Context mContext;

    private ILoginListener mLoginListener;

    /**
     * Returns the same fragment object on every call once it exists, so repeated shows reuse one
     * instance and its fields.
     */
    public static GuideCodeLoginDialog getInstance() {
        if (sInstance == null) {
            synchronized (GuideCodeLoginDialog.class) {
                if (sInstance == null) {
                    sInstance = new GuideCodeLoginDialog();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setLoginListener(ILoginListener loginListener) {
        super.setLoginListener(loginListener);
        this.mLoginListener = loginListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent's view is built and then discarded; only this layout is returned.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_tab_guide_login",
                getContext()), container, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before onStart and dismissDialog, because both of them read it.
        mContext = getActivity();
        isDialog = true;
        SqInject.bindView(this, GuideCodeLoginDialog.class, view);
    }

    @Override
    public void onBackClick(View view) {
        super.onBackClick(view);
        dismissDialog();
    }

    /**
     * Runs the parent's back handling rather than a close handler, so close and back end the same
     * way.
     */
    @Override
    public void onCloseClick(View view) {
        super.onBackClick(view);
        dismissDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Insets the content by 62 dp on the left, 69 dp on the right and 20 dp at top and
            // bottom. A null dialog or window is caught below and leaves the window unsized.
            getDialog().getWindow().getDecorView().setPadding(SqDensityUtil.dip2px(mContext, 62),
                    SqDensityUtil.dip2px(mContext, 20), SqDensityUtil.dip2px(mContext, 69),
                    SqDensityUtil.dip2px(mContext, 20));
            getDialog().getWindow().setAttributes(params);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires the host activity to be a FragmentActivity. The next dialog is shown with state
     * loss allowed and marked non-cancellable, and only then is this one dismissed.
     */
    public void dismissDialog() {
        FirstLoginDialog firstLoginDialog = new FirstLoginDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
        firstLoginDialog.setArguments(bundle);
        firstLoginDialog.setLoginListener(mLoginListener);
        firstLoginDialog.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), firstLoginDialog.getClass().getSimpleName());
        firstLoginDialog.setCancelable(false);
        dismissAllowingStateLoss();
    }

}
