/*
 * A payment-method row whose children come from the inflating layout; the constructor makes the
 * whole row clickable so it takes taps.
 */
package com.cyrelia.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 支付方式选项：一行图标加名称，图标和名称写在布局里
 */
public class PayItemView extends LinearLayout {

    public PayItemView(Context context) {
        this(context, null);
    }

    public PayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
