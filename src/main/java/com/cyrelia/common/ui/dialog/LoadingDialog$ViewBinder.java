/*
 * Fills the LoadingDialog's spinner view, progress bar and message text fields from the inflated
 * dialog view, looking each one up by resource name. It wires no clicks, and it must run before
 * LoadingDialog.onCreate touches mProgressBar or mLoadingMsg.
 */
package com.cyrelia.common.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;
import com.cyrelia.common.ui.widget.RotateCircleLoadingView;

public class LoadingDialog$ViewBinder implements ViewBinder<LoadingDialog> {
     public void bindView(final LoadingDialog target, View view) {

         target.mLoadingView = ViewUtils.findRequiredViewAsType(view, "loading", "field mLoadingView", RotateCircleLoadingView.class);
         target.mProgressBar = ViewUtils.findRequiredViewAsType(view, "sy37_progressBar", "field mProgressBar", ProgressBar.class);
         target.mLoadingMsg = ViewUtils.findRequiredViewAsType(view, "tv_msg", "field mLoadingMsg", TextView.class);
    }
}
