/*
 * Binds TabViewDialog's mTabView by looking up the view named "tabView" under the given root view,
 * as a TabView.
 */
package com.privoza.login.ui;

import android.view.View;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;
import com.privoza.login.ui.fragmentTab.TabView.TabView;

public class TabViewDialog$ViewBinder implements ViewBinder<TabViewDialog> {
  @Override
  public void bindView(TabViewDialog finder, View view) {
    finder.mTabView = ViewUtils.findRequiredViewAsType(view, "tabView", "field mTabView", TabView.class);
  }
}
