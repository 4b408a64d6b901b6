/*
 * Connects the clickable views of a MoreServiceFragment to its handler methods. Each of five views
 * is looked up by its resource name under the given root view and gets a DebouncingOnClickListener
 * whose doClick passes the clicked view to one method of the target.
 */
package com.privoza.login.ui.fragment;

import android.view.View;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;

public class MoreServiceFragment$ViewBinder implements ViewBinder<MoreServiceFragment> {
  public MoreServiceFragment$ViewBinder() {
  }

  @Override
  public void bindView(final MoreServiceFragment target, View source) {
    View view;
    view = IdUtils.findViewByName("customer_service", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCustomerServiceClick(clicked);
      }
    });
    view = IdUtils.findViewByName("change_pwd", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onResetPwdClick(clicked);
      }
    });
    view = IdUtils.findViewByName("bind_phone", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBindPhoneClick(clicked);
      }
    });
    view = IdUtils.findViewByName("bind_email", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBindEmailClick(clicked);
      }
    });
    view = IdUtils.findViewByName("page_more_iv_close", source);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIvClose(clicked);
      }
    });
  }
}
