/*
 * Shows a list of saved account names held in an AccountHistoryBean, whose account list and
 * password list are kept aligned by index. The adapter also tracks the account currently in use
 * (mCurName, mCurPwd). setData loads a history and moves the current account to the front.
 * onSelect puts the previous current account back into the list and makes the picked one current.
 * delete and addData change both lists together, and each change calls notifyDataSetChanged. Row
 * taps and delete-icon taps are passed to a Listener.
 */
package com.privoza.login.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sq.sdk.tool.util.SqStringUtil;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.privoza.official.function.data.disk.account.AccountHistoryBean;

public class AccountListAdapter 
	extends BaseAdapter 
	implements View.OnClickListener {
	
	private Context mContext;
	private Listener mListener;
	private AccountHistoryBean mAccountHistoryBean = new AccountHistoryBean();
	/**
	 * Set by delete and cleared by setData; while set, onSelect does not re-insert the previous
	 * current account.
	 */
	private boolean mIsDeleted = false;
	/**
	 * Name and password of the account currently in use, which can differ from the list entries.
	 */
	private String mCurName;
	private String mCurPwd;
	/**
	 * Minimum history size isVisible needs when no current account with a password is known.
	 */
	private static final int LIMIT_SHOW_HISTORY = 2;
	
	public AccountListAdapter(Context context) {
        this.mContext = context;
    }
	
	public void setListener(Listener listener) {
		this.mListener = listener;
    }
	
	/**
	 * Returns without changes when the history is null or empty, so an earlier bean stays shown.
	 * Otherwise the passed-in bean is changed in place and kept as the adapter's data.
	 */
	public void setData(AccountHistoryBean accountHistoryBean, SpUserInfo spUserInfo) {
        if(accountHistoryBean == null ||
        		accountHistoryBean.getAccountList() == null||
        		accountHistoryBean.getAccountList().size() == 0 ) {
            return;
        }
        mIsDeleted = false;
        
        this.mCurName = spUserInfo.getSqCurrentAccount();
        this.mCurPwd = spUserInfo.getSqCurrentPwd();
        // Falls back to the stored user name when no current account is recorded; the password
        // source is unchanged.
        if(mCurName == null) {
        	this.mCurName = spUserInfo.getUserName();
        	this.mCurPwd = spUserInfo.getSqCurrentPwd();
        	SqLogUtil.i("spUserInfo.getSqCurrentAccount()\u5f53\u524d\u6709\u8d26\u53f7\uff1a"+"name = "+mCurName);
        }
        SqLogUtil.i("\u5f53\u524d\u6709\u8d26\u53f7\uff1a"+"name = "+mCurName);
        
        // Removes only the first entry equal to the current name, from both lists at the same
        // index so they stay aligned.
        for(int i=0;i < accountHistoryBean.getAccountList().size();i++) {
        	SqLogUtil.i("\u4fdd\u5b58\u7684\u8d26\u53f7\uff1a"+accountHistoryBean.getAccountList().get(i));
        	if(mCurName != null && mCurName.equals(accountHistoryBean.getAccountList().get(i))) {
        		accountHistoryBean.getAccountList().remove(i);
        		accountHistoryBean.getPwdList().remove(i);
        		SqLogUtil.i("\u5f53\u524d\u8d26\u53f7\u5df2\u7ecf\u5220\u9664... cur size = "+accountHistoryBean.getAccountList().size());
        		break;
        	}
        }
        
        this.mAccountHistoryBean = accountHistoryBean;
        // Re-inserts the current account at index 0, but only when both name and password are
        // non-empty. For example, [a, b, c] with current b becomes [a, c], then [b, a, c].
        if(!SqStringUtil.isNull(mCurName) && !SqStringUtil.isNull(mCurPwd)) {
        	if(!this.mAccountHistoryBean.getAccountList().contains(mCurName)) {
                this.mAccountHistoryBean.getAccountList().add(0, mCurName);
                this.mAccountHistoryBean.getPwdList().add(0, mCurPwd);
        	}
        }
        notifyDataSetChanged();
    }
	
	public void onSelect(String userName, String userPwd) {
		SqLogUtil.i("\u4ee5\u524d\u7684\u5f53\u524d\uff1aname = "+mCurName);
		
		// Clears any entry equal to the outgoing current name before it is added back at the
		// front.
		for(int i=0; i < mAccountHistoryBean.getAccountList().size(); i++) {
        	if(mCurName != null && mCurName.equals(mAccountHistoryBean.getAccountList().get(i))) {
        		mAccountHistoryBean.getAccountList().remove(i);
        		mAccountHistoryBean.getPwdList().remove(i);
        	}
        }
		// Example: the list is [a, c], the current account is b and a is picked. b is added first
		// to give [b, a, c], and then a becomes current. After a delete, b is not put back.
		if(!SqStringUtil.isNull(mCurName) && !SqStringUtil.isNull(mCurPwd) && !mIsDeleted) {
			if(!this.mAccountHistoryBean.getAccountList().contains(mCurName)) {
				mAccountHistoryBean.getAccountList().add(0, mCurName);
				mAccountHistoryBean.getPwdList().add(0, mCurPwd);	
			}
		}
		
		mCurName = userName;
		mCurPwd = userPwd;
		SqLogUtil.i("\u73b0\u5728\u7684\u5f53\u524d\uff1aname = "+mCurName);

        notifyDataSetChanged();
    }
	
	/**
	 * The account must be in the list; its index is looked up once and used for both lists.
	 */
	public void delete(String account) {
		mIsDeleted = true;
        int index = mAccountHistoryBean.getAccountList().indexOf(account);
        mAccountHistoryBean.getAccountList().remove(index);
        mAccountHistoryBean.getPwdList().remove(index);
        notifyDataSetChanged();
    }

	/**
	 * The previous current account is appended at the end if missing. The new name and password go
	 * to the front only when both are non-empty and the name is not listed yet.
	 */
	public void addData(String name, String pwd) {
        if (!SqStringUtil.isNull(mCurName) && !SqStringUtil.isNull(mCurPwd)) {
            if (!mAccountHistoryBean.getAccountList().contains(mCurName)) {
                mAccountHistoryBean.getAccountList().add(mCurName);
                mAccountHistoryBean.getPwdList().add(mCurPwd);
            }
        }
        if (!SqStringUtil.isNull(name) && !SqStringUtil.isNull(pwd)) {
            if (!mAccountHistoryBean.getAccountList().contains(name)) {
                mAccountHistoryBean.getAccountList().add(0, name);
                mAccountHistoryBean.getPwdList().add(0, pwd);
            }
        }
        notifyDataSetChanged();
    }

	public AccountHistoryBean getAccountHistoryBean() {
		return mAccountHistoryBean;
	}
	
	/**
	 * With current credentials, one entry is enough to show the list. Without them, at least
	 * LIMIT_SHOW_HISTORY (2) entries are needed.
	 */
	public boolean isVisible() {
        if (SqStringUtil.isNull(mCurName) || SqStringUtil.isNull(mCurPwd)) {
        	return mAccountHistoryBean != null && mAccountHistoryBean.getAccountList() != null && mAccountHistoryBean.getAccountList().size() >= LIMIT_SHOW_HISTORY;
        } else {
            return mAccountHistoryBean != null && mAccountHistoryBean.getAccountList() != null && mAccountHistoryBean.getAccountList().size() >= 1;
        }
    }

	@Override
	public int getCount() {
		return mAccountHistoryBean != null && mAccountHistoryBean.getAccountList() != null ?
				mAccountHistoryBean.getAccountList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAccountHistoryBean != null && mAccountHistoryBean.getAccountList() != null ?
				mAccountHistoryBean.getAccountList().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		if(convert == null) {
			// Inflates the row layout only when no recycled view is supplied; the layout is looked
			// up by resource name.
			convert = View.inflate(mContext, SqResUtil.getLayoutId("sy37_item_account_list_layout", mContext), null);
		}
		TextView tvAccount = convert.findViewById(SqResUtil.getId("tv_account", mContext));
		tvAccount.setText(mAccountHistoryBean.getAccountList().get(position));
		// The position is stored as the view's tag so onClick can map the tap back to a list
		// entry.
		tvAccount.setTag(position);
		tvAccount.setOnClickListener(this);
		
		ImageView ivDelete = convert.findViewById(SqResUtil.getId("iv_delete", mContext));
		ivDelete.setTag(position);
		ivDelete.setOnClickListener(this);
		
		return convert;
	}
	@Override
	public void onClick(View v) {
		// Tells the two clickable row views apart by comparing the view id with ids resolved by
		// name. The delete icon reports the account name, while the text reports the position.
		int id = v.getId();
		if(id == SqResUtil.getId("iv_delete", mContext)) {
			int position = (Integer)v.getTag();
			if(mListener != null) {
				mListener.onDeleteAccount(mAccountHistoryBean.getAccountList().get(position));
			}
		} else if (id == SqResUtil.getId("tv_account", mContext)) {
			int position = (Integer)v.getTag();
			if(mListener != null) {
				mListener.onAccountSelect(position);
			}
		}
	}
	
	/**
	 * Callbacks for the two row actions; calls are skipped when no listener is set.
	 */
	public interface Listener {
		void onDeleteAccount(String lastInputAccount);
		void onAccountSelect(int position);
	}
}
