/*
 * A RelativeLayout that, when inflated from XML, attaches the sy37_net_error_widget layout as its
 * own children in onFinishInflate; one created only in code does not get that callback and stays
 * empty.
 */
package com.cyrelia.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.cyrelia.common.R;

public class NetErrorView extends RelativeLayout{

    Context mContext;


    public NetErrorView(Context context) {
        this(context,null);
        // Assigned only in the one-argument constructor; the other constructors leave it null.
        mContext = context;
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.sy37_net_error_widget,this,true);
    }
}
