/*
 * Wires a CommonGuideCodeLoginFragment to its inflated layout. Each view field the fragment reads
 * is looked up by its resource name string and cast to the expected widget type. Then four
 * clickable views get listeners that forward each tap to the matching handler method on the
 * fragment. bindView must run after the layout exists and before the fragment touches these fields
 * or a click can reach a handler; the fragment requests binding from onViewCreated through
 * SqInject.bindView.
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

public class CommonGuideCodeLoginFragment$ViewBinder implements ViewBinder<CommonGuideCodeLoginFragment> {
  @Override
  public void bindView(final CommonGuideCodeLoginFragment target, View view) {
    // These assignments write straight into package-private fields of the fragment, which works
    // only because this binder is declared in the same package.
    target.mPwdView = ViewUtils.findRequiredViewAsType(view, "guide_login_et_pwd", "field mPwdView", EditText.class);
    target.mPwdDisplay = ViewUtils.findRequiredViewAsType(view, "guide_login_iv_icon_guide", "field mPwdDisplay", ImageView.class);
    target.mAccountView = ViewUtils.findRequiredViewAsType(view, "guide_login_et_account", "field mAccountView", EditText.class);
    target.mLoginBtn = ViewUtils.findRequiredViewAsType(view, "guide_login_tv_login_now", "field mLoginBtn", TextView.class);
    target.mPwdEditTextLayout = ViewUtils.findRequiredViewAsType(view, "guide_login_et_pwd_layout", "field mPwdEditTextLayout", EditTextInputLayout.class);
    target.mAccountEditTextLayout = ViewUtils.findRequiredViewAsType(view, "guide_login_et_account_layout", "field mAccountEditTextLayout", EditTextInputLayout.class);
    // Listeners are attached to views found again by name rather than through the fields above.
    // The back and close views have no field in the fragment and are reached only this way.
    IdUtils.findViewByName("guide_login_tv_login_now",view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvLoginClick(v);
      }
    });
    IdUtils.findViewByName("guide_login_iv_icon_guide",view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisplayClick(v);
      }
    });
    IdUtils.findViewByName("guide_login_iv_back",view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    IdUtils.findViewByName("guide_login_iv_close",view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }
}
