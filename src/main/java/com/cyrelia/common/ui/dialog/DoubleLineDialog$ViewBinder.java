/*
 * Binds DoubleLineDialog to its inflated layout. It fills the tips, sure and cancel TextView
 * fields by resource name, then sends cancel clicks to onCancelClick and sure clicks to
 * onQuitClick.
 */
package com.cyrelia.common.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;
import com.sqinject.core.util.ViewUtils;

public class DoubleLineDialog$ViewBinder implements ViewBinder<DoubleLineDialog> {
  @Override
  public void bindView(final DoubleLineDialog target, View view) {
      // The field label strings travel with each lookup; the resource name decides which view is
      // found.
      target.mTvTips = ViewUtils.findRequiredViewAsType(view, "page_double_line_dialog_tips","field mTvTips", TextView.class);
      target.mTvSure = ViewUtils.findRequiredViewAsType(view, "page_double_line_dialog_tv_sure","field mTvSure", TextView.class);
      target.mTvCancel = ViewUtils.findRequiredViewAsType(view, "page_double_line_dialog_tv_cancel","field mTvCancel", TextView.class);
      View view2;
      // A second, plain lookup of the cancel view, made only to attach the click listener.
      view2 = IdUtils.findViewByName("page_double_line_dialog_tv_cancel",view);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
      // Sure clicks go to onQuitClick, which ends the process.
      view2 = IdUtils.findViewByName("page_double_line_dialog_tv_sure",view);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuitClick(p0);
      }
    });
  }
}
