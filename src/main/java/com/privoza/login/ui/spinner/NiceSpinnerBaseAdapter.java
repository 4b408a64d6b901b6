/*
 * Base adapter for the spinner popup. It builds every row as a padded TextView, styles it with the
 * colour, background and alignment passed in, and takes the row text from the formatter applied to
 * getItem. Subclasses supply two lookups: getItem by popup position and getItemInDataset by
 * full-data index. NiceSpinner writes selectedIndex directly and then calls notifyDataSetChanged.
 */
package com.privoza.login.ui.spinner;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 下拉列表的公共适配器：每行一个TextView，文字颜色、背景和对齐方式由NiceSpinner传入。
 * selectedIndex是当前选中项在完整数据中的位置，子类在列表中跳过它。
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {
    private final int textColor;
    private final int backgroundSelector;
    private final SpinnerTextFormatter spinnerTextFormatter;
    private final PopUpTextAlignment horizontalAlignment;
    /**
     * Package-private so NiceSpinner can set it; it is an index into the full data, not a popup
     * position.
     */
    int selectedIndex;

    NiceSpinnerBaseAdapter(Context context, int textColor, int backgroundSelector, SpinnerTextFormatter spinnerTextFormatter, PopUpTextAlignment horizontalAlignment) {
        this.textColor = textColor;
        this.backgroundSelector = backgroundSelector;
        this.spinnerTextFormatter = spinnerTextFormatter;
        this.horizontalAlignment = horizontalAlignment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it is a TextView and otherwise creates one; padding, colour
        // and gravity are set again every time.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // 12 dp in pixels, for example 24 at density 2, applied to all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        // 0 means no background resource is applied.
        if (backgroundSelector != 0) {
            textView.setBackgroundResource(backgroundSelector);
        }
        if (horizontalAlignment == PopUpTextAlignment.END) {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else if (horizontalAlignment == PopUpTextAlignment.CENTER) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        textView.setText(spinnerTextFormatter.format(getItem(position)));
        return textView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are popup positions, not dataset indexes.
        return position;
    }

    @Override
    public abstract T getItem(int position);

    public abstract T getItemInDataset(int position);
}
