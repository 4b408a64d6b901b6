/*
 * Binds the close button of CustomerServiceFragmentV2's layout, found by the resource name
 * guide_login_iv_close, to the fragment's onCloseClick.
 */
package com.privoza.login.ui.fragment;

import android.view.View;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;

public class CustomerServiceFragmentV2$ViewBinder implements ViewBinder<CustomerServiceFragmentV2> {

    @Override
    public void bindView(final CustomerServiceFragmentV2 target, View view) {
        // The lookup is by name inside the given view, so that view must contain this id.
        IdUtils.findViewByName("guide_login_iv_close",view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
    }
}
