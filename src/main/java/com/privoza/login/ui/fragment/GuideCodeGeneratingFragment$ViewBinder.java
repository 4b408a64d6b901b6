/*
 * Wires GuideCodeGeneratingFragment to its inflated layout: it fills eleven view fields by
 * resource name and attaches click handlers that forward to six fragment methods. The fragment
 * triggers it from onViewCreated, so everything here depends on those names existing in the view
 * passed in. The copy and reissue buttons get no field; they are looked up only to attach
 * listeners.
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

public class GuideCodeGeneratingFragment$ViewBinder implements ViewBinder<GuideCodeGeneratingFragment> {

  @Override
  public void bindView(final GuideCodeGeneratingFragment target, View view) {
    // Each lookup finds the view by name within the given view and casts it to the stated class;
    // the text argument names the field it fills.
    target.mPwdView = ViewUtils.findRequiredViewAsType(view, "guide_generating_et_pwd", "field mPwdView", EditText.class);
    target.mPwdDisplay = ViewUtils.findRequiredViewAsType(view, "guide_generating_iv_pwd_display", "field mPwdDisplay", ImageView.class);
    target.mPwdAgainView = ViewUtils.findRequiredViewAsType(view, "guide_generating_et_pwd_again", "field mPwdAgainView", EditText.class);
    target.mPwdAgainDisplay = ViewUtils.findRequiredViewAsType(view, "guide_generating_iv_pwd_again_display", "field mPwdAgainDisplay", ImageView.class);
    target.mLoginBtn = ViewUtils.findRequiredViewAsType(view, "guide_generating_now", "field mLoginBtn", TextView.class);
    target.mCloseView = ViewUtils.findRequiredViewAsType(view, "guide_generating_iv_close", "field mCloseView", ImageView.class);
    target.mPwdEditTextLayout = ViewUtils.findRequiredViewAsType(view, "guide_generating_guide_pwd", "field mPwdEditTextLayout", EditTextInputLayout.class);
    target.mPwdAgainEditTextLayout = ViewUtils.findRequiredViewAsType(view, "guide_generating_guide_pwd_again", "field mPwdAgainEditTextLayout", EditTextInputLayout.class);
    // The panel shown after a code is generated; it is held as a plain View because the fragment
    // only toggles its visibility.
    target.mLayoutGeneratedCode = ViewUtils.findRequiredViewAsType(view, "include_layout_generate", "field mLayoutGeneratedCode", View.class);
    target.mTvGeneratingHint = ViewUtils.findRequiredViewAsType(view, "guide_generating_tv_hint", "field mTvGeneratingHint", TextView.class);
    target.mTvGuideCode = ViewUtils.findRequiredViewAsType(view, "tv_guide_code", "field mTvGuideCode", TextView.class);

    // The close icon is also bound as mCloseView above; this finds it again by name to attach the
    // listener.
    IdUtils.findViewByName("guide_generating_iv_close", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });

    IdUtils.findViewByName("guide_generating_iv_pwd_display", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPwdDisplayClick(v);
      }
    });

    IdUtils.findViewByName("guide_generating_iv_pwd_again_display", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPwdAgainDisplayClick(v);
      }
    });

    // The generate button, held as mLoginBtn; its handler acts only once both password fields hold
    // text.
    IdUtils.findViewByName("guide_generating_now", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvGeneratingClick(v);
      }
    });


    // Copy forwards to onCopyClick, which puts the text of mTvGuideCode on the clipboard.
    IdUtils.findViewByName("guide_generated_tv_copy", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyClick(v);
      }
    });

    // Reissue forwards to onReissueClick, which hides the generated-code panel and brings back
    // empty input fields.
    IdUtils.findViewByName("guide_generate_tv_reissue", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReissueClick(v);
      }
    });
  }
}
