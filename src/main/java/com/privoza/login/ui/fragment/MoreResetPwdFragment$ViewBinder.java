/*
 * Connects MoreResetPwdFragment to its inflated layout. Views and click targets are looked up by
 * resource-name string, not by compiled id. bindView first stores thirteen views into the
 * fragment's fields. It then attaches a click listener to seven named views, and each listener
 * forwards the clicked view to the matching fragment handler. The back and close buttons get
 * listeners only and no field. The confirm button is both stored and given a listener.
 */
package com.privoza.login.ui.fragment;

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
 * Implements the generic ViewBinder contract for exactly one target type, so each bound name and
 * handler here must match a field or method that MoreResetPwdFragment declares.
 */
public class MoreResetPwdFragment$ViewBinder implements ViewBinder<MoreResetPwdFragment> {

  /**
   * Writes directly into the target's fields. This only compiles because the fields are
   * package-private and this class is in the same package, so making them private would break the
   * binder.
   */
  @Override
  public void bindView(final MoreResetPwdFragment target, View view) {
    // The second argument is the layout resource name. The third is a readable label for the
    // destination field, passed alongside so the lookup can identify which field it was resolving.
    target.mPwdEditTextLayout = ViewUtils.findRequiredViewAsType(view, "page_changepwd_pwd_layout", "field mPwdEditTextLayout", EditTextInputLayout.class);
    target.mPwdView = ViewUtils.findRequiredViewAsType(view, "page_changepwd_et_pwd", "field mPwdView", EditText.class);
    target.mIvPwdDelete = ViewUtils.findRequiredViewAsType(view, "page_changepwd_iv_pwd_delete", "field mIvPwdDelete", ImageView.class);
    target.mIvCurPwdDisplay = ViewUtils.findRequiredViewAsType(view, "page_changepwd_cur_iv_display", "field mIvCurPwdDisplay", ImageView.class);
    target.mLayoutPwdError = ViewUtils.findRequiredViewAsType(view, "page_changepwd_pwd_layout_error", "field mLayoutPwdError", View.class);
    target.mTvPwdError = ViewUtils.findRequiredViewAsType(view, "page_changepwd_tv_pwd_error", "field mTvPwdError", TextView.class);
    target.mNewPwdEditTextLayout = ViewUtils.findRequiredViewAsType(view, "page_changepwd_new_pwd_layout", "field mNewPwdEditTextLayout", EditTextInputLayout.class);
    target.mNewPwdView = ViewUtils.findRequiredViewAsType(view, "page_changepwd_et_new_pwd", "field mNewPwdView", EditText.class);
    target.mIvNewPwdDelete = ViewUtils.findRequiredViewAsType(view, "page_changepwd_iv_new_pwd_delete", "field mIvNewPwdDelete", ImageView.class);
    target.mIvNewPwdDisplay = ViewUtils.findRequiredViewAsType(view, "page_changepwd_new_iv_display", "field mIvNewPwdDisplay", ImageView.class);
    target.mLayoutNewPwdError = ViewUtils.findRequiredViewAsType(view, "page_changepwd_new_pwd_layout_error", "field mLayoutNewPwdError", View.class);
    target.mTvNewPwdError = ViewUtils.findRequiredViewAsType(view, "page_changepwd_tv_new_pwd_error", "field mTvNewPwdError", TextView.class);
    target.mConfirmBtn = ViewUtils.findRequiredViewAsType(view, "page_changepwd_tv_confirm", "field mConfirmBtn", TextView.class);
    // Click wiring starts only after every field is assigned, so a handler that reads the fields
    // sees them already set. Each listener overrides doClick and not onClick, so the forwarding
    // goes through DebouncingOnClickListener's own onClick handling.
    IdUtils.findViewByName("page_changepwd_tv_confirm", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTvConfirmClick(clickedView);
      }
    });
    // The back button is only wired for clicks and has no matching field; its handler sends the
    // "reset_pwd_back" page callback.
    IdUtils.findViewByName("page_changepwd_iv_back", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick(clickedView);
      }
    });
    IdUtils.findViewByName("page_changepwd_iv_close", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick(clickedView);
      }
    });
    IdUtils.findViewByName("page_changepwd_iv_pwd_delete", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPwdDeleteClick(clickedView);
      }
    });
    // The current-password eye icon is both stored as mIvCurPwdDisplay and given this click
    // handler. The handler toggles that same view's selected state.
    IdUtils.findViewByName("page_changepwd_cur_iv_display", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCurPwdDisplayClick(clickedView);
      }
    });
    IdUtils.findViewByName("page_changepwd_iv_new_pwd_delete", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNewPwdDeleteClick(clickedView);
      }
    });
    IdUtils.findViewByName("page_changepwd_new_iv_display", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNewPwdDisplayClick(clickedView);
      }
    });
  }
}
