/*
 * A row that shows an account icon, a user name, a reward text and a BindButton, inflated from the
 * sy37_account_bind layout by init. onFinishInflate calls init when the view comes from XML; the
 * five-argument constructor does not, so init must be called by hand in that case. The chained
 * setters fill the child views and quietly do nothing while a view is still null. Clicks on the
 * button go to the listener, which must be set beforehand.
 */
package com.privoza.login.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;

public class BindLayout extends RelativeLayout {
/**
 * init and setIvAccount use this context for resource lookups.
 */
Context mContext;

@BindView("page_connect_iv_gp") ImageView mIvAccount;
@BindView("page_connect_tv_gp_user") TextView mTvUser;
@BindView("page_connect_tv_gp_reward") TextView mTvReward;
@BindView("page_connect_tv_gp_bind") BindButton mBindButton;

/**
 * These four values come only from the five-argument constructor and stay null or 0 otherwise; the
 * setters below never update them.
 */
String mAccount;
String mUser;
String mReward;
int mState;

/**
 * The click handler added in init calls this listener without a null check.
 */
BindButtonListener mOnBindButtonClickListener;
public void setOnBindButtonClickListener(BindButtonListener listener) {
	this.mOnBindButtonClickListener = listener;
}

/**
 * Only this constructor stores the account fields; every constructor stores mContext, which init
 * and setIvAccount read.
 */
public BindLayout(Context context, String account, String user, String reward, int status) {
	super(context);
	this.mContext = context;
	mAccount = account;
	mUser = user;
	mReward = reward;
	mState = status;
}

public BindLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.mContext = context;
}

public BindLayout(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	this.mContext = context;
}

public BindLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
	super(context, attrs, defStyle, defStyleRes);
	this.mContext = context;
}

@Override
protected void onFinishInflate() {
	super.onFinishInflate();
	init();
}

/**
 * The layout is attached to this view, so each call adds another copy of its children. SqInject
 * fills the fields, and the four findViewById lookups that follow then assign the same fields
 * again by id.
 */
public void init() {
	View view = 
			LayoutInflater.from(getContext()).inflate(SqResUtil.getLayoutId("sy37_account_bind", getContext()),BindLayout.this,true);
	SqInject.bindView(BindLayout.this, BindLayout.class, view);
	
	mIvAccount = view.findViewById(SqResUtil.getId("page_connect_iv_gp", mContext));
	mTvUser = view.findViewById(SqResUtil.getId("page_connect_tv_gp_user", mContext));
	mTvReward = view.findViewById(SqResUtil.getId("page_connect_tv_gp_reward", mContext));
	mBindButton = view.findViewById(SqResUtil.getId("page_connect_tv_gp_bind", mContext));
	mBindButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mOnBindButtonClickListener.onBindButtonClick(v, mBindButton);
		}
	});
}

public BindLayout setIvAccount(final String iconName) {
	if (mIvAccount != null){
		// Unlike the text setters, this runs at once on the calling thread.
		mIvAccount.setImageDrawable(mContext.getResources().getDrawable(SqResUtil.getDrawableId(iconName, getContext())));
	}
	return this;
}

/**
 * The text is set in a posted task, so it appears only after the UI thread runs that task; the
 * method returns this at once so calls can be chained.
 */
public BindLayout setTvUser(final String userName) {
	if (mTvUser != null){
	SqThreadHelper.postRunInUiThread(new Runnable() {
		@Override
		public void run() {
			mTvUser.setText(userName);
		}
	});
	}
	return this;
}

public BindLayout setTvReward(final String reward) {
	if (mTvReward != null) {
	SqThreadHelper.postRunInUiThread(new Runnable() {
		@Override
		public void run() {
			mTvReward.setText(reward);
		}
	});
	}
	return this;
}

public BindLayout setBindButton(int state) {
	if (mBindButton != null){
		// BindButton posts its own update; mState on this layout is not changed.
		mBindButton.setState(state);
	}
	return this;
}

public interface BindButtonListener{
	public void onBindButtonClick(View v, BindButton bindButton);
}

public String getAccount() {
	return mAccount;
}

public String getUser() {
	return mUser;
}

public String getReward() {
	return mReward;
}

public int getState() {
	return mState;
}
}
