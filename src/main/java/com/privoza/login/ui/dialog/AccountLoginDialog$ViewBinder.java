/*
 * Looks up the view named page_switch_tv_login under the given root and stores it, as a TextView,
 * in the target dialog's mTvLogin field.
 */
package com.privoza.login.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;

public class AccountLoginDialog$ViewBinder implements ViewBinder<AccountLoginDialog> {
 
@Override
public void bindView(AccountLoginDialog target,  View source) {
target.mTvLogin = ViewUtils.findRequiredViewAsType(source, "page_switch_tv_login", "field " + "mTvLogin", TextView.class);
}
}
