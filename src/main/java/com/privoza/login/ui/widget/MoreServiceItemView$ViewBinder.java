/*
 * Fills MoreServiceItemView's name and icon fields by finding the views named sy37_more_name and
 * sy37_more_icon in source and returning them as TextView and ImageView.
 */
package com.privoza.login.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;

public class MoreServiceItemView$ViewBinder implements ViewBinder<MoreServiceItemView> {
  @Override public void bindView(MoreServiceItemView target, View source) {
    target.mMoreNameView = ViewUtils.findRequiredViewAsType(source, "sy37_more_name", "field mMoreNameView", TextView.class);
    target.mMoreIcon = ViewUtils.findRequiredViewAsType(source, "sy37_more_icon", "field mMoreIcon", ImageView.class);
  }
}
