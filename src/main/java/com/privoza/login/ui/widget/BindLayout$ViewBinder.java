/*
 * Fills BindLayout's four view fields by finding, inside source, the view named by each field's
 * BindView key and returning it as the field's type. The quoted field name is passed to ViewUtils
 * along with each lookup.
 */
package com.privoza.login.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.ViewUtils;

public class BindLayout$ViewBinder implements ViewBinder<BindLayout> {
  @Override public void bindView(BindLayout target, View source) {
    target.mIvAccount = ViewUtils.findRequiredViewAsType(source, "page_connect_iv_gp", "field mIvAccount", ImageView.class);
    target.mTvUser = ViewUtils.findRequiredViewAsType(source, "page_connect_tv_gp_user", "field mTvUser", TextView.class);
    target.mTvReward = ViewUtils.findRequiredViewAsType(source, "page_connect_tv_gp_reward", "field mTvReward", TextView.class);
    // The view found here must be a BindButton, so the layout has to declare that widget under
    // this id.
    target.mBindButton = ViewUtils.findRequiredViewAsType(source, "page_connect_tv_gp_bind", "field mBindButton", BindButton.class);
  }
}
