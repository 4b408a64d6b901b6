/*
 * Callback taking the spinner, the item view, its position and its row id.
 */
package com.privoza.login.ui.spinner;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
