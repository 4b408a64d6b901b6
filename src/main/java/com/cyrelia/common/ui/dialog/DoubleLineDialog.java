/*
 * Confirmation dialog fragment with one message and two buttons. Cancel dismisses it; sure kills
 * the app process. getInstance hands out one shared instance. onCreateView reads "title" and
 * "text" from the arguments bundle, which must be set before showing. onViewCreated binds views
 * through SqInject, then shows the text.
 */
package com.cyrelia.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.sdk.tool.util.AppUtils;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.privoza.login.ui.dialog.BaseDialogFragment;

public class DoubleLineDialog extends BaseDialogFragment {

    private static volatile DoubleLineDialog sInstance;

    @BindView("page_double_line_dialog_tips")
    TextView mTvTips;

    @BindView("page_double_line_dialog_tv_sure")
    TextView mTvSure;

    @BindView("page_double_line_dialog_tv_cancel")
    TextView mTvCancel;

    private String mTitle;
    private String mText;
    private Context mContext;

    SureButtonListener mSureButtonListener;

    public DoubleLineDialog() {
    }

    /**
     * Double-checked locking on the volatile field: every call returns the same object. Arguments
     * and the listener set on it therefore carry over between uses.
     */
    public static DoubleLineDialog getInstance() {
        if (sInstance == null) {
            synchronized (DoubleLineDialog.class) {
                if (sInstance == null) {
                    sInstance = new DoubleLineDialog();
                }
            }
        }
        return sInstance;
    }

    public void setOnSureButtonClickListener(SureButtonListener sureButtonClickListener) {
        this.mSureButtonListener = sureButtonClickListener;
    }

    public interface SureButtonListener {
        void onSureButtonClick(View v);

        void onCancel(View v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        Bundle bundle = getArguments();
        // getArguments must not be null here. "title" is stored, but only "text" is shown.
        mTitle = bundle.getString("title");
        mText = bundle.getString("text");
        return inflater.inflate(SqResUtil.getLayoutId("sy37_double_line_dialog", mContext), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SqInject.bindView(this, DoubleLineDialog.class, view);

        // Back presses and outside taps do not close the dialog, so the cancel button is the only
        // way to dismiss it.
        setCancelable(false);
        mTvTips.setText(mText);

        // Looks up the same resource names the binder already used, so these assignments point at
        // the same views.
        mTvSure = view.findViewById(SqResUtil.getId("page_double_line_dialog_tv_sure", mContext));
        mTvCancel = view.findViewById(SqResUtil.getId("page_double_line_dialog_tv_cancel", mContext));
    }

    /**
     * 设置dialog窗口背景为透明
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @OnClick("page_double_line_dialog_tv_cancel")
    public void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    @OnClick("page_double_line_dialog_tv_sure")
    public void onQuitClick(View view) {
        // Ends the whole process; no dismiss or listener call comes first.
        AppUtils.killProcess();
    }

}
