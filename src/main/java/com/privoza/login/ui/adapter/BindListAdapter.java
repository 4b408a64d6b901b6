/*
 * Fills ListView rows from a list of BindLayout items. Each row shows an icon found by name, a
 * user text, a reward text and a BindButton whose state comes from the item. Row views are reused
 * through a ViewHolder stored in the row's tag. Bind-button taps go to a BindLayoutListener
 * together with the row and its item.
 */
package com.privoza.login.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sq.sdk.tool.util.SqResUtil;
import com.privoza.login.ui.widget.BindButton;
import com.privoza.login.ui.widget.BindLayout;

import java.util.List;

public class BindListAdapter extends ArrayAdapter<BindLayout> {
	
	int resourceId;
	Context mContext;
	List<BindLayout> bindLayouts;
	/**
	 * view, viewHolder and bindLayout are scratch fields. Every getView call overwrites them, so
	 * they only describe the row being built at that moment.
	 */
	ViewHolder viewHolder;
	View view;
	BindLayout bindLayout;
	BindLayoutListener mOnBindLayoutClickListener;
	
	public void setOnBindLayoutClickListener(BindLayoutListener bindLayoutClickListener) {
		mOnBindLayoutClickListener = bindLayoutClickListener;
	}
	
	public BindListAdapter(Context context, int textViewResourceId, List<BindLayout> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		resourceId = textViewResourceId;
		bindLayouts = objects;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item comes from the list that was handed to the ArrayAdapter constructor.
		bindLayout = getItem(position);
		if(convertView == null) {
			// Passing parent with attachToRoot false keeps the parent's layout params without
			// adding the row to it.
			view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivAccount = view.findViewById(SqResUtil.getId("page_connect_iv_gp", getContext()));
			viewHolder.tvUser = view.findViewById(SqResUtil.getId("page_connect_tv_gp_user", getContext()));
			viewHolder.tvReward = view.findViewById(SqResUtil.getId("page_connect_tv_gp_reward", getContext()));
			viewHolder.bindButton = view.findViewById(SqResUtil.getId("page_connect_tv_gp_bind", getContext()));
			viewHolder.ivLine = view.findViewById(SqResUtil.getId("page_connect_iv_line_h", getContext()));
			
			initViewHolder(viewHolder, bindLayout, view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			// A recycled row keeps the holder created when it was first inflated.
			viewHolder = (ViewHolder) view.getTag();
		}
		// the last item has no divider line; set on every call, as a row view is recycled for
		// other positions
		viewHolder.ivLine.setVisibility(position == bindLayouts.size() - 1 ? View.GONE : View.VISIBLE);

		// Binds the data on every call, because a recycled row may have shown another item before.
		initViewHolder(viewHolder, bindLayout, view);
		return view;
	}
	
	/**
	 * Skips binding when the holder or item is null. The icon's drawable is looked up by the name
	 * that getAccount returns.
	 */
	private void initViewHolder(ViewHolder viewHolder, BindLayout bindLayout, final View row) {
		if(viewHolder == null || bindLayout == null) {
			return;
		}
		
		viewHolder.ivAccount.setImageResource(SqResUtil.getDrawableId(bindLayout.getAccount(), getContext()));
		viewHolder.tvUser.setText(bindLayout.getUser());
		viewHolder.tvReward.setText(bindLayout.getReward());
		viewHolder.bindButton.setState(bindLayout.getState());
		// Each bind sets a new click listener, replacing the one from the row's previous item.
		viewHolder.bindButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// When no listener has been set, a do-nothing listener is stored, so later
					// taps are ignored rather than failing.
					if(mOnBindLayoutClickListener == null) {
						mOnBindLayoutClickListener = new BindLayoutListener() {
							@Override
							public void onBindLayoutClick(View view, BindLayout bindLayout) {
								
							}
						};
					}
					// Passes the row that holds the tapped button, along with the item bound when
					// this listener was set.
					mOnBindLayoutClickListener.onBindLayoutClick(row, bindLayout);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		ImageView ivAccount;
		ImageView ivLine;
		TextView tvUser;
		TextView tvReward;
		BindButton bindButton;
	}
	
	/**
	 * Gets the tapped row view and the BindLayout it shows.
	 */
	public interface BindLayoutListener { 
		void onBindLayoutClick(View view, BindLayout bindLayout);
	}
}
