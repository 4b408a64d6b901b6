/*
 * Connects the email-binding fragment to its inflated layout by resource name instead of generated
 * ids. bindView first assigns each view field of the fragment by looking up its name in the given
 * root. It then attaches click listeners that forward to the fragment's handler methods. The
 * fragment calls it through SqInject.bindView in onViewCreated, before initBindEmail reads or
 * writes any of these fields.
 */
package com.privoza.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sqinject.core.DebouncingOnClickListener;
import com.sqinject.core.ViewBinder;
import com.sqinject.core.util.IdUtils;
import com.sqinject.core.util.ViewUtils;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;

public class CommonBindEmailFragment$ViewBinder implements ViewBinder<CommonBindEmailFragment> {

    /**
     * target is final so each anonymous listener can capture it; every listener calls back into
     * this same fragment instance.
     */
    public void bindView(final CommonBindEmailFragment target, View view) {
        // The string passed after each name is a field description handed to ViewUtils along with
        // the view type; the view types here must match the field types declared in the fragment.
        target.mTvTitle = ViewUtils.findRequiredViewAsType(view, "page_bindemail_tv_title", "field mTvTitle", TextView.class);
        target.mEmailEditTextLayout = ViewUtils.findRequiredViewAsType(view, "page_bindemail_emailbox_layout", "field mEmailEditTextLayout", EditTextInputLayout.class);
        target.mEmailNumEditText = ViewUtils.findRequiredViewAsType(view, "page_bindemail_et_emailbox", "field mEmailNumEditText", EditText.class);
        target.mIvEmailDelete = ViewUtils.findRequiredViewAsType(view, "page_bindemail_iv_emailbox_delete", "field mIvEmailDelete", ImageView.class);
        target.mVerifyNumEditTextLayout = ViewUtils.findRequiredViewAsType(view, "page_bindemail_verifynum_layout", "field mVerifyNumEditTextLayout", EditTextInputLayout.class);
        target.mVerifyNumEditText = ViewUtils.findRequiredViewAsType(view, "page_bindemail_et_verifynum", "field mVerifyNumEditText", EditText.class);
        target.mIvVerifyNumDelete = ViewUtils.findRequiredViewAsType(view, "page_bindemail_iv_verifynum_delete", "field mIvVerifyNumDelete", ImageView.class);
        // The send button is both a field and a click target, so mSendMsgBtn and the listener
        // below refer to one view found by the same name.
        target.mSendMsgBtn = ViewUtils.findRequiredViewAsType(view, "page_bindemail_sendMsg", "field mSendMsgBtn", TextView.class);
        target.mConfirmBtn = ViewUtils.findRequiredViewAsType(view, "page_bindemail_tv_confirm", "field mConfirmBtn", TextView.class);
        target.mLayoutSucc = ViewUtils.findRequiredViewAsType(view, "page_bindemail_layout_succ", "field mLayoutSucc", View.class);
        target.mLayoutChange = ViewUtils.findRequiredViewAsType(view, "page_bindemail_layout_change", "field mLayoutChange", View.class);
        target.mTvTipChange = ViewUtils.findRequiredViewAsType(view, "page_bindemail_tv_tip_change", "field mTvTipChange", TextView.class);
        target.mIvSucc = ViewUtils.findRequiredViewAsType(view, "page_bindemail_iv_succ", "field mIvSucc", ImageView.class);
        target.mTvSucc = ViewUtils.findRequiredViewAsType(view, "page_bindemail_tv_succ", "field mTvSucc", TextView.class);
        // One local is reused for every click target; it only holds each view long enough to set
        // its listener.
        View view2;
        view2 = IdUtils.findViewByName("page_bindemail_sendMsg", view);
        // Clicks arrive through doClick of DebouncingOnClickListener and pass the clicked view
        // straight on to the fragment method.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onSendMsg(view);
            }
        });
        view2 = IdUtils.findViewByName("page_bindemail_tv_confirm", view);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onTvConfirmClick(view);
            }
        });

        // The back and close icons have no field in the fragment; they are looked up only here, so
        // their listeners are the only link to them.
        view2 = IdUtils.findViewByName("page_bindemail_iv_back", view);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onBackClick(view);
            }
        });

        view2 = IdUtils.findViewByName("page_bindemail_iv_close", view);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onCloseClick(view);
            }
        });

        // The delete icons are also bound as fields above; the fragment hides and shows them by
        // visibility, and these listeners stay attached the whole time.
        view2 = IdUtils.findViewByName("page_bindemail_iv_emailbox_delete", view);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onEmailboxDeleteClick(view);
            }
        });

        // The edit texts themselves get no listener here; the fragment registers itself as their
        // click listener in onViewCreated.
        view2 = IdUtils.findViewByName("page_bindemail_iv_verifynum_delete", view);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onEmailVerifyNumDeleteClick(view);
            }
        });

    }
}
