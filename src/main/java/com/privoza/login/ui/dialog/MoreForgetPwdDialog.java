/*
 * Shows the parent's forgot-password page in its own layout as a full-screen dialog with a
 * transparent background. onCreate clears a saved fragment entry before the parent restores state.
 * onViewCreated marks dialog mode, and onStart sizes the window on each start.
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

import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.util.SqDensityUtil;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.ui.CommonForgetPwdFragment;

public class MoreForgetPwdDialog extends CommonForgetPwdFragment {

    Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Nulls the saved SQ_FRAGMENT entry before super.onCreate runs, so the parent's restore
        // finds nothing under that key.
        if (savedInstanceState != null) {
            // 移除该Fragment已保存的信息
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_more_forget_pwd", getContext()), container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated returns, so the parent's view setup runs with the previous
        // value.
        isDialog = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A null dialog or window throws here and is caught, which leaves the window unsized.
            // The width and height written to params apply only through setAttributes at the end.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Insets the content by 102 dp on the left, 109 dp on the right and 20 dp at top and
            // bottom, converted to pixels for the activity.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
