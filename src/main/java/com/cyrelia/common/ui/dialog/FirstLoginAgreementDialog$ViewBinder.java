/*
 * Connects a FirstLoginAgreementDialog to its inflated layout. Each view is looked up by resource
 * name rather than by a generated id. Four views are stored into the dialog's package-private
 * fields, and eight clickable views get listeners that pass the clicked view to the dialog's
 * handler methods. bindView must run after the layout exists and before any handler fires, because
 * the handlers read the fields set here. The three checkbox images become fields and also get
 * click listeners, while tv_start_accept and the three arrow views only get listeners.
 */
package com.cyrelia.common.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;
import com.sqinject.core.util.ViewUtils;

public class FirstLoginAgreementDialog$ViewBinder implements ViewBinder<FirstLoginAgreementDialog> {
     public void bindView(final FirstLoginAgreementDialog target, View view) {

         // findRequiredViewAsType takes the view name, a description of the target field and the
         // class to cast to. These four names must match the @BindView names declared on the
         // dialog.
         target.mUserAgreeView = ViewUtils.findRequiredViewAsType(view, "iv_user_agreement", "field mUserAgreeView", ImageView.class);
         target.mPrivozaAgreeView = ViewUtils.findRequiredViewAsType(view, "iv_privoza_agreement", "field mPrivozaAgreeView", ImageView.class);
         target.mMoreAgreeView = ViewUtils.findRequiredViewAsType(view, "iv_more_agreement", "field mMoreAgreeView", ImageView.class);
         target.mTvStart = ViewUtils.findRequiredViewAsType(view, "tv_start", "field mTvStart", TextView.class);

         // The result of findViewByName is dereferenced directly, so every name listed here has to
         // exist in the inflated layout. Each DebouncingOnClickListener overrides doClick to hand
         // the clicked view to the matching dialog handler.
         IdUtils.findViewByName("tv_start", view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View clicked) {
                 target.onStartClick(clicked);
             }
         });

         IdUtils.findViewByName("tv_start_accept", view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View clicked) {
                 target.onStartAcceptClick(clicked);
             }
         });

         IdUtils.findViewByName("iv_user_agreement", view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View clicked) {
                 target.onUserAgreementClick(clicked);
             }
         });
         IdUtils.findViewByName("iv_privoza_agreement", view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View clicked) {
                 target.onPrivozaAgreementClick(clicked);
             }
         });
         IdUtils.findViewByName("iv_more_agreement", view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View clicked) {
                 target.onMoreAgreementClick(clicked);
             }
         });

         // The arrow views open agreement pages, while the checkbox images above only toggle
         // state. Both sets are wired the same way.
         IdUtils.findViewByName("iv_user_right_arrow", view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View clicked) {
                 target.onUserAgreementDisplay(clicked);
             }
         });
         IdUtils.findViewByName("iv_privoza_right_arrow", view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View clicked) {
                 target.onPrivozaAgreementDisplay(clicked);
             }
         });
         IdUtils.findViewByName("iv_more_right_arrow", view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View clicked) {
                 target.onMoreAgreementDisplay(clicked);
             }
         });

    }
}
