/*
 * Copies the view named page_completeinfo_iv_close from an inflated layout into a
 * CompleteInfoDialog's mCloseView, requiring that it exist and be an ImageView.
 */
package com.privoza.login.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;

public class CompleteInfoDialog$ViewBinder implements ViewBinder<CompleteInfoDialog> {

    @Override
    public void bindView(CompleteInfoDialog target, View view) {
        target.mCloseView = ViewUtils.findRequiredViewAsType(view, "page_completeinfo_iv_close", "field mCloseView", ImageView.class);
    }
}
