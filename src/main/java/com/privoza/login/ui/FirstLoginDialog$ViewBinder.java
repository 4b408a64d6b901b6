/*
 * Connects a FirstLoginDialog to its inflated view by resource name. It stores the agreement
 * TextView in the target's field and gives five views a debouncing click listener, each forwarding
 * the click to one target method.
 */
package com.privoza.login.ui;

import android.view.View;
import android.widget.TextView;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;
import com.sqinject.core.util.ViewUtils;

public class FirstLoginDialog$ViewBinder implements ViewBinder<FirstLoginDialog> {
  @Override
  public void bindView(final FirstLoginDialog target, View view) {
    // Only the agreement view is kept on the target; the five buttons below are looked up just to
    // attach listeners.
    target.mTvAgreement = ViewUtils.findRequiredViewAsType(view, "first_login_tv_agreement", "field mTvAgreement", TextView.class);
    // The handlers these listeners call add their own per-button repeat check, except
    // onPrivozaClick and close.
    IdUtils.findViewByName("first_login_fb", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFbClick(v);
      }
    });
    IdUtils.findViewByName("first_login_gp", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGpClick(v);
      }
    });
    IdUtils.findViewByName("first_login_privoza", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivozaClick(v);
      }
    });
    IdUtils.findViewByName("first_login_custom", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuestClick(v);
      }
    });
    IdUtils.findViewByName("first_login_close", view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close(v);
      }
    });
  }
}
