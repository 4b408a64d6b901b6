/*
 * Drives a change-password screen where a signed-in user types the current and a new password.
 * Both edit texts share one TextWatcher, so any keystroke re-runs refreshInputState over both
 * fields to toggle delete icons and error text. Confirm runs a fixed chain of checks and shows a
 * toast for the first failure. It calls SelfLoginManager.resetPwd only when every check passes.
 * Results and navigation leave through SqFragmentListener as page-callback strings.
 * setLoginListener must be called before confirm, or resetPwd receives a null listener. The view
 * fields stay null until onViewCreated binds them.
 */
package com.privoza.login.ui.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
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

public class MoreResetPwdFragment extends BaseDialogFragment implements View.OnClickListener, TextWatcher {
    protected OnBtnListener mOnBtnListener;
    /**
     * Set from getActivity() in onCreate. Used for resource lookups, toasts and building
     * SelfLoginManager, so it is null before onCreate runs.
     */
    Context mContext;
    @BindView(value = "page_changepwd_pwd_layout")
    EditTextInputLayout mPwdEditTextLayout;
    @BindView(value = "page_changepwd_et_pwd")
    EditText mPwdView;
    @BindView(value = "page_changepwd_iv_pwd_delete")
    ImageView mIvPwdDelete;
    @BindView(value = "page_changepwd_cur_iv_display")
    ImageView mIvCurPwdDisplay;
    @BindView(value = "page_changepwd_pwd_layout_error")
    View mLayoutPwdError;
    @BindView(value = "page_changepwd_tv_pwd_error")
    TextView mTvPwdError;
    @BindView(value = "page_changepwd_new_pwd_layout")
    EditTextInputLayout mNewPwdEditTextLayout;
    @BindView(value = "page_changepwd_et_new_pwd")
    EditText mNewPwdView;
    @BindView(value = "page_changepwd_iv_new_pwd_delete")
    ImageView mIvNewPwdDelete;
    @BindView(value = "page_changepwd_new_iv_display")
    ImageView mIvNewPwdDisplay;
    @BindView(value = "page_changepwd_new_pwd_layout_error")
    View mLayoutNewPwdError;
    @BindView(value = "page_changepwd_tv_new_pwd_error")
    TextView mTvNewPwdError;
    @BindView(value = "page_changepwd_tv_confirm")
    TextView mConfirmBtn;
    /**
     * Every use is guarded by a null check. It receives "reset_pwd_back" after a successful change
     * or a back tap, and "tabview_close" after a close tap.
     */
    protected SqFragmentListener fragmentListener;

    private SelfLoginManager mSelfLoginManager;
    private ILoginListener mLoginListener;


    /**
     * Installs the listener that resetPwd reports to. On success it shows the change-succeeded
     * toast and then sends the same "reset_pwd_back" callback the back button sends. On failure it
     * logs the localized failure label followed by the message and toasts the message for 2000.
     */
    public void setLoginListener(ILoginListener loginListener) {
        mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(int operate) {
                ToastView.show(getActivity(), SqResUtil.getStringByName("str_sy37_change_pwd_succ"), 2000, true);
                if (fragmentListener != null) {
                    fragmentListener.onPageCallback("reset_pwd_back");
                }
            }

            @Override
            public void onFail(String msg) {
                SqLogUtil.e(SqResUtil.getStringByName("str_sy37_change_pwd_fail") + ": " + msg);
                ToastView.show(getActivity(), msg, 2000, false);
            }
        };

    }

    public void setFragmentListener(SqFragmentListener listener) {
        this.fragmentListener = listener;
    }

    /**
     * Any saved entry under SQ_FRAGMENT is overwritten with null before super.onCreate, so the
     * superclass never sees a stored value under that key. The manager is created here so it
     * exists before any confirm click.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mSelfLoginManager = new SelfLoginManager(mContext);
    }

    public void setOnBtnListener(OnBtnListener onBtnListener) {
        mOnBtnListener = onBtnListener;
    }

    /**
     * Inflates the layout found by name with attachToRoot false, then forces MATCH_PARENT in both
     * directions on the root.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_more_change_pwd", getContext()), container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any field access below. Every @BindView field is null until this call
        // fills it.
        SqInject.bindView(this, MoreResetPwdFragment.class, view);

        // The same watcher on both fields means a change in either one refreshes the icons and
        // error text of both.
        mNewPwdView.addTextChangedListener(this);

        mPwdView.addTextChangedListener(this);
        mNewPwdView.clearFocus();
        mPwdView.clearFocus();
        // Both delete icons start hidden, and refreshInputState shows each one once its field
        // holds text.
        mIvPwdDelete.setVisibility(View.INVISIBLE);
        mIvNewPwdDelete.setVisibility(View.INVISIBLE);

        TabViewUtil.setSoftKeyBoardListener(TabViewUtil.EDIT_LAYOUT_TYPE_CHANGE_PWD, mContext, mPwdView, mNewPwdView,
                mPwdEditTextLayout, mNewPwdEditTextLayout);
        mNewPwdView.setOnClickListener(this);
        mPwdView.setOnClickListener(this);
        // The two error layouts are fetched again by id from the inflated view, replacing what the
        // binder stored, and then both are hidden.
        mLayoutPwdError = view.findViewById(SqResUtil.getId("page_changepwd_pwd_layout_error", mContext));
        mLayoutNewPwdError = view.findViewById(SqResUtil.getId("page_changepwd_new_pwd_layout_error", mContext));
        mLayoutPwdError.setVisibility(View.INVISIBLE);
        mLayoutNewPwdError.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks run in a fixed order: empty current, empty new, current fails the rules, new fails
     * the rules, new equals current, new equals the username. Only the first failure produces a
     * toast. For example, current "abc123" and new "abc123", both valid, stop at the same-input
     * toast and send no request. A null username never matches, because String.equals(null) is
     * false.
     */
    @OnClick(value = "page_changepwd_tv_confirm")
    public void onTvConfirmClick(View v) {
        // Repeated taps within the window that PreventRepeatedClick tracks for this key return
        // before any validation or request.
        if (PreventRepeatedClick.isFastDoubleClick("page_changepwd_tv_confirm")){
            return;
        }
        String newPwd = mNewPwdView.getText().toString();
        String pwd = mPwdView.getText().toString();
        String username = SqSdkCommonDataRam.getInstance().getUserInfo().getUserName();

        if (TextUtils.isEmpty(pwd)) {
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_input_pwd_empty"), 2000, false);
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_input_new_pwd_empty"), 2000, false);
        } else if (!RegRuleChecker.isPwdValid(pwd)) {
            SqLogUtil.e("当前错误类型：" + RegRuleChecker.isPasswordInvalid(pwd));
            // isPasswordInvalid returns a reason string. An empty reason produces no toast, and so
            // does a reason matching none of the three constants below.
            if (!TextUtils.isEmpty(RegRuleChecker.isPasswordInvalid(pwd))) {
                if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.SINGLE_TYPE) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_pwd_tip"), 2000, false);
                } else if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.CONTAIN_SPACE) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_pwd_empty_tip"), 2000, false);
                } else if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.INVALID_CHARACTERS) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_pwd_invaild_tip"), 2000, false);
                }
            }
        } else if (!RegRuleChecker.isPwdValid(newPwd)) {
            if (!TextUtils.isEmpty(RegRuleChecker.isPasswordInvalid(newPwd))) {
                if (RegRuleChecker.isPasswordInvalid(newPwd) == RegRuleChecker.SINGLE_TYPE) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_new_pwd_tip"), 2000, false);
                } else if (RegRuleChecker.isPasswordInvalid(newPwd) == RegRuleChecker.CONTAIN_SPACE) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_new_pwd_empty_tip"), 2000, false);
                } else if (RegRuleChecker.isPasswordInvalid(newPwd) == RegRuleChecker.INVALID_CHARACTERS) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_new_pwd_invaild_tip"), 2000, false);
                }
            }
        } else if (pwd.equals(newPwd)) {
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_same_input_tip"), 2000, false);
        } else if (newPwd.equals(username)) {
            ToastView.show(mContext, SqResUtil.getStringByName("sy37_new_same_input_tip"), 2000, false);
        } else {
            // Both passwords go to the manager, and the outcome arrives later through the listener
            // built in setLoginListener.
            mSelfLoginManager.resetPwd(pwd, newPwd, mLoginListener);
        }
    }

    @OnClick(value = "page_changepwd_iv_back")
    public void onBackClick(View v) {
        if (fragmentListener != null) {
            fragmentListener.onPageCallback("reset_pwd_back");
        }
    }

    @OnClick(value = "page_changepwd_iv_close")
    public void onCloseClick(View v) {
        if (fragmentListener != null) {
            fragmentListener.onPageCallback("tabview_close");
        }
    }

    /**
     * Acts only when the field has text. setText("") fires the TextWatcher, so refreshInputState
     * then hides the delete icon. The hint and its color are reset to the normal look.
     */
    @OnClick(value = "page_changepwd_iv_pwd_delete")
    public void onPwdDeleteClick(View v) {
        if (!TextUtils.isEmpty(mPwdView.getText().toString())) {
            mPwdView.setText("");
            mPwdView.setHint(SqResUtil.getStringByName("str_sy37_page_switch_et_pwd"));
            mPwdView.setHintTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    /**
     * Password is first forced hidden, then the selected flag is flipped and used as the show
     * state. For example, an unselected icon becomes selected on the first tap, the text is shown
     * and the "display" icon is set, and a second tap hides it again.
     */
    @OnClick(value = "page_changepwd_cur_iv_display")
    public void onCurPwdDisplayClick(View v) {
        LoginBtnUtils.setPasswordShowState(mPwdView, false);
        mIvCurPwdDisplay.setSelected(!mIvCurPwdDisplay.isSelected());
        if (mIvCurPwdDisplay.isSelected()) {
            LoginBtnUtils.setPasswordShowState(mPwdView, true);
            mIvCurPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_display", getContext()));
        } else {
            LoginBtnUtils.setPasswordShowState(mPwdView, false);
            mIvCurPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_display", getContext()));
        }
    }

    @OnClick(value = "page_changepwd_iv_new_pwd_delete")
    public void onNewPwdDeleteClick(View v) {
        if (!TextUtils.isEmpty(mNewPwdView.getText().toString())) {
            mNewPwdView.setText("");
            mNewPwdView.setHint(SqResUtil.getStringByName("str_sy37_input_new_pwd"));
            mNewPwdView.setHintTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    /**
     * Same toggle as the current-password icon, applied to the new-password field and its icon.
     */
    @OnClick(value = "page_changepwd_new_iv_display")
    public void onNewPwdDisplayClick(View v) {
        LoginBtnUtils.setPasswordShowState(mNewPwdView, false);
        mIvNewPwdDisplay.setSelected(!mIvNewPwdDisplay.isSelected());
        if (mIvNewPwdDisplay.isSelected()) {
            LoginBtnUtils.setPasswordShowState(mNewPwdView, true);
            mIvNewPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_display", getContext()));
        } else {
            LoginBtnUtils.setPasswordShowState(mNewPwdView, false);
            mIvNewPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_display", getContext()));
        }
    }

    /**
     * Tells the two edit texts apart by resolving each resource name to an id at click time. It
     * turns the cursor on and calls setLayoutState with true as the first argument only when that
     * field already holds text.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == SqResUtil.getId("page_changepwd_et_pwd", mContext)) {
            mPwdView.setCursorVisible(true);
            if (!TextUtils.isEmpty(mPwdView.getText().toString())) {
                mPwdEditTextLayout.setLayoutState(true, true);
            } else {
                mPwdEditTextLayout.setLayoutState(false, true);
            }
        } else if (viewId == SqResUtil.getId("page_changepwd_et_new_pwd", mContext)) {
            mNewPwdView.setCursorVisible(true);
            if (!TextUtils.isEmpty(mNewPwdView.getText().toString())) {
                mNewPwdEditTextLayout.setLayoutState(true, true);
            } else {
                mNewPwdEditTextLayout.setLayoutState(false, true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Both this callback and afterTextChanged call refreshInputState, so it runs twice for each
     * edit.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshInputState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshInputState();
    }

    /**
     * Recomputes the state of both fields from their current text. A non-empty field shows its
     * delete icon, and an empty one hides it while keeping whatever error text it last had. An
     * invalid field gets the error text for the checker's reason, using the same keys as confirm's
     * toasts.
     */
    public void refreshInputState() {
        String newPwd = mNewPwdView.getText().toString();
        String pwd = mPwdView.getText().toString();

        if (!TextUtils.isEmpty(pwd)) {
            mIvPwdDelete.setVisibility(View.VISIBLE);
            if (!RegRuleChecker.isPwdValid(pwd)) {
                // When the reason is empty or matches none of the three constants, the previous
                // error text stays in place.
                if (!TextUtils.isEmpty(RegRuleChecker.isPasswordInvalid(pwd))) {
                    mLayoutPwdError.setVisibility(View.INVISIBLE);
                    if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.SINGLE_TYPE) {
                        mTvPwdError.setText(SqResUtil.getStringByName("sy37_pwd_tip"));
                    } else if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.CONTAIN_SPACE) {
                        mTvPwdError.setText(SqResUtil.getStringByName("sy37_pwd_empty_tip"));
                    } else if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.INVALID_CHARACTERS) {
                        mTvPwdError.setText(SqResUtil.getStringByName("sy37_pwd_invaild_tip"));
                    }
                }
            } else {
                mLayoutPwdError.setVisibility(View.INVISIBLE);
            }
        } else {
            mIvPwdDelete.setVisibility(View.INVISIBLE);
        }

        // Same logic as the current-password block, using the new-password views and the
        // new-password message keys.
        if (!TextUtils.isEmpty(newPwd)) {
            mIvNewPwdDelete.setVisibility(View.VISIBLE);
            if (!RegRuleChecker.isPwdValid(newPwd)) {
                if (!TextUtils.isEmpty(RegRuleChecker.isPasswordInvalid(newPwd))) {
                    mLayoutNewPwdError.setVisibility(View.INVISIBLE);
                    if (RegRuleChecker.isPasswordInvalid(newPwd) == RegRuleChecker.SINGLE_TYPE) {
                        mTvNewPwdError.setText(SqResUtil.getStringByName("sy37_new_pwd_tip"));
                    } else if (RegRuleChecker.isPasswordInvalid(newPwd) == RegRuleChecker.CONTAIN_SPACE) {
                        mTvNewPwdError.setText(SqResUtil.getStringByName("sy37_new_pwd_empty_tip"));
                    } else if (RegRuleChecker.isPasswordInvalid(newPwd) == RegRuleChecker.INVALID_CHARACTERS) {
                        mTvNewPwdError.setText(SqResUtil.getStringByName("sy37_new_pwd_invaild_tip"));
                    }
                }
            } else {
                mLayoutNewPwdError.setVisibility(View.INVISIBLE);
            }
        } else {
            mIvNewPwdDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback type stored through setOnBtnListener into mOnBtnListener. It has a page-refresh
     * hook that takes a page name, plus close and back hooks.
     */
    public interface OnBtnListener {
        void onRefreshRegListener(String page);

        void onCloseClickListener();

        void onBackClickListener();
    }
}
