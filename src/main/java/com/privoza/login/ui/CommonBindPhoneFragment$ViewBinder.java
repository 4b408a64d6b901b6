/*
 * Binds a CommonBindPhoneFragment to its inflated layout by looking up views by resource name
 * rather than by numeric id. bindView first fills each view field of the target, then gives six
 * views a DebouncingOnClickListener whose doClick forwards to the matching handler on the target.
 * The fragment calls it at the start of onViewCreated, before any code reads these fields.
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

/**
 * Implements the SqInject ViewBinder contract for one target type, so a new field or handler on
 * the fragment must also be added here by hand.
 */
public class CommonBindPhoneFragment$ViewBinder implements ViewBinder<CommonBindPhoneFragment> {
  @Override
  public void bindView(final CommonBindPhoneFragment target, View root) {
    // The first string is the view's resource name looked up under root, and the second labels the
    // field, as in "field mTvTitle". Every field is assigned before any listener is attached, so a
    // handler that fires later always finds its fields set.
    target.mTvTitle = ViewUtils.findRequiredViewAsType(root, "page_bindphone_tv_title", "field mTvTitle", TextView.class);
    target.mPhoneNumEditTextLayout = ViewUtils.findRequiredViewAsType(root, "page_bindphone_phonenum_layout", "field mPhoneNumEditTextLayout", EditTextInputLayout.class);
    target.mPhoneNumEditText = ViewUtils.findRequiredViewAsType(root, "page_bindphone_et_phonenum", "field mPhoneNumEditText", EditText.class);
    target.mIvPhoneNumDelete = ViewUtils.findRequiredViewAsType(root, "page_bindphone_iv_phonenum_delete", "field mIvPhoneNumDelete", ImageView.class);
    target.mVerifyNumEditTextLayout = ViewUtils.findRequiredViewAsType(root, "page_bindphone_verifynum_layout", "field mVerifyNumEditTextLayout", EditTextInputLayout.class);
    target.mVerifyNumEditText = ViewUtils.findRequiredViewAsType(root, "page_bindphone_et_verifynum", "field mVerifyNumEditText", EditText.class);
    target.mIvVerifyNumDelete = ViewUtils.findRequiredViewAsType(root, "page_bindphone_iv_verifynum_delete", "field mIvVerifyNumDelete", ImageView.class);
    target.mSendMsgBtn = ViewUtils.findRequiredViewAsType(root, "page_bindphone_sendMsg", "field mSendMsgBtn", TextView.class);
    target.mConfirmBtn = ViewUtils.findRequiredViewAsType(root, "page_bindphone_tv_confirm", "field mConfirmBtn", TextView.class);
    target.mTvAreaCode = ViewUtils.findRequiredViewAsType(root, "page_bindphone_areaCode", "field mTvAreaCode", TextView.class);
    target.mLayoutArea = ViewUtils.findRequiredViewAsType(root, "page_bindphone_area", "field mLayoutArea", View.class);
    target.mLayoutSucc = ViewUtils.findRequiredViewAsType(root, "page_bindphone_layout_succ", "field mLayoutSucc", View.class);
    target.mLayoutChange = ViewUtils.findRequiredViewAsType(root, "page_bindphone_layout_change", "field mLayoutChange", View.class);
    target.mTvTipChange = ViewUtils.findRequiredViewAsType(root, "page_bindphone_tv_tip_change", "field mTvTipChange", TextView.class);
    target.mIvSucc = ViewUtils.findRequiredViewAsType(root, "page_bindphone_iv_succ", "field mIvSucc", ImageView.class);
    target.mTvSucc = ViewUtils.findRequiredViewAsType(root, "page_bindphone_tv_succ", "field mTvSucc", TextView.class);
    // The send and confirm views are looked up by name a second time, so each listener is attached
    // to the same view instance already held in mSendMsgBtn or mConfirmBtn.
    View view = IdUtils.findViewByName("page_bindphone_sendMsg", root);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onSendMsg(view);
      }
    });
    view = IdUtils.findViewByName("page_bindphone_tv_confirm", root);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onTvConfirmClick(view);
      }
    });
    // The back and close views have no matching field, so this listener is the only link between
    // them and the fragment.
    view = IdUtils.findViewByName("page_bindphone_iv_back", root);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onBackClick(view);
      }
    });
    view = IdUtils.findViewByName("page_bindphone_iv_close", root);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onCloseClick(view);
      }
    });
    // The two delete icons are both fields, whose visibility refreshInputState switches, and click
    // targets that clear their text field.
    view = IdUtils.findViewByName("page_bindphone_iv_phonenum_delete", root);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onPhoneNumDeleteClick(view);
      }
    });
    view = IdUtils.findViewByName("page_bindphone_iv_verifynum_delete", root);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onVerifyNumDeleteClick(view);
      }
    });
  }
}
