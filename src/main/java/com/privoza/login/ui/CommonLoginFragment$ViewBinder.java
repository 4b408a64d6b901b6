/*
 * Connects CommonLoginFragment to its inflated layout by looking views up by resource name. Each
 * view field the fragment reads is assigned from the root view and cast to its declared type, and
 * then click listeners are attached that forward to the fragment's handler methods. The fragment's
 * onViewCreated reaches bindView through SqInject.bindView, so none of these fields can be used
 * before that call. Listeners and fields are independent of each other: page_switch_tv_reg and
 * page_switch_iv_back get a handler here but have no bound field.
 */
package com.privoza.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;
import com.sqinject.core.util.ViewUtils;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;

/**
 * Holds no state of its own, so all that one bind call leaves behind is in the target and in the
 * listeners set on its views.
 */
public class CommonLoginFragment$ViewBinder implements ViewBinder<CommonLoginFragment> {
  /**
   * Assigns the seventeen view fields first and then registers twelve click handlers. target is
   * final so the anonymous listeners can capture it. The string passed after each id is a
   * description naming the field being filled.
   */
  @Override
  public void bindView(final CommonLoginFragment target, View view) {
    // The agreement control is an ImageView, not a CheckBox; the fragment keeps its checked state
    // in the view's selected flag.
    target.mAgreeView = ViewUtils.findRequiredViewAsType(view, "page_switch_cb_agreement", "field mAgreeView", ImageView.class);
    target.mAccountView = ViewUtils.findRequiredViewAsType(view, "page_switch_et_account", "field mAccountView", EditText.class);
    target.mPwdDisplay = ViewUtils.findRequiredViewAsType(view, "page_switch_iv_display", "field mPwdDisplay", ImageView.class);
    target.mPwdView = ViewUtils.findRequiredViewAsType(view, "page_switch_et_pwd", "field mPwdView", EditText.class);
    target.mTextAgreement = ViewUtils.findRequiredViewAsType(view, "page_switch_tv_agreement", "field mTextAgreement", TextView.class);
    target.mLoginBtn = ViewUtils.findRequiredViewAsType(view, "page_switch_tv_login", "field mLoginBtn", TextView.class);
    target.mCloseview = ViewUtils.findRequiredViewAsType(view, "page_switch_iv_close", "field mCloseview", ImageView.class);
    target.mGpLoginView = ViewUtils.findRequiredViewAsType(view, "page_switch_login_gp", "field mGpLoginView", ImageView.class);
    target.mFbLoginView = ViewUtils.findRequiredViewAsType(view, "page_switch_login_fb", "field mFbLoginView", ImageView.class);
    // These two wrapper layouts are the ones the fragment repositions in resetLayoutParams and
    // updates in its onClick for the text fields.
    target.mAccountEditTextLayout = ViewUtils.findRequiredViewAsType(view, "switch_login_account", "field mAccountEditTextLayout", EditTextInputLayout.class);
    target.mPwdEditTextLayout = ViewUtils.findRequiredViewAsType(view, "switch_login_pwd", "field mPwdEditTextLayout", EditTextInputLayout.class);
    target.mAccountListView = ViewUtils.findRequiredViewAsType(view, "page_account_list_view", "field mAccountListView", ListView.class);
    target.mIvMoreHistory = ViewUtils.findRequiredViewAsType(view, "page_switch_iv_account_history", "field mIvMoreHistory", ImageView.class);
    target.mIvAccountDelete = ViewUtils.findRequiredViewAsType(view, "page_switch_iv_account_delete", "field mIvAccountDelete", ImageView.class);
    target.mIvPwdDelete = ViewUtils.findRequiredViewAsType(view, "page_switch_iv_pwd_delete", "field mIvPwdDelete", ImageView.class);
    // Bound as a plain View because the fragment only toggles its visibility and asks isShown.
    target.mLayoutAccountHistory = ViewUtils.findRequiredViewAsType(view, "layout_account_history", "field mLayoutAccountHistory", View.class);
    target.mForgetPwdBtn = ViewUtils.findRequiredViewAsType(view, "page_switch_forget_pwd", "field mForgetPwdBtn", TextView.class);
    // Each DebouncingOnClickListener subclass overrides doClick rather than onClick and passes the
    // clicked view on to the fragment method; the handlers shown never read that argument.
    IdUtils.findViewByName("page_switch_iv_display", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDisplayClick(view);
      }
    });
    IdUtils.findViewByName("page_switch_forget_pwd", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onForgetPwdClick(view);
      }
    });
    IdUtils.findViewByName("page_switch_cb_agreement", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCbAgreementClick(view);
      }
    });
    // A login tap is filtered twice: once by this listener's debounce and again by the fragment's
    // PreventRepeatedClick check keyed on the same id.
    IdUtils.findViewByName("page_switch_tv_login", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTvLoginClick(view);
      }
    });
    IdUtils.findViewByName("page_switch_login_gp", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGpLoginClick(view);
      }
    });
    IdUtils.findViewByName("page_switch_login_fb", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFbLoginClick(view);
      }
    });
    // No field is bound for the register text; the fragment fetches it again itself in
    // onViewCreated to toggle its visibility.
    IdUtils.findViewByName("page_switch_tv_reg", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTvRegClick(view);
      }
    });
    // The back view is reachable only through this handler, which the fragment passes on to an
    // optional OnBtnListener.
    IdUtils.findViewByName("page_switch_iv_back", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick(view);
      }
    });
    IdUtils.findViewByName("page_switch_iv_close", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCloseClick(view);
      }
    });
    IdUtils.findViewByName("page_switch_iv_account_history", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAccountHistoryClick(view);
      }
    });
    IdUtils.findViewByName("page_switch_iv_account_delete", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAccountDeleteClick(view);
      }
    });
    IdUtils.findViewByName("page_switch_iv_pwd_delete", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPwdDeleteClick(view);
      }
    });
  }
}
