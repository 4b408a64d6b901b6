/*
 * A TextView that shows either a "bind now" or an "already bound" look, chosen by setState and
 * starting as unbound once inflated. Each setState call posts its work through SqThreadHelper, and
 * mState is changed only inside that posted task. Any value other than STATE_UNBIND or STATE_BIND,
 * including STATE_BINDING, changes neither mState nor the look.
 */
package com.privoza.login.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SqResUtil;

public class BindButton extends TextView {

public static final int STATE_BIND = 0;
public static final int STATE_UNBIND = 1;
public static final int STATE_BINDING = 2;
/**
 * Because this is written only inside the posted task, getState can still return the old value
 * right after setState returns.
 */
private int mState = STATE_UNBIND;

public BindButton(Context context) {
	super(context);
}

public BindButton(Context context, AttributeSet attrs) {
	super(context, attrs);
}

public BindButton(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
}

@Override
protected void onFinishInflate() {
	super.onFinishInflate();
	// Applies the unbound background, text and color as soon as the view is inflated from XML.
	setState(STATE_UNBIND);
}

public int getState() {
	return mState;
}

public void setState(final int state) {
	SqThreadHelper.postRunInUiThread(new Runnable() {
		@Override
		public void run() {
			if (state == STATE_UNBIND) {
				mState = state;
				// Each resource is looked up by name through SqResUtil every time the state is
				// applied.
				setBackgroundResource(SqResUtil.getDrawableId("style_account_connect_tobind", getContext()));
				setText(SqResUtil.getStringByName("sy37_bind_now"));
				setTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_to_bind", getContext())));
			} else if (state == STATE_BIND) {
				mState = state;
				setBackgroundResource(SqResUtil.getDrawableId("style_account_connect_binded", getContext()));
				setText(SqResUtil.getStringByName("sy37_has_bind"));
				setTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_binded", getContext())));
			}
		}
	});
}
}
