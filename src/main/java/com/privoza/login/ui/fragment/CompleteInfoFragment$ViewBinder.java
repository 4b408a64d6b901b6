/*
 * Wires CompleteInfoFragment to its inflated layout. Each view field is looked up in the given
 * root by its resource name and cast to its widget type. Seven views then get click listeners that
 * pass the clicked view to the matching handler on the fragment. The confirm, back and close views
 * are found only to attach listeners and are never kept in fields. Each listener is a
 * DebouncingOnClickListener whose doClick calls the target, so all fields and handlers are in
 * place once bindView returns.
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
 * Binds by resource-name strings, not generated ids, so every name below must exist in the layout
 * the fragment inflates (sy37_complete_info).
 */
public class CompleteInfoFragment$ViewBinder implements ViewBinder<CompleteInfoFragment> {
  @Override
  public void bindView(final CompleteInfoFragment target, View view) {
    // Each lookup passes the resource name, a description of the field being filled, and the
    // widget class the result is cast to.
    target.mAgreeView = ViewUtils.findRequiredViewAsType(view, "page_completeinfo_cb_agreement", "field mAgreeView", ImageView.class);
    target.mAccountView = ViewUtils.findRequiredViewAsType(view, "page_completeinfo_et_account", "field mAccountView", EditText.class);
    target.mPwdDisplay = ViewUtils.findRequiredViewAsType(view, "page_completeinfo_iv_display", "field mPwdDisplay", ImageView.class);
    target.mPwdView = ViewUtils.findRequiredViewAsType(view, "page_completeinfo_et_pwd", "field mPwdView", EditText.class);
    target.mTextAgreement = ViewUtils.findRequiredViewAsType(view, "page_completeinfo_tv_agreement", "field mTextAgreement", TextView.class);
    target.mAccountEditTextLayout = ViewUtils.findRequiredViewAsType(view, "switch_login_account", "field mAccountEditTextLayout", EditTextInputLayout.class);
    target.mPwdEditTextLayout = ViewUtils.findRequiredViewAsType(view, "switch_login_pwd", "field mPwdEditTextLayout", EditTextInputLayout.class);
    target.mIvAccountDelete = ViewUtils.findRequiredViewAsType(view, "page_completeinfo_iv_account_delete", "field mIvAccountDelete", ImageView.class);
    target.mIvPwdDelete = ViewUtils.findRequiredViewAsType(view, "page_completeinfo_iv_pwd_delete", "field mIvPwdDelete", ImageView.class);
    // The display toggle is looked up again by name here, because listeners are attached through
    // IdUtils and not through the field set above.
    IdUtils.findViewByName("page_completeinfo_iv_display", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is captured by the anonymous listener, so each click reaches the fragment
        // instance that was passed to bindView.
        target.onDisplayClick(clickedView);
      }
    });
    IdUtils.findViewByName("page_completeinfo_cb_agreement", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCbAgreementClick(clickedView);
      }
    });
    // Confirm, back and close have no bound field; these listeners are their only link to the
    // fragment handlers.
    IdUtils.findViewByName("page_completeinfo_tv_confirm", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTvLoginClick(clickedView);
      }
    });
    IdUtils.findViewByName("page_completeinfo_iv_back", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick(clickedView);
      }
    });
    IdUtils.findViewByName("page_completeinfo_iv_close", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick(clickedView);
      }
    });
    IdUtils.findViewByName("page_completeinfo_iv_account_delete", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAccountDeleteClick(clickedView);
      }
    });
    IdUtils.findViewByName("page_completeinfo_iv_pwd_delete", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPwdDeleteClick(clickedView);
      }
    });
  }
}
