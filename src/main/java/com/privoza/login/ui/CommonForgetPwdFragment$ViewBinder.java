/*
 * Wires a CommonForgetPwdFragment to its inflated layout. bindView first assigns sixteen widget
 * fields by resource name. It then attaches click listeners to eleven views, and each listener
 * forwards to one handler method on the fragment. Until bindView runs, every field it fills stays
 * null.
 */
package com.privoza.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;
import com.sqinject.core.util.ViewUtils;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;

/**
 * Implements the generic ViewBinder for this one fragment type. It holds no fields, so one
 * instance can bind any number of fragments.
 */
public class CommonForgetPwdFragment$ViewBinder implements ViewBinder<CommonForgetPwdFragment> {
  @Override
  public void bindView(final CommonForgetPwdFragment target, View view) {
    // A single scratch reference is reused for every click-target lookup. Its value matters only
    // until the following setOnClickListener call.
    View view1;
    // Each required lookup resolves a view by resource name under view and casts it to the given
    // class. The string argument names the field the view is destined for.
    target.mAccountEditLayout = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_account_layout", "field mAccountEditLayout", EditTextInputLayout.class);
    target.mAccountEditView = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_et_account", "field mAccountEditView", EditText.class);
    target.mIvAccountDelete = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_iv_account_delete", "field mIvAccountDelete", ImageView.class);
    target.mTvNextBtn = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_tv_next", "field mTvNextBtn", TextView.class);
    target.mTvSmsBtn = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_tv_sms", "field mTvSmsBtn", TextView.class);
    target.mTvEmailBtn = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_tv_email", "field mTvEmailBtn", TextView.class);
    target.mTvBindMsg = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_tv_bindmsg", "field mTvBindMsg", TextView.class);
    target.mVerifyNumEditLayout = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_verifynum_layout", "field mVerifyNumEditLayout", EditTextInputLayout.class);
    target.mVerifyNumEditText = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_et_verifynum", "field mVerifyNumEditText", EditText.class);
    target.mIvVerifyNumDelete = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_iv_verifynum_delete", "field mIvVerifyNumDelete", ImageView.class);
    target.mTvSendMsg = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_sendMsg", "field mTvSendMsg", TextView.class);
    target.mNewPwdEditLayout = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_new_pwd_layout", "field mNewPwdEditLayout", EditTextInputLayout.class);
    target.mNewPwdEditText = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_et_new_pwd", "field mNewPwdEditText", EditText.class);
    target.mIvNewPwdDisplay = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_new_pwd_display", "field mIvNewPwdDisplay", ImageView.class);
    target.mIvNewPwdDelete = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_new_pwd_delete", "field mIvNewPwdDelete", ImageView.class);
    target.mTvConfirmBtn = ViewUtils.findRequiredViewAsType(view, "page_forgetpwd_tv_confirm", "field mTvConfirmBtn", TextView.class);
    // Click targets are resolved again through IdUtils, even when the same view was just bound as
    // a field. The click wiring therefore does not depend on the field assignments above.
    view1 = IdUtils.findViewByName("page_forgetpwd_tv_sms", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // doClick passes the clicked view straight to the fragment handler. The handler, not this
        // binder, decides what the click means.
        target.onTvSmsClick(v);
      }
    });
    view1 = IdUtils.findViewByName("page_forgetpwd_tv_email", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvEmailClick(v);
      }
    });
    view1 = IdUtils.findViewByName("page_forgetpwd_sendMsg", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendMsgClick(v);
      }
    });
    view1 = IdUtils.findViewByName("page_forgetpwd_tv_confirm", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvConfirmClick(v);
      }
    });
    view1 = IdUtils.findViewByName("page_forgetpwd_tv_next", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvNextClick(v);
      }
    });
    // The back and close views get listeners but no field, so the fragment reaches them only
    // through these callbacks.
    view1 = IdUtils.findViewByName("page_forgetpwd_iv_back", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    view1 = IdUtils.findViewByName("page_forgetpwd_iv_close", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
    // The password display and delete icons are both fields and click targets.
    // onNewPwdDisplayClick relies on the field mIvNewPwdDisplay, assigned above, to flip its
    // selected state.
    view1 = IdUtils.findViewByName("page_forgetpwd_new_pwd_display", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewPwdDisplayClick(v);
      }
    });
    view1 = IdUtils.findViewByName("page_forgetpwd_new_pwd_delete", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewPwdDeleteClick(v);
      }
    });
    view1 = IdUtils.findViewByName("page_forgetpwd_iv_verifynum_delete", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVerifyNumDeleteClick(v);
      }
    });
    view1 = IdUtils.findViewByName("page_forgetpwd_iv_account_delete", view);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountDeleteClick(v);
      }
    });
  }
}
