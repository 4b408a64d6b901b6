/*
 * Shows a non-cancelable one-line message with a title and a confirm button, handed out as a
 * shared instance from getInstance. onCreateView reads the title and text from the fragment
 * arguments and falls back to a no-op callback. onViewCreated binds the views, fills them and
 * wires the confirm button to call the callback and then dismiss. The back key dismisses on
 * alternate events and reports to the callback, and onDestroy clears the shared instance so the
 * next getInstance builds a new one.
 */
package com.cyrelia.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;
import com.privoza.login.ui.dialog.BaseDialogFragment;

public class SingleLineDialog extends BaseDialogFragment {

    private Context mContext;
    /**
     * Set by setOnSureButtonClickListener. onCreateView fills it with a no-op when it is still
     * null, so the click and key paths call it without a null check.
     */
    SingleLineDialogCallback mCallbackListener;

    /**
     * 单例设计模式
     */
    private static volatile SingleLineDialog sInstance;

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static SingleLineDialog getInstance() {
        // 双重检查加锁，避免多线程并发时重复创建实例
        if (sInstance == null) {
            synchronized (SingleLineDialog.class) {
                if (sInstance == null) {
                    // sInstance is volatile, so a thread that skips the lock still sees a fully
                    // constructed fragment.
                    sInstance = new SingleLineDialog();
                }
            }
        }
        // The same fragment is returned until it is destroyed. The callback and arguments set on
        // it carry over between shows.
        return sInstance;
    }

    public void setOnSureButtonClickListener(SingleLineDialogCallback callbackListener) {
        mCallbackListener = callbackListener;
    }

    /**
     * 生命周期 之 调用onCreateView，返回视图
     *
     * @param inflater  初始化器
     * @param container 外部容器
     * @param bundle    上一次状态
     * @return 所依赖的布局
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        mContext = getActivity();
        // 读取传入的标题与内容
        Bundle arguments = getArguments();
        // Arguments must be set before the dialog is shown, because a missing bundle throws here;
        // a missing key just yields null text.
        mTitle = arguments.getString("title");
        mText = arguments.getString("text");
        if (mCallbackListener == null) {
            mCallbackListener = new SingleLineDialogCallback() {
                @Override
                public void onSureButtonClick(View view) {

                }

                @Override
                public void onBackButtonClick() {

                }
            };
        }
        return inflater.inflate(SqResUtil.getLayoutId("sy37_single_line_dialog", getContext()), container, false);
    }

    /**
     * 游戏单行信息标题
     */
    @BindView("page_single_line_dialog_title")
    TextView mTvTitle;

    /**
     * 游戏单行信息
     */
    @BindView("page_single_line_dialog_tips")
    TextView mTvTips;

    /**
     * 确定按钮
     */
    @BindView("page_single_line_dialog_tv_sure")
    TextView mTvSure;

    private String mTitle;
    private String mText;

    private boolean isClickBackButton = false;


    /**
     * 生命周期 之 调用onViewCreated，绑定视图并设置点击事件监听器
     *
     * @param view              视图
     * @param savedInstanceState 上一次状态
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SqInject.bindView(this, SingleLineDialog.class, view);
        //设置对话框不会消失
        setCancelable(false);

        // The title and text read in onCreateView are applied only now, after binding, because the
        // text views do not exist earlier.
        mTvTitle.setText(mTitle);

        //设置提示内容
        mTvTips.setText(mText);

        // The confirm view is looked up again with the activity stored in onCreateView, replacing
        // the bound reference before the listener is attached.
        mTvSure = view.findViewById(SqResUtil.getId("page_single_line_dialog_tv_sure", mContext));

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismissal, so it still sees the dialog attached.
                mCallbackListener.onSureButtonClick(view);
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        try {
            // A missing dialog or window is caught and printed instead of breaking onStart.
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

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back handling alternates. The first back event dismisses the dialog, sets
        // isClickBackButton, informs the callback and is consumed. The next event clears the flag
        // and returns false. Because the instance is shared, the flag carries over between shows
        // until the fragment is destroyed.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isClickBackButton) {
            dismissAllowingStateLoss();
            isClickBackButton = true;
            mCallbackListener.onBackButtonClick();
            return true;
        }
        isClickBackButton = false;
        return false;
    }

    public interface SingleLineDialogCallback {
        void onSureButtonClick(View view);

        void onBackButtonClick();
    }


}
