/*
 * Shows a themed loading dialog with a spinner view, a progress bar and an optional message.
 * setMsg only keeps the message in a field; it is copied into the text view in onCreate, which
 * inflates the layout by name and binds the views. show makes the progress bar visible each time.
 * dismiss hides the bar, but only goes through when the activity and the bound bar are non-null.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;
import com.cyrelia.common.ui.widget.RotateCircleLoadingView;

public class LoadingDialog extends Dialog {

    private Activity mActivity;

    /**
     * 菊花齿轮
     */
    @BindView("loading")
    RotateCircleLoadingView mLoadingView;

    @BindView("sy37_progressBar")
    ProgressBar mProgressBar;

    /**
     * 提示文本
     */
    @BindView("tv_msg")
    TextView mLoadingMsg;

    /** 提示信息 */
    private String mMsg;

    public LoadingDialog(@NonNull Context context) {
        this(context, SqResUtil.getStyleId("Dialog",context));
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity, or this cast throws ClassCastException. dismiss checks
        // the stored reference.
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(SqResUtil.getLayoutId("sy37_loading_dialog",getContext()), null);
        SqInject.bindView(this, LoadingDialog.class, view);

        mProgressBar.setVisibility(View.VISIBLE);
        // A null or empty message leaves the layout's default text. setMsg must be called before
        // the first show, because the field is read only here.
        if (!TextUtils.isEmpty(mMsg)) {
            mLoadingMsg.setText(mMsg);
        }
        setContentView(view);
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    @Override
    public void show() {
        super.show();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Dismissal also runs while the activity is finishing, so the window goes with it. It is
        // skipped before onCreate, while mProgressBar is still null.
        if (mActivity != null && mProgressBar != null){
            mProgressBar.setVisibility(View.GONE);
            super.dismiss();
        }
    }
}
