/*
 * Serves a list to the spinner dropdown while hiding the entry at the inherited selectedIndex. For
 * example, with items [A, B, C, D] and selectedIndex 1, the count is 3 and positions 0, 1, 2
 * return A, C, D.
 */
package com.privoza.login.ui.spinner;

import android.content.Context;

import java.util.List;

public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

    private final List<T> items;

    NiceSpinnerAdapter(Context context, List<T> items, int textColor, int backgroundSelector, SpinnerTextFormatter spinnerTextFormatter,PopUpTextAlignment horizontalAlignment) {
        super(context, textColor, backgroundSelector, spinnerTextFormatter, horizontalAlignment);
        this.items = items;
    }

    @Override
    public int getCount() {
        // One entry is always hidden, so the count is one less than the list size.
        return items.size() - 1;
    }

    @Override
    public T getItem(int position) {
        if (position >= selectedIndex) {
            return items.get(position + 1);
        } else {
            return items.get(position);
        }
    }

    @Override
    public T getItemInDataset(int position) {
        // Uses the raw list index, with no skip around the selected entry.
        return items.get(position);
    }
}
