/*
 * A dialog fragment for logging in with an account id and a password. It reads a SocialApi from
 * its arguments, inflates a full-screen layout, and lets the injected binder fill its view fields
 * and click handlers. The fragment is the TextWatcher of both input fields, so every edit calls
 * refreshLoginBtnState, which keeps isLoginBtnStateTrue and the login button background in step
 * with whether both fields are non-empty. onTvLoginClick validates input only while that flag is
 * true, showing a toast for an invalid user name or password. Back and close taps are reported to
 * the SqFragmentListener as page callback strings, and setLoginListener wraps a listener so the
 * dialog dismisses itself before the listener is notified.
 */
package com.privoza.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.self.RegRuleChecker;
import com.privoza.login.self.SelfLoginManager;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;
import com.privoza.login.ui.fragmentTab.TabView.TabViewUtil;
import com.privoza.login.ui.widget.LoginBtnUtils;

public class CommonGuideCodeLoginFragment extends BaseDialogFragment implements  TextWatcher, View.OnClickListener {

    /**
     * Set through setFragmentListener and may stay null, so the back and close handlers check it
     * before use.
     */
    protected SqFragmentListener fragmentListener;
    Context mContext;

    //输入框
    @BindView("guide_login_et_account")
    EditText mAccountView;

    //密码框
    @BindView("guide_login_et_pwd")
    EditText mPwdView;

    //密码可见/不可见 按钮
    @BindView("guide_login_iv_icon_guide")
    ImageView mPwdDisplay;

    //立即登录按钮
    @BindView("guide_login_tv_login_now")
    TextView mLoginBtn;

    @BindView("guide_login_et_pwd_layout")
    EditTextInputLayout mPwdEditTextLayout;

    @BindView("guide_login_et_account_layout")
    EditTextInputLayout mAccountEditTextLayout;

    //设置标志，判断登录按钮是否可以点击
    protected boolean isLoginBtnStateTrue = false;

    protected boolean isDialog = false;

    /**
     * Lazily created shared instance returned by getInstance. It is volatile so the double-checked
     * lock below publishes a fully constructed object to other threads.
     */
    private static volatile CommonGuideCodeLoginFragment sInstance;

    protected SocialApi mSocialApi;

    private ILoginListener mLoginListener;

    private SelfLoginManager mSelfLoginManager;

    public CommonGuideCodeLoginFragment() {
    }

    public void setFragmentListener(SqFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * The caller's listener is not stored directly. The wrapper dismisses this dialog with state
     * loss allowed before forwarding, so the result is delivered after dismissal even if state was
     * already saved. loginListener must be non-null, because the wrapper calls it without a check.
     */
    public void setLoginListener(ILoginListener loginListener) {
        this.mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(int type) {
                dismissAllowingStateLoss();
                loginListener.onSuccess(type);
            }

            @Override
            public void onFail(String msg) {
                dismissAllowingStateLoss();
                loginListener.onFail(msg);
            }
        };
    }

    /**
     * Double-checked locking: the unsynchronized first test avoids locking once the instance
     * exists. The second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CommonGuideCodeLoginFragment getInstance() {
        if (sInstance == null) {
            synchronized (CommonGuideCodeLoginFragment.class) {
                if (sInstance == null) {
                    sInstance = new CommonGuideCodeLoginFragment();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Clears the saved SQ_FRAGMENT entry before the superclass reads the bundle, so nothing
        // stored under that key is restored.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // getArguments() must be non-null here, so the fragment has to be given an arguments
        // bundle before it is created, or this line throws a NullPointerException.
        mSocialApi = getArguments().getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
        mSelfLoginManager = new SelfLoginManager(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_tab_guide_login", getContext()), container, false);
        // Forces match-parent in both directions, which replaces whatever params the inflater
        // derived from the container.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because mAccountEditTextLayout, mPwdEditTextLayout and
        // mLoginBtn are set only by the binder and are used below and in the text watcher.
        SqInject.bindView(this, CommonGuideCodeLoginFragment.class, view);
        mAccountView= view.findViewById(SqResUtil.getId("guide_login_et_account",mContext));
        mPwdView = view.findViewById(SqResUtil.getId("guide_login_et_pwd",mContext));
        // 输入框内容变化监听，等输入文本后改变后续按钮控件的状态
        mPwdView.addTextChangedListener(this);
        mAccountView.addTextChangedListener(this);

        // Focus is cleared so that neither field starts out active. The soft keyboard listener
        // registered next receives both fields and both of their layouts.
        mPwdView.clearFocus();
        mAccountView.clearFocus();

        TabViewUtil.setSoftKeyBoardListener(TabViewUtil.EDIT_LAYOUT_TYPE_GUIDECODE_LOGIN,mContext,mAccountView,mPwdView,mAccountEditTextLayout,mPwdEditTextLayout);

        // Taps on either field reach onClick below, which shows the cursor and updates the
        // surrounding layout state.
        mPwdView.setOnClickListener(this);
        mAccountView.setOnClickListener(this);
    }

    @OnClick("guide_login_tv_login_now")
    public void onTvLoginClick(View v) {
        // Ignores a tap that follows the previous one on the same key too quickly; the key string
        // is the button's view name.
        if (PreventRepeatedClick.isFastDoubleClick("guide_login_tv_login_now")) {
            return;
        }
        String accountStr = mAccountView.getText().toString();
        String pwd = mPwdView.getText().toString();
        // Validation runs only when refreshLoginBtnState has seen both fields non-empty; with an
        // empty field the tap does nothing. The user name is checked before the password, so each
        // tap shows at most one toast.
        if (isLoginBtnStateTrue) {
            if (!RegRuleChecker.isUserNameValid(accountStr)){
                ToastView.show(mContext,SqResUtil.getStringByName("sy37_username_tip"),2000,false);
            }else if (!RegRuleChecker.isPwdValid(pwd)){
                ToastView.show(mContext,SqResUtil.getStringByName("sy37_pwd_tip"),2000,false);
            }else {
                SqLogUtil.e("当前进行引继码登录，引继ID："+accountStr);
            }
        }
    }

    @OnClick("guide_login_iv_icon_guide")
    public void onDisplayClick(View v) {
        // The password is hidden first, then the icon's selected flag is flipped and that flag
        // decides the final state. Example: an unselected icon becomes selected, so the text is
        // shown with the display icon; a second tap returns to hidden text with the not-display
        // icon.
        LoginBtnUtils.setPasswordShowState(mPwdView,false);
        mPwdDisplay.setSelected(!mPwdDisplay.isSelected());
        if (mPwdDisplay.isSelected()) {
            LoginBtnUtils.setPasswordShowState(mPwdView,true);
            mPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_display", getContext()));
        } else {
            LoginBtnUtils.setPasswordShowState(mPwdView,false);
            mPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_display", getContext()));
        }
    }

    @OnClick("guide_login_iv_back")
    public void onBackClick(View v) {
        if (fragmentListener != null) {
            fragmentListener.onPageCallback("login_back");
        }
    }

    @OnClick("guide_login_iv_close")
    public void onCloseClick(View v) {
        if (fragmentListener != null) {
            fragmentListener.onPageCallback("tabview_close");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both input fields share this watcher, so every character change in either field recomputes
     * the button state.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshLoginBtnState();
    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the tapped view's id. Views
        // other than the two fields are ignored.
        int id = v.getId();
        if (id==(SqResUtil.getId("guide_login_et_account",mContext))){
            mAccountView.setCursorVisible(true);
            // The first argument tells the layout whether the field already holds text; the second
            // is always true on a tap.
            if (!TextUtils.isEmpty(mAccountView.getText().toString())){
                mAccountEditTextLayout.setLayoutState(true,true);
            }else {
                mAccountEditTextLayout.setLayoutState(false,true);
            }
        }else if (id==(SqResUtil.getId("guide_login_et_pwd",mContext))){
            mPwdView.setCursorVisible(true);
            if (!TextUtils.isEmpty(mPwdView.getText().toString())){
                mPwdEditTextLayout.setLayoutState(true,true);
            }else {
                mPwdEditTextLayout.setLayoutState(false,true);
            }
        }
    }

    /**
     * Example: account "abc" with an empty password sets the flag to false and shows the normal
     * background. Once a password character is typed, both strings are non-empty, and the flag and
     * the login background switch on. It is called from onTextChanged, so the views must already
     * be bound.
     */
    public void refreshLoginBtnState(){
        String accountStr = mAccountView.getText().toString();
        String pwd = mPwdView.getText().toString();
        if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(pwd)) {
            isLoginBtnStateTrue = false;
            mLoginBtn.setBackgroundResource(SqResUtil.getDrawableId("style_btn_bg_normal"));
        } else {
            isLoginBtnStateTrue = true;
            mLoginBtn.setBackgroundResource(SqResUtil.getDrawableId("sy37_login_btn_bg"));
        }
    }
}
