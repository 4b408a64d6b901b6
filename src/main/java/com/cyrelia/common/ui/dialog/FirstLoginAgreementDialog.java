/*
 * Shows a non-cancelable agreement prompt with two required items, which start checked, and one
 * optional item, which starts unchecked. Tapping an item flips the view's selected state, then
 * updates a boolean flag and the icon. The start button accepts only when both required flags are
 * true: it writes FIRST_OPEN_GAME to the sq_prefs_sea preferences, closes the dialog and calls the
 * AgreementAcceptListener. The accept-all button checks every icon, saves the same preference and
 * notifies the listener before a delayed close. Arrow views open agreement pages through
 * SqAgreementUtil, and onKey consumes alternate back events with a tip.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.SqAgreementUtil;
import com.privoza.login.ui.dialog.BaseDialogFragment;

/**
 * 东南亚渠道专用的提示弹窗
 */
public class FirstLoginAgreementDialog extends BaseDialogFragment {

    /**
     * 生命周期 之 调用onCreateView，返回视图
     *
     * @param inflater           初始化器
     * @param container          外部容器
     * @param savedInstanceState 上一次状态
     * @return 所依赖的布局
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name at runtime through SqResUtil. attachToRoot is false
        // because the dialog fragment attaches the returned view itself.
        return inflater.inflate(SqResUtil.getLayoutId("sy37_first_login_agreement", getActivity()), container, false);
    }

    @BindView("iv_user_agreement")
    ImageView mUserAgreeView;

    @BindView("iv_privoza_agreement")
    ImageView mPrivozaAgreeView;

    @BindView("iv_more_agreement")
    ImageView mMoreAgreeView;

    /**
     * 立即游戏 按钮
     */
    @BindView("tv_start")
    TextView mTvStart;

    /**
     * onStartClick checks these flags, not the views' selected state. Each checkbox view starts
     * unselected, so for the two required items the view state and the flag run inverted: a
     * selected view means the flag is false.
     */
    private boolean isUserAgreementSelected = true;    //服务条款和隐私政策默认是选中
    private boolean isPrivozaAgreementSelected = true;  //服务政策更新默认是选中
    private boolean isOptionalAgreementSelected = false;    //可选项是默认不选中
    private boolean isAllSelected = false;
    /**
     * Records whether the previous back event was consumed by onKey; the trace there shows how it
     * alternates.
     */
    private boolean isClickBackButton = false;

    private Context mContext = getActivity();

    private SpUtils mSpUtils = SpUtils.getInstance();


    /**
     * 生命周期 之 调用onViewCreated，绑定视图
     *
     * @param view               视图
     * @param savedInstanceState 上一次状态
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to happen here, after the view exists and before any click can arrive,
        // because every handler below dereferences the bound ImageView fields.
        SqInject.bindView(this, FirstLoginAgreementDialog.class, view);

        //设置对话框点击背景不会消失
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Clears the window background so only the layout's own shape shows. If there is no
            // dialog or window yet, the NullPointerException is caught and printed instead of
            // crashing onStart.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @OnClick("tv_start")
    public void onStartClick(View view) {
        //点击后的动作 判断是否选中服务条款和隐私政策否则弃用后续方法
        if (isUserAgreementSelected && isPrivozaAgreementSelected) {
            // 此参数如果设定为true，则代表东南亚首次打开游戏所弹出的协议弹窗只弹出一次,后续不在弹出
            mSpUtils.putBoolean("sq_prefs_sea", "FIRST_OPEN_GAME", true);
            // The dialog is dismissed before the listener runs. State loss is allowed, so
            // dismissal still goes through after the host has saved its state.
            dismissAllowingStateLoss();
            if (acceptListener != null) {
                acceptListener.onAccept();
            }
        } else {
            // With either required item unchecked, nothing is saved or dismissed; only a warning
            // toast is shown, with a duration argument of 2000.
            ToastView.show(getActivity(), SqResUtil.getStringByName("str_sy37_page_tourist_binding_toast_tv_warn"), 2 * 1000, true);
        }
    }

    @OnClick("tv_start_accept")
    public void onStartAcceptClick(View view) {
        // Only the icons change here; the three selection flags keep their values. The listener is
        // notified right away, not after dismissal.
        isAllSelected = true;
        mSpUtils.putBoolean("sq_prefs_sea", "FIRST_OPEN_GAME", true);
        mUserAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_common_icon_selected",getActivity()));
        mPrivozaAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_common_icon_selected",getActivity()));
        mMoreAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_common_icon_selected",getActivity()));
        if (acceptListener != null) {
            acceptListener.onAccept();
        }
        // The close is posted to the UI thread with a delay of 300, so the all-checked icons are
        // visible briefly before the dialog goes.
        SqThreadHelper.postUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                FirstLoginAgreementDialog.this.dismissAllowingStateLoss();
            }
        },300);
    }

    @OnClick("iv_user_agreement")
    public void onUserAgreementClick(View view) {
        //点击后的动作 判断是否选中服务条款和隐私政策
        mUserAgreeView.setSelected(!mUserAgreeView.isSelected());
        // Trace from the initial state: the view starts unselected and the flag is true. The first
        // tap selects the view, so the flag becomes false and the not-selected icon is shown. A
        // second tap restores the flag to true and shows the selected icon.
        if (mUserAgreeView.isSelected()) {
            isUserAgreementSelected = false;
            mUserAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_common_icon_not_selected",getActivity()));
        } else {
            isUserAgreementSelected = true;
            mUserAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_common_icon_selected",getActivity()));
        }
    }


    /**
     * Same inverted toggle as the first item, applied to isPrivozaAgreementSelected.
     */
    @OnClick("iv_privoza_agreement")
    public void onPrivozaAgreementClick(View view) {

        //点击后的动作 切换第二项协议的选中状态
        mPrivozaAgreeView.setSelected(!mPrivozaAgreeView.isSelected());
        if (mPrivozaAgreeView.isSelected()) {
            isPrivozaAgreementSelected = false;
            mPrivozaAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_common_icon_not_selected",getActivity()));
        } else {
            isPrivozaAgreementSelected = true;
            mPrivozaAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_common_icon_selected",getActivity()));
        }
    }

    /**
     * The toggle the other way round, since the optional flag starts false: the first tap sets it
     * and shows the selected icon.
     */
    @OnClick("iv_more_agreement")
    public void onMoreAgreementClick(View view) {

        //点击后的动作 切换可选协议的选中状态
        mMoreAgreeView.setSelected(!mMoreAgreeView.isSelected());
        // isOptionalAgreementSelected is not read by onStartClick, so this item never blocks
        // starting.
        if (!mMoreAgreeView.isSelected()) {
            isOptionalAgreementSelected = false;
            mMoreAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_common_icon_not_selected",getActivity()));
        } else {
            isOptionalAgreementSelected = true;
            mMoreAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_common_icon_selected",getActivity()));
        }

    }

    @OnClick("iv_user_right_arrow")
    public void onUserAgreementDisplay(View view) {
        // Opens the terms-of-service page through SqAgreementUtil with the current activity; no
        // selection state changes.
        SqAgreementUtil.onAgreementClick(UrlSqPlatform.SEA_TERMSOFSERVICE, getActivity());
    }

    @OnClick("iv_privoza_right_arrow")
    public void onPrivozaAgreementDisplay(View view) {
        SqAgreementUtil.onAgreementClick(UrlSqPlatform.SEA_PRIVACYPOLICY, getActivity());
    }

    @OnClick("iv_more_right_arrow")
    public void onMoreAgreementDisplay(View view) {
        SqAgreementUtil.onAgreementClick(UrlSqPlatform.SEA_PRIVACYPOLICY, getActivity());
    }


    /**
     * 会话框按键事件的回调接口
     *
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back handling alternates. The first back event shows a tip, sets isClickBackButton and
        // is consumed. The next event fails the check, clears the flag and returns false so normal
        // handling continues, and then the cycle repeats. Any other key also clears the flag.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isClickBackButton) {
            ToastView.show(SqResUtil.getStringByName("str_sy37_page_tourist_binding_tv_tips"));
            isClickBackButton = true;
            return true;
        }
        isClickBackButton = false;
        return false;
    }

    /**
     * Null unless setAcceptListener was called; both accept paths check for null before calling
     * onAccept.
     */
    FirstLoginAgreementDialog.AgreementAcceptListener acceptListener;

    /**
     * 设置协议接受回调
     *
     * @param acceptListener 回调
     */
    public void setAcceptListener(FirstLoginAgreementDialog.AgreementAcceptListener acceptListener) {
        this.acceptListener = acceptListener;
    }

    public interface AgreementAcceptListener {
        void onAccept();

        void onReject();
    }
}
