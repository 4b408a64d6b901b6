/*
 * A compound login button. The constructor reads three custom attributes (text, icon and left
 * padding) from the raw AttributeSet by matching attribute resource ids looked up by name.
 * onFinishInflate then inflates the inner layout into this view, binds its text and icon views,
 * and applies the stored values. Because that work is done only in onFinishInflate, it takes place
 * only when the button is inflated from XML.
 */
package com.privoza.login.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;

public class LoginButton extends RelativeLayout {

	/**
	 * 登录按钮的文本
	 */
	String mText;
	/**
	 * 登录按钮的文本的左边距
	 */
	float mPadding;
	/**
	 * 登录按钮的Icon
	 */
	int mIconId;
	
	@BindView("sy37_btn_text") TextView mGpBtnText;
	@BindView("sy37_btn_icon") ImageView mGpIconView;
	
	private Context mContext;

	public LoginButton(Context context) {
		// The one- and two-argument constructors pass -1 as defStyle.
		this(context, null, -1);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		int textAttr = SqResUtil.getAttrByName("sy_text", context);
		int iconAttr = SqResUtil.getAttrByName("sy_icon", context);
		int paddingAttr = SqResUtil.getAttrByName("sy_padding", context);
		if (attrs != null) {
			// Each attribute must be given as a resource reference, such as a string, drawable or
			// dimension, because its value is read with getAttributeResourceValue and passed
			// straight to getString or getDimension.
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				int attrId = attrs.getAttributeNameResource(i);
				if (attrId == textAttr) {
					int rawTxId = attrs.getAttributeResourceValue(i, -1);
					mText = context.getString(rawTxId);
				} else if (attrId == iconAttr) {
					// If no icon attribute is given, this stays 0.
					mIconId = attrs.getAttributeResourceValue(i, -1);
				}else if(attrId == paddingAttr){
					int raw = attrs.getAttributeResourceValue(i, -1);
					// getDimension gives pixels as a float; 16dp at density 2 gives 32.0.
					mPadding = context.getResources().getDimension(raw);
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		SqInject.bindView(LoginButton.this,
				LayoutInflater.from(mContext).inflate(SqResUtil.getLayoutId("sy37_sea_official_login_widget", mContext),
				LoginButton.this, true));
		
		mGpBtnText.setText(mText);
		// setTextSize(float) uses sp units, so this is 14sp.
		mGpBtnText.setTextSize(14.0f);
		mGpIconView.setImageResource(mIconId);

		// A value of 0 means no padding attribute was given, or it resolved to zero, so the
		// layout's own margin is kept. The cast below needs the text view's layout params to be
		// RelativeLayout params, and the int cast drops the fraction, so 32.5 becomes 32.
		if (mPadding != 0) {
			RelativeLayout.LayoutParams layoutParams =
					(RelativeLayout.LayoutParams) mGpBtnText.getLayoutParams();
			layoutParams.leftMargin = (int) mPadding;
			mGpBtnText.setLayoutParams(layoutParams);
		}
	}
}
