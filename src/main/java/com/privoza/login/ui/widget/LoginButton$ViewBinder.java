/*
 * Fills LoginButton's text and icon fields by finding the views named sy37_btn_text and
 * sy37_btn_icon in source and returning them as the needed types.
 */
package com.privoza.login.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;

public class LoginButton$ViewBinder implements ViewBinder<LoginButton> {
  @Override public void bindView(LoginButton target, View source) {
    target.mGpBtnText = ViewUtils.findRequiredViewAsType(source, "sy37_btn_text", "field mGpBtnText", TextView.class);
    target.mGpIconView = ViewUtils.findRequiredViewAsType(source, "sy37_btn_icon", "field mGpIconView", ImageView.class);
  }
}
