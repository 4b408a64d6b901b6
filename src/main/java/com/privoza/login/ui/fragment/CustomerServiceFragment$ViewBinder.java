/*
 * Assigns CustomerServiceFragment's single web view field by looking up sy37_sdk_web_view in the
 * inflated root and casting it to BaseWebView.
 */
package com.privoza.login.ui.fragment;

import android.view.View;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;
import com.cyrelia.common.ui.widget.BaseWebView;

public class CustomerServiceFragment$ViewBinder implements ViewBinder<CustomerServiceFragment> {
  @Override
  public void bindView(CustomerServiceFragment target, View view) {
    target.mWebView = ViewUtils.findRequiredViewAsType(view, "sy37_sdk_web_view", "field mWebView", BaseWebView.class);
  }
}
