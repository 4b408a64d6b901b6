/*
 * A RelativeLayout item that shows a name and an icon. The constructor takes both from custom
 * attributes whose ids are looked up by name and matched against the raw AttributeSet.
 * onFinishInflate then inflates sy37_more_item_layout into this view, binds the two child views
 * using the view itself as the source, and applies the name, a 12sp text size and the icon.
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

public class MoreServiceItemView extends RelativeLayout {
	
	private String mMoreName;
	private int mMoreIconId;
	
	@BindView("sy37_more_name") TextView mMoreNameView;
	@BindView("sy37_more_icon") ImageView mMoreIcon;
	
	public MoreServiceItemView(Context context) {
		// Both shorter constructors end in the three-argument one with defStyle -1.
		this(context, null);
	}
	
	public MoreServiceItemView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	
	public MoreServiceItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// These are attribute ids, found by name; the child view ids bound later share the same
		// names.
		int moreNameResId = SqResUtil.getAttrByName("sy37_more_name", context);
		int moreIconResId = SqResUtil.getAttrByName("sy37_more_icon", context);
		if(attrs != null){
			for(int i = 0; i < attrs.getAttributeCount(); i++) {
				int attrId = attrs.getAttributeNameResource(i);
				if (attrId == moreNameResId) {
					// The name must be a string resource reference, since the raw value goes
					// straight to getString.
					int rawTxId = attrs.getAttributeResourceValue(i, -1);
					mMoreName = context.getString(rawTxId);
				}else if(attrId == moreIconResId) {
					// If no icon attribute is given, this stays 0.
					mMoreIconId = attrs.getAttributeResourceValue(i, -1);
				}
			}
		}	
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int layoutId = SqResUtil.getLayoutId("sy37_more_item_layout", getContext());
		LayoutInflater.from(getContext()).inflate(layoutId, MoreServiceItemView.this, true);
		// The two-argument bindView searches this view itself, which now holds the inflated
		// children.
		SqInject.bindView(MoreServiceItemView.this, MoreServiceItemView.this);
		mMoreNameView.setText(mMoreName);
		mMoreNameView.setTextSize(12);
		mMoreIcon.setImageResource(mMoreIconId);
	}
}
