/*
 * Shows the complete-info page as a full-screen dialog with a transparent background that neither
 * outside touches nor the normal cancel path can close. onCreate clears a saved fragment entry
 * before the parent restores state. onViewCreated binds the views, locks the dialog and hides the
 * close icon, and onStart sizes the window on every start. onKey handles back presses, alternating
 * between opening the tourist bind dialog and letting the press through.
 */
package com.privoza.login.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;
import com.cyrelia.common.util.SqDensityUtil;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.fragment.CompleteInfoFragment;

public class CompleteInfoDialog extends CompleteInfoFragment {
    @BindView("page_completeinfo_iv_close")
    ImageView mCloseView;
    Context mContext;
    protected SqFragmentListener mFragmentListener;
    private ILoginListener mLoginListener;
    protected SocialApi mSocialApi;
    // 点击标志位（默认false）
    private boolean isClickBackButton = false;

    @Override
    public void setLoginListener(ILoginListener loginListener) {
        super.setLoginListener(loginListener);
        this.mLoginListener = loginListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Nulls the saved SQ_FRAGMENT entry before super.onCreate runs, so the parent's restore
        // finds nothing under that key.
        if (savedInstanceState != null) {
            // 移除该Fragment已保存的信息
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        // Kept for the resource-id lookup in onViewCreated.
        mContext = getActivity();
    }

    @Override
    public void setFragmentListener(SqFragmentListener fragmentListener) {
        mFragmentListener = fragmentListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_complete_info", getContext()),
                container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set only after super.onViewCreated has returned, so the parent's view setup still runs
        // with the previous value.
        isDialog = true;
        SqInject.bindView(this, CompleteInfoDialog.class, view);
        // Needs getDialog() to return a dialog, so this fragment has to be shown as a dialog
        // rather than embedded.
        configNotCancel();
        // Looked up again by resource id after injection, then hidden while still taking layout
        // space, since INVISIBLE is used rather than GONE.
        mCloseView = view.findViewById(SqResUtil.getId("page_completeinfo_iv_close", mContext));
        mCloseView.setVisibility(View.INVISIBLE);
    }

    private void configNotCancel() {
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A null dialog or window throws inside this block and is caught, which leaves the
            // window unsized. The width and height written to params take effect only through the
            // setAttributes call at the end.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Insets the content by 102 dp on the left, 109 dp on the right and 20 dp at top and
            // bottom, converted to pixels for the current activity.
            getDialog().getWindow().getDecorView().setPadding(
                    SqDensityUtil.dip2px(getActivity(), 102),
                    SqDensityUtil.dip2px(getActivity(), 20),
                    SqDensityUtil.dip2px(getActivity(), 109),
                    SqDensityUtil.dip2px(getActivity(), 20));
            getDialog().getWindow().setAttributes(params);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event action is not checked. A back key while the flag is clear opens the tourist bind
     * dialog, sets the flag and is consumed. The next key event of any kind clears the flag and
     * returns false, so the system handles it.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // ✅ 仅拦截第一次物理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && !isClickBackButton) {
            showTouristBindDialog(); // 第一次点击 → 展示TouristBindDialog
            isClickBackButton = true; // 标记为已点击
            return true; // 拦截系统处理
        }
        // ✅ 非第一次点击 → 放行系统默认处理（退出）
        isClickBackButton = false; // 重置标志位
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
