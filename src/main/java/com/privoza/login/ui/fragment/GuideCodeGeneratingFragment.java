/*
 * Guide-code generation page: the user enters a password twice, and a valid, matching entry is
 * saved as the guide code and shown with copy and reissue actions. SqInject fills the view fields
 * and click handlers in onViewCreated, after which the fragment registers itself as text watcher
 * and click listener on both password fields. Every edit recomputes isLoginBtnStateTrue, which
 * gates the generate button; a successful generate swaps the inputs for the result panel and
 * reissue swaps them back. getInstance hands out one shared instance.
 */
package com.privoza.login.ui.fragment;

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
import androidx.fragment.app.Fragment;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqAppUtils;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.self.RegRuleChecker;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;
import com.privoza.login.ui.fragmentTab.TabView.TabViewUtil;
import com.privoza.login.ui.widget.LoginBtnUtils;

/**
 * 引导码-生成引导码页面
 */

public class GuideCodeGeneratingFragment extends Fragment implements
        TextWatcher, View.OnClickListener {

    private SpUtils mSpUtils;

    /**
     * volatile so that the double-checked locking in getInstance sees a fully built instance from
     * other threads.
     */
    private static volatile GuideCodeGeneratingFragment sInstance;

    private SqFragmentListener mSqFragmentListener;

    Context mContext;

    public void setFragmentListener(SqFragmentListener fragmentListener) {
        mSqFragmentListener = fragmentListener;
    }

    /**
     * Creates the instance on the first call under the class lock and returns that same object on
     * every later call.
     */
    public static GuideCodeGeneratingFragment getInstance() {
        if (sInstance == null) {
            synchronized (GuideCodeGeneratingFragment.class) {
                if (sInstance == null) {
                    sInstance = new GuideCodeGeneratingFragment();
                }
            }
        }
        return sInstance;
    }

    @BindView("guide_generating_et_pwd")
    EditText mPwdView;

    @BindView("guide_generating_iv_pwd_display")
    ImageView mPwdDisplay;

    @BindView("guide_generating_et_pwd_again")
    EditText mPwdAgainView;

    @BindView("guide_generating_iv_pwd_again_display")
    ImageView mPwdAgainDisplay;

    @BindView("guide_generating_now")
    TextView mLoginBtn;

    @BindView("guide_generating_iv_close")
    ImageView mCloseView;

    @BindView("guide_generating_guide_pwd")
    EditTextInputLayout mPwdEditTextLayout;

    @BindView("guide_generating_guide_pwd_again")
    EditTextInputLayout mPwdAgainEditTextLayout;

    @BindView("include_layout_generate")
    View mLayoutGeneratedCode;

    @BindView("guide_generating_tv_hint")
    TextView mTvGeneratingHint;

    @BindView("tv_guide_code")
    TextView mTvGuideCode;

    /**
     * True only while both password fields hold text; written by refreshLoginBtnState and read by
     * onTvGeneratingClick.
     */
    protected boolean isLoginBtnStateTrue = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_tab_guide_generating", getContext()),
                container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first: it fills the EditTextInputLayout fields that the keyboard listener
        // below receives.
        SqInject.bindView(this, GuideCodeGeneratingFragment.class, view);
        // Set before the id lookups below, which resolve resource names against this context.
        mContext = getActivity();
        mSpUtils = SpUtils.getInstance();


        mPwdView = view.findViewById(SqResUtil.getId("guide_generating_et_pwd", mContext));
        mPwdAgainView = view.findViewById(SqResUtil.getId("guide_generating_et_pwd_again", mContext));
        // The fragment watches both fields, so an edit to either one recomputes the button state
        // from both.
        mPwdView.addTextChangedListener(this);
        mPwdAgainView.addTextChangedListener(this);

        mPwdView.clearFocus();
        mPwdAgainView.clearFocus();

        TabViewUtil.setSoftKeyBoardListener(TabViewUtil.EDIT_LAYOUT_TYPE_GUIDECODE_GENERATING, mContext, mPwdView, mPwdAgainView, mPwdEditTextLayout, mPwdAgainEditTextLayout);
        // Tapping a field routes to onClick, which shows its cursor and updates its layout.
        mPwdView.setOnClickListener(this);
        mPwdAgainView.setOnClickListener(this);
    }

    @OnClick("guide_generating_iv_close")
    public void onCloseClick(View view) {
        if (mSqFragmentListener != null) {
            mSqFragmentListener.onPageCallback("tabview_close");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this TextWatcher callback acts; beforeTextChanged and afterTextChanged are empty.
        refreshLoginBtnState();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the tapped view; any other view
        // matches neither branch and nothing changes.
        if (v.getId() == SqResUtil.getId("guide_generating_et_pwd", mContext)) {
            mPwdView.setCursorVisible(true);
            // The first layout-state flag is whether the field already has text; the second is
            // true either way.
            if (!TextUtils.isEmpty(mPwdView.getText().toString())) {
                mPwdEditTextLayout.setLayoutState(true, true);
            } else {
                mPwdEditTextLayout.setLayoutState(false, true);
            }
        } else if (v.getId() == SqResUtil.getId("guide_generating_et_pwd_again", mContext)) {
            mPwdAgainView.setCursorVisible(true);
            if (!TextUtils.isEmpty(mPwdAgainView.getText().toString())) {
                mPwdAgainEditTextLayout.setLayoutState(true, true);
            } else {
                mPwdAgainEditTextLayout.setLayoutState(false, true);
            }
        }
    }

    @OnClick("guide_generating_iv_pwd_display")
    public void onPwdDisplayClick(View view) {
        // The field is first put into hidden mode, then the icon's selected state is flipped and
        // decides the final mode: starting unselected, one tap selects it, shows the password and
        // sets the display icon; a second tap hides it again.
        LoginBtnUtils.setPasswordShowState(mPwdView, false);
        mPwdDisplay.setSelected(!mPwdDisplay.isSelected());
        if (mPwdDisplay.isSelected()) {
            LoginBtnUtils.setPasswordShowState(mPwdView, true);
            mPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_display", getContext()));
        } else {
            LoginBtnUtils.setPasswordShowState(mPwdView, false);
            mPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_display", getContext()));
        }
    }

    @OnClick("guide_generating_iv_pwd_again_display")
    public void onPwdAgainDisplayClick(View view) {
        // Same toggle as onPwdDisplayClick, applied to the repeat field and its icon.
        LoginBtnUtils.setPasswordShowState(mPwdAgainView, false);
        mPwdAgainDisplay.setSelected(!mPwdAgainDisplay.isSelected());
        if (mPwdAgainDisplay.isSelected()) {
            LoginBtnUtils.setPasswordShowState(mPwdAgainView, true);
            mPwdAgainDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_display", getContext()));
        } else {
            LoginBtnUtils.setPasswordShowState(mPwdAgainView, false);
            mPwdAgainDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_display", getContext()));
        }
    }

    @OnClick("guide_generating_now")
    public void onTvGeneratingClick(View view) {

        // Nothing happens when PreventRepeatedClick reports this tap as a fast repeat under the
        // page_switch_tv_login key.
        if (!PreventRepeatedClick.isFastDoubleClick("page_switch_tv_login")) {
            // If either field was empty at the last edit, isLoginBtnStateTrue is false and the tap
            // is ignored after these reads.
            String pwd = mPwdView.getText().toString();
            String pwdAgain = mPwdAgainView.getText().toString();

            // 两个输入框都有内容时才处理点击
            if (isLoginBtnStateTrue) {
                // 校验密码格式，且两次输入一致
                if (!RegRuleChecker.isPwdValid(pwd)) {
                    // The rule check comes first, so a password that fails RegRuleChecker shows
                    // this toast even when both entries match; 2000 is the duration passed to
                    // ToastView.
                    ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_guide_pwd"), 2000, false);
                } else if (!TextUtils.isEmpty(pwd) && !pwd.equals(pwdAgain)) {
                    // Reached only for a password that passes the rules; if the repeat differs,
                    // for example by one trailing character, this toast shows and nothing is
                    // saved. pwd cannot be empty here, since the gate needs text in both fields.
                    ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_guide_pwd_error"), 2000, false);
                } else {
                    // Saves the accepted password under GUIDE_CODE in "sq_prefs_sea". The inputs
                    // are then swapped for the result panel; onReissueClick reverses this swap.
                    mSpUtils.putString("sq_prefs_sea", PlatformConstants.PageConnect.GUIDE_CODE, pwd);
                    // The shown code is the saved password itself; onCopyClick copies this text.
                    mTvGuideCode.setText(pwd);
                    mLayoutGeneratedCode.setVisibility(View.VISIBLE);
                    mPwdAgainEditTextLayout.setVisibility(View.GONE);
                    mPwdEditTextLayout.setVisibility(View.GONE);
                    mTvGeneratingHint.setVisibility(View.GONE);
                    mLoginBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick("guide_generated_tv_copy")
    public void onCopyClick(View view) {
        // Copies whatever mTvGuideCode currently shows, which after a generate is the saved
        // password.
        SqAppUtils.copyToClipboard(view.getContext(), mTvGuideCode.getText().toString());
        ToastView.show(mContext, SqResUtil.getStringByName("sy37_user_id_copy_tip"), 2000, true);
    }

    @OnClick("guide_generate_tv_reissue")
    public void onReissueClick(View view) {
        if (mLayoutGeneratedCode != null) {
            mLayoutGeneratedCode.setVisibility(View.GONE);
            // Emptying the fields also fires onTextChanged, so the gate goes false before the
            // button reappears.
            mPwdView.setText("");
            mPwdAgainView.setText("");
            mPwdView.clearFocus();
            mPwdAgainView.clearFocus();
            mPwdAgainEditTextLayout.setVisibility(View.VISIBLE);
            mPwdEditTextLayout.setVisibility(View.VISIBLE);
            mTvGeneratingHint.setVisibility(View.VISIBLE);
            mLoginBtn.setVisibility(View.VISIBLE);
            // Recomputes from the now empty fields, leaving isLoginBtnStateTrue false and the
            // normal background until both fields are filled again.
            refreshLoginBtnState();
        }
    }


    /**
     * Called on every text change and after reissue. Example: pwd "a" with an empty pwdAgain gives
     * false and the normal background; once pwdAgain has any text it gives true and the login
     * background. Only emptiness is checked here; rules and matching are left to
     * onTvGeneratingClick.
     */
    public void refreshLoginBtnState() {
        String pwd = mPwdView.getText().toString();
        String pwdAgain = mPwdAgainView.getText().toString();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
            isLoginBtnStateTrue = false;
            mLoginBtn.setBackgroundResource(SqResUtil.getDrawableId("style_btn_bg_normal"));
        } else {
            isLoginBtnStateTrue = true;
            mLoginBtn.setBackgroundResource(SqResUtil.getDrawableId("sy37_login_btn_bg"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
