/*
 * A text view that works as a spinner. Attaching data wraps it in an adapter, selects index 0 and
 * shows that item's formatted text. A click opens a modal popup, anchored to this view, that lists
 * the other items. Choosing a row turns the popup position back into a dataset index, updates the
 * adapter and the text, closes the popup and then tells the listener. The adapter's selectedIndex
 * is the state shared by this view, the popup list and the adapter subclasses.
 */
package com.privoza.login.ui.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * 下拉选择框：显示当前选中项，点击后弹出其余各项的列表，选中后回调OnSpinnerItemSelectedListener
 */
public class NiceSpinner extends AppCompatTextView {
    private final ListPopupWindow popupWindow;
    /**
     * One formatter serves both this view's own text and every popup row.
     */
    private final SpinnerTextFormatter spinnerTextFormatter = new SimpleSpinnerTextFormatter();
    private NiceSpinnerBaseAdapter adapter;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupWindow = new ListPopupWindow(context);
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表中不含当前选中项，位置需换算回完整数据中的下标
                int index = position >= adapter.selectedIndex ? position + 1 : position;
                // Example: with item 2 selected, the popup shows items 0, 1 and 3, so popup row 2
                // maps to index 3 and row 1 stays index 1.
                setSelectedIndex(index);
                popupWindow.dismiss();
                if (onSpinnerItemSelectedListener != null) {
                    // The listener runs only after the text is updated and the popup is closed,
                    // and it gets the dataset index, not the popup row.
                    onSpinnerItemSelectedListener.onItemSelected(NiceSpinner.this, view, index, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No popup opens while no adapter is attached or the adapter reports no rows.
                if (adapter != null && adapter.getCount() > 0) {
                    popupWindow.show();
                }
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        // The rows use the view's current text colour, background 0 (which means none) and start
        // alignment.
        setAdapterInternal(new NiceSpinnerAdapter<>(getContext(), list, getCurrentTextColor(), 0, spinnerTextFormatter, PopUpTextAlignment.START));
    }

    public void setAdapter(ListAdapter listAdapter) {
        setAdapterInternal(new NiceSpinnerAdapterWrapper(getContext(), listAdapter, getCurrentTextColor(), 0, spinnerTextFormatter, PopUpTextAlignment.START));
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
    }

    private void setAdapterInternal(NiceSpinnerBaseAdapter baseAdapter) {
        adapter = baseAdapter;
        popupWindow.setAdapter(adapter);
        // Each new data source resets the selection to the first item.
        setSelectedIndex(0);
    }

    /**
     * An adapter must already be attached, because adapter is read here without a null check.
     */
    private void setSelectedIndex(int index) {
        adapter.selectedIndex = index;
        adapter.notifyDataSetChanged();
        // getCount不含选中项，为-1时没有数据可显示
        if (adapter.getCount() >= 0) {
            setText(spinnerTextFormatter.format(adapter.getItemInDataset(index)));
        }
    }
}
