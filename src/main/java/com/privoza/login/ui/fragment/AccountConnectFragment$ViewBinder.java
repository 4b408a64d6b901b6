/*
 * Binds the fragment's two view fields and two click handlers to the inflated layout by resource
 * name. The id text and the list are looked up as required views of their types. The copy and
 * close views get debouncing listeners that pass the clicked view on to onCopyClick and
 * onCloseClick.
 */
package com.privoza.login.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;
import com.sqinject.core.util.ViewUtils;

public class AccountConnectFragment$ViewBinder implements ViewBinder<AccountConnectFragment> {
   @Override
   public void bindView(final AccountConnectFragment target, View view) {
      target.mUserIdView = ViewUtils.findRequiredViewAsType(view, "page_connect_tv_id", "field mUserIdView", TextView.class);
      target.mConnectList = ViewUtils.findRequiredViewAsType(view, "tab_connect_list", "field mConnectList", ListView.class);
      // Each listener holds the final target, so clicks call into that same fragment object for as
      // long as the views live.
      IdUtils.findViewByName("page_connect_tv_copy", view).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clickedView) {
            target.onCopyClick(clickedView);
         }
      });
      IdUtils.findViewByName("page_connect_iv_close", view).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clickedView) {
            target.onCloseClick(clickedView);
         }
      });
   }
}
