/*
 * Wires a TouristBindDialog to its inflated layout. It finds the continue view as a required
 * field. It then attaches click listeners, looked up by view name, that forward to the dialog's
 * Gp, Fb, Mg and continue handlers. The continue view is both stored and made clickable.
 */
package com.privoza.login.ui.dialog;

import android.view.View;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;
import com.sqinject.core.util.ViewUtils;

public class TouristBindDialog$ViewBinder implements ViewBinder<TouristBindDialog> {

    @Override
    public void bindView(TouristBindDialog target, View view) {
        // The same view is also given a click listener below.
        target.mTouristContinueView = ViewUtils.findRequiredViewAsType(view, "tourist_tv_continue", "field mTouristContinueView",
                View.class);
        // Each findViewByName result is used without a null check, so all four named views must be
        // present in the layout.
        IdUtils.findViewByName("tourist_binding_login_gp", view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onGpBindClick(view);
                    }
                });
        IdUtils.findViewByName("tourist_binding_login_fb", view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onFbBindClick(view);
                    }
                });
        IdUtils.findViewByName("tourist_binding_login_mg", view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onMgBindClick(view);
                    }
                });
        IdUtils.findViewByName("tourist_tv_continue", view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onTouristContinueClick(view);
                    }
                });
    }
}
