/*
 * Exit confirmation dialog fragment. The arguments bundle supplies the message, an optional label
 * for the sure button, and an isBan flag. Cancel notifies the optional listener and dismisses.
 * Sure notifies the listener first, then either opens the ban customer-service page (for a banned
 * player) or kills the process. getInstance shares one instance until it is destroyed, after which
 * a new one is created.
 */
package com.cyrelia.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.ui.activity.CustomerWebActivity;
import com.privoza.login.ui.dialog.BaseDialogFragment;

/**
 * <p>
 * 退出游戏dialog
 * </p>
 */
public class ExitGameDialog extends BaseDialogFragment {

    /**
     * Volatile, so the double-checked locking in getInstance sees a fully built instance.
     * onDestroy clears it only when it still points at the destroyed fragment.
     */
    private static volatile ExitGameDialog sInstance;

    @BindView("page_exit_game_title")
    TextView mTvTips;

    @BindView("page_exit_tv_sure")
    TextView mTvSure;

    @BindView("page_exit_tv_cancel")
    TextView mTvCancel;

    private String mText;
    private String mBtnText;
    private Context mContext;

    SureButtonListener mSureButtonListener;

    // 标记是否是被封禁的玩家
    private boolean mIsBan = false;

    public ExitGameDialog() {
    }

    public static ExitGameDialog getInstance() {
        if (sInstance == null) {
            synchronized (ExitGameDialog.class) {
                if (sInstance == null) {
                    sInstance = new ExitGameDialog();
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
        mText = bundle.getString("msg");
        mBtnText = bundle.getString("btnText");
        // A missing "isBan" reads as false, which makes the sure button end the process.
        mIsBan = bundle.getBoolean("isBan");
        return inflater.inflate(SqResUtil.getLayoutId("sy37_exit_dialog", mContext), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SqInject.bindView(this, ExitGameDialog.class, view);

        setCancelable(false);
        mTvTips.setText(mText);

        // Same resource names as the binder, so these are the same views it already bound.
        mTvSure = view.findViewById(SqResUtil.getId("page_exit_tv_sure", mContext));
        mTvCancel = view.findViewById(SqResUtil.getId("page_exit_tv_cancel", mContext));

        // 设置按钮内容
        if (!TextUtils.isEmpty(mBtnText)) {
            mTvSure.setText(mBtnText);
        }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed fragment is not handed out again, so it does not keep its activity alive.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @OnClick("page_exit_tv_cancel")
    public void onCancelClick(View view) {
        // The listener is optional, and it runs before the dismiss.
        if (mSureButtonListener != null) {
            mSureButtonListener.onCancel(view);
        }
        dismissAllowingStateLoss();
    }

    @OnClick("page_exit_tv_sure")
    public void onQuitClick(View view) {
        // The listener runs before the branch below, so it gets its turn before the process may be
        // killed.
        if (mSureButtonListener != null) {
            mSureButtonListener.onSureButtonClick(view);
        }
        if (mIsBan) {
            // For a banned player, the click is recorded as a statistics event, then the
            // customer-service page opens. It opens with formatUrl true, so no user token is added
            // to the URL, and the process keeps running.
            SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_service_cs_ban",
                    "封禁玩家点击打开官网客服");
            // 打开客服页面
            CustomerWebActivity.openActionWebPage(mContext, UrlSqPlatform.CUSTOMER_SERVICE_BAN, true);

        } else {
            // Not banned: the process ends right away, and the dialog is never dismissed.
            AppUtils.killProcess();
        }

    }

}
