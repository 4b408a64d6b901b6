/*
 * Binds AgreementDialog to its inflated layout. It looks up views by resource name, stores the
 * WebView in the dialog's field, and wires the back and close icons to click handlers on the
 * dialog.
 */
package com.cyrelia.common.ui.dialog;

import android.view.View;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;
import com.sqinject.core.util.ViewUtils;
import com.cyrelia.common.ui.widget.BaseWebView;

public class AgreementDialog$ViewBinder implements ViewBinder<AgreementDialog> {
  @Override
  public void bindView(final AgreementDialog target, View view) {
      // The string "field mWebView" is a label passed along with the lookup; the lookup itself is
      // by the "web_view" name.
      target.mWebView = ViewUtils.findRequiredViewAsType(view, "web_view","field mWebView", BaseWebView.class);
      View view2;
      view2 = IdUtils.findViewByName("page_agreement_iv_back",view);
    // The back and close icons get separate listeners. Each one's doClick forwards the clicked
    // view to the matching dialog method, and both of those dismiss.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreementIvBack(p0);
      }
    });
      view2 = IdUtils.findViewByName("page_agreement_iv_close",view);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreementIvClose(p0);
      }
    });
  }
}
