/*
 * Copies the update dialog's five view references out of an inflated view tree, looking each one
 * up by its resource name and expected widget class, so UpdateDialog can set their texts and
 * listeners right after binding.
 */
package com.cyrelia.common.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;

public class UpdateDialog$ViewBinder implements ViewBinder<UpdateDialog> {
  @Override
  public void bindView(UpdateDialog dialog, View view) {
    dialog.mCloseBtn = ViewUtils.findRequiredViewAsType(view, "page_update_iv_close", "field mCloseBtn", ImageView.class);
    dialog.mCancelBtn = ViewUtils.findRequiredViewAsType(view, "page_update_cancel", "field mCancelBtn", TextView.class);
    dialog.mSureBtn = ViewUtils.findRequiredViewAsType(view, "page_update_btn", "field mSureBtn", TextView.class);
    dialog.mTitleView = ViewUtils.findRequiredViewAsType(view, "page_update_title", "field mTitleView", TextView.class);
    dialog.mDescView = ViewUtils.findRequiredViewAsType(view, "page_update_desc", "field mDescView", TextView.class);
  }
}
