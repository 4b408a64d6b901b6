/*
 * Fills SingleLineDialog's title, tips and confirm text views from its inflated layout by resource
 * name. It attaches no listeners, because the dialog wires its confirm button itself in
 * onViewCreated.
 */
package com.cyrelia.common.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;

public class SingleLineDialog$ViewBinder implements ViewBinder<SingleLineDialog> {
     public void bindView(final SingleLineDialog target, View view) {

         target.mTvTitle = ViewUtils.findRequiredViewAsType(view, "page_single_line_dialog_title", "field mTvTitle", TextView.class);
         target.mTvTips = ViewUtils.findRequiredViewAsType(view, "page_single_line_dialog_tips", "field mTvTips", TextView.class);
         target.mTvSure = ViewUtils.findRequiredViewAsType(view, "page_single_line_dialog_tv_sure", "field mTvSure", TextView.class);
    }
}
