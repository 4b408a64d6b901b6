/*
 * Connects SwitchAccountFragment to its layout. Two fields are filled with views found by resource
 * name and checked against their expected types. Six views are given DebouncingOnClickListener
 * subclasses whose doClick forwards the clicked view to one target method.
 */
package com.privoza.login.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;
import com.sqinject.core.util.ViewUtils;
import com.privoza.login.ui.widget.LoginButton;

public class SwitchAccountFragment$ViewBinder implements ViewBinder<SwitchAccountFragment> {
  public SwitchAccountFragment$ViewBinder() {
  }

  @Override
  public void bindView(final SwitchAccountFragment target, View source) {
    View view;
    // The string after the view name describes the field being filled. Both field lookups run
    // before any listener is attached.
    target.mUserIdView = ViewUtils.findRequiredViewAsType(source, "userId", "field mUserIdView", TextView.class);
    target.mCustomLoginButton = ViewUtils.findRequiredViewAsType(source, "change_login_custom", "field mCustomLoginButton", LoginButton.class);
    view = IdUtils.findViewByName("change_login_guide", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGuideLogin(clicked);
      }
    });
    view = IdUtils.findViewByName("change_login_privoza", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrivozaLogin(clicked);
      }
    });
    view = IdUtils.findViewByName("change_login_gp", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGpLogin(clicked);
      }
    });
    view = IdUtils.findViewByName("change_login_fb", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFbLogin(clicked);
      }
    });
    // Uses the same name that filled mCustomLoginButton above, so that button's view is the one
    // whose tap calls onCustomLogin.
    view = IdUtils.findViewByName("change_login_custom", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCustomLogin(clicked);
      }
    });
    // The close view forwards to close, which sends the "tabview_close" page callback.
    view = IdUtils.findViewByName("page_change_iv_close", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close(clicked);
      }
    });
  }
}
