/*
 * Decorates an existing ListAdapter with the same skip-the-selected-entry mapping the list-backed
 * adapter uses.
 */
package com.privoza.login.ui.spinner;

import android.content.Context;
import android.widget.ListAdapter;

// Decorator
public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

    private final ListAdapter baseAdapter;

    NiceSpinnerAdapterWrapper(Context context, ListAdapter baseAdapter, int textColor, int backgroundSelector, SpinnerTextFormatter spinnerTextFormatter,PopUpTextAlignment horizontalAlignment) {
        super(context, textColor, backgroundSelector, spinnerTextFormatter, horizontalAlignment);
        this.baseAdapter = baseAdapter;
    }

    @Override
    public int getCount() {
        // The selected entry is left out of the dropdown, so the count is one fewer than the base
        // adapter's.
        return baseAdapter.getCount() - 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past selectedIndex shift up by one. For example, with selectedIndex 2,
        // position 2 reads base item 3.
        return baseAdapter.getItem(position >= selectedIndex ? position + 1 : position);
    }

    @Override
    public Object getItemInDataset(int position) {
        // Reads the base adapter directly, without skipping.
        return baseAdapter.getItem(position);
    }
}
