/*
 * Turns any item into an unstyled SpannableString of its toString() text, so a null item throws
 * NullPointerException.
 */
package com.privoza.login.ui.spinner;

import android.text.Spannable;
import android.text.SpannableString;

public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter {

    @Override
    public Spannable format(Object item) {
        return new SpannableString(item.toString());
    }
}
