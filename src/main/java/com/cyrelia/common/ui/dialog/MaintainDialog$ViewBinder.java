/*
 * Stores the close button, title and description views of the MaintainDialog layout into its
 * fields by resource name, casting each to its type. No clicks are wired here, because
 * MaintainDialog sets its own close listener.
 */
package com.cyrelia.common.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;

public class MaintainDialog$ViewBinder implements ViewBinder<MaintainDialog> {
     public void bindView(final MaintainDialog target, View view) {

         target.mCloseBtn = ViewUtils.findRequiredViewAsType(view, "page_maintain_iv_close", "field mCloseBtn", ImageView.class);
         target.mTitleView = ViewUtils.findRequiredViewAsType(view, "page_maintain_title", "field mTitleView", TextView.class);
         target.mDescView = ViewUtils.findRequiredViewAsType(view, "page_maintain_desc", "field mDescView", TextView.class);

    }
}
