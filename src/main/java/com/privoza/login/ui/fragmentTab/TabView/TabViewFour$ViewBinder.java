/*
 * Fills the two view fields of TabViewFour by looking up each view by its resource id name, the
 * tab strip as a LinearLayout and the fragment container as a FrameLayout.
 */
package com.privoza.login.ui.fragmentTab.TabView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;

public class TabViewFour$ViewBinder implements ViewBinder<TabViewFour> {
    @Override
    public void bindView(TabViewFour target, View source) {
      target.tabview = ViewUtils.findRequiredViewAsType(source, "tabview_id","field tabview" , LinearLayout.class);
      target.mFragmentContainer = ViewUtils.findRequiredViewAsType(source, "tabview_fragment_container","field mFragmentContainer" , FrameLayout.class);
    }
}
